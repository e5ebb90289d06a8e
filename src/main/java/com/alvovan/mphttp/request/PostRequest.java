package com.alvovan.mphttp.request;

import com.alvovan.mphttp.config.IRequestType;
import com.alvovan.mphttp.model.BodyType;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST: the Api's parameters go into a JSON body, or a form when the Api is an IRequestType
 * of type FORM. body(RequestBody) sends the given body instead.
 */
public final class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private RequestBody mBody;

    public PostRequest() {
    }

    /** The body to send in place of the Api's parameters. */
    public PostRequest body(RequestBody body) {
        mBody = body;
        return this;
    }

    @Override
    Request.Builder createRequest(HttpUrl url, Map<String, Object> params) {
        RequestBody body = mBody;
        if (body == null) {
            if (getApi() instanceof IRequestType && ((IRequestType) getApi()).getType() == BodyType.FORM) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    for (String text : texts(param.getValue())) {
                        form.add(param.getKey(), text);
                    }
                }
                body = form.build();
            } else {
                JsonObject json = new JsonObject();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    json.add(param.getKey(), GSON.toJsonTree(param.getValue()));
                }
                body = RequestBody.create(JSON, json.toString());
            }
        }
        return new Request.Builder().url(url).post(body);
    }
}
