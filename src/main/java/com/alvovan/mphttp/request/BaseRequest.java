package com.alvovan.mphttp.request;

import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.annotation.HttpIgnore;
import com.alvovan.mphttp.config.IRequestApi;
import com.alvovan.mphttp.config.IRequestServer;
import com.alvovan.mphttp.listener.HttpCallback;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * What GET and POST share: the Api (path and parameters), the server, sending and the answer.
 *
 * @param <T> the request's own type, so that the builder methods keep it
 */
public abstract class BaseRequest<T extends BaseRequest<T>> {

    static final Gson GSON = new Gson();

    private IRequestApi mApi;
    private String mPath;
    private IRequestServer mServer;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** The request: path from getApi(), parameters from its fields. */
    public T api(IRequestApi api) {
        mApi = api;
        mPath = api == null ? null : api.getApi();
        return self();
    }

    /** A path alone, without parameters. */
    public T api(String path) {
        mApi = null;
        mPath = path;
        return self();
    }

    /** The server of this request in place of the default one. */
    public T server(IRequestServer server) {
        mServer = server;
        return self();
    }

    IRequestApi getApi() {
        return mApi;
    }

    /** Builds the request for the full URL and the Api's parameters. */
    abstract Request.Builder createRequest(HttpUrl url, Map<String, Object> params);

    /**
     * Sends the request on OkHttp's dispatcher; the callback hears the answer on the main thread.
     * A request without a path or server (MPHttp.init not called) throws IllegalStateException.
     */
    public void request(final HttpCallback<?> callback) {
        final Type type = answerType(callback);
        Request.Builder builder;
        try {
            builder = createRequest(url(), params(mApi));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, String> header : MPHttp.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        MPHttp.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result = null;
                Exception error = null;
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        error = new IOException("HTTP " + response.code() + " " + response.message());
                    } else if (type == String.class) {
                        result = text;
                    } else {
                        result = GSON.fromJson(text, type);
                        if (result == null) {
                            error = new IOException("empty answer");
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                deliver(callback, call, result, error);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(final HttpCallback callback, final Call call, final Object result,
                                final Exception error) {
        MPHttp.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSucceed(result);
                } else {
                    callback.onFail(error);
                }
                callback.onEnd(call);
            }
        });
    }

    /** The type argument the callback's class gives HttpCallback (Object if it gives none). */
    private static Type answerType(HttpCallback<?> callback) {
        Class<?> c = callback.getClass();
        while (c.getSuperclass() != null && c.getSuperclass() != HttpCallback.class) {
            c = c.getSuperclass();
        }
        Type superType = c.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return Object.class;
    }

    /** The server's host + the Api's path. */
    private HttpUrl url() {
        if (mPath == null) {
            throw new IllegalStateException("no api");
        }
        IRequestServer server = mServer != null ? mServer : MPHttp.getDefaultServer();
        if (server == null) {
            throw new IllegalStateException("MPHttp.init was not called");
        }
        String host = server.getHost();
        String path = mPath;
        if (host.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        } else if (!host.endsWith("/") && !path.startsWith("/")) {
            path = "/" + path;
        }
        HttpUrl url = HttpUrl.parse(host + path);
        if (url == null) {
            throw new IllegalArgumentException("bad url: " + host + path);
        }
        return url;
    }

    /** The fields of the class and its superclasses, less static, transient and synthetic ones. */
    private static List<Field> fields(Object api) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /** The Api's parameters: its non-null fields that are not marked @HttpIgnore, by name. */
    static Map<String, Object> params(IRequestApi api) throws IllegalAccessException {
        Map<String, Object> params = new LinkedHashMap<>();
        if (api == null) {
            return params;
        }
        for (Field f : fields(api)) {
            if (f.isAnnotationPresent(HttpIgnore.class) || params.containsKey(f.getName())) {
                continue;
            }
            Object value = f.get(api);
            if (value != null) {
                params.put(f.getName(), value);
            }
        }
        return params;
    }

    /** The text values of a parameter: one per element of a list, else one. */
    static List<String> texts(Object value) {
        List<String> texts = new ArrayList<>();
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                texts.add(text(item));
            }
        } else {
            texts.add(text(value));
        }
        return texts;
    }

    private static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }
}
