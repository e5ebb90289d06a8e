/*
 * Builds a GET request by copying the given URL and appending every parameter to its query; a
 * value that texts() turns into several strings becomes the same key repeated, once per string.
 */
package com.alvovan.mphttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET: the Api's parameters go into the query.
 */
public final class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest() {
    }

    @Override
    Request.Builder createRequest(HttpUrl url, Map<String, Object> params) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            for (String text : texts(param.getValue())) {
                builder.addQueryParameter(param.getKey(), text);
            }
        }
        return new Request.Builder().url(builder.build()).get();
    }
}
