// Stand-in for the NetEase IM SDK's FileAttachment: a file kept on the device (path) or on the
// server (url).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String url;
    protected String displayName;
    protected long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", displayName);
            json.put("size", size);
            json.put("url", url);
            if (!send) {
                json.put("path", path);
            }
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
