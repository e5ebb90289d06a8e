// Stand-in for the app's backend: the Aliyun OSS part it needs (path-style object PUT/GET/HEAD with
// the upload callback), so the real OSS Android SDK uploads to this server.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps objects only in an in-memory map keyed "bucket/key" for as long as this instance lives,
 * and recognises just the one seeded bucket, unlike OSS, which stores objects durably across many
 * buckets.
 */
class OssService {

    static class StoredObject {
        byte[] bytes;
        String contentType;
        String etag;
    }

    /** The upload callback: takes the substituted callback body and its type, answers a JSON text. */
    interface Callback {
        BackendServer.Answer run(String path, String body, String bodyType);
    }

    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)}");
    private static final long[] CRC_TABLE = new long[256];

    static {
        // CRC-64/ECMA-182 in its reflected form (polynomial 0xC96C5795D7870F42), as OSS reports it
        for (int n = 0; n < 256; n++) {
            long c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            }
            CRC_TABLE[n] = c;
        }
    }

    /** "bucket/key" -> object */
    private final Map<String, StoredObject> objects = new HashMap<>();
    private final Store store;
    private final String serverUrl;
    private final Callback callback;

    OssService(Store store, String serverUrl, Callback callback) {
        this.store = store;
        this.serverUrl = serverUrl;
        this.callback = callback;
        for (Map.Entry<String, String> e : store.seed.objects.entrySet()) {
            put(store.seed.oss.bucket, e.getKey(), Base64.getDecoder().decode(e.getValue()), contentTypeOf(e.getKey()));
        }
    }

    boolean isBucket(String name) {
        return store.seed.oss.bucket.equals(name);
    }

    boolean exists(String bucket, String key) {
        return objects.containsKey(bucket + "/" + key);
    }

    /**
     * The address the upload callback answers for an object: the bucket's CDN (https, a host not
     * served here, as the app's own checks expect of uploaded files) and the key, each segment encoded.
     */
    String objectUrl(String bucket, String key) {
        StringBuilder sb = new StringBuilder(store.seed.oss.cdn).append('/');
        String[] parts = key.split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('/');
            }
            try {
                sb.append(URLEncoder.encode(parts[i], "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /** Serves PUT, GET and HEAD of /bucket/key (the raw path, undecoded). */
    void handle(HttpExchange ex, String bucket, String rawKey, byte[] body) throws IOException {
        String key = URLDecoder.decode(rawKey.replace("+", "%2B"), "UTF-8");
        String method = ex.getRequestMethod();
        String requestId = Store.randomHex(12).toUpperCase(Locale.ROOT);
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        if ("PUT".equals(method)) {
            if (!authorized(ex.getRequestHeaders())) {
                error(ex, 403, "AccessDenied", "The security token or access key is not one this server issued.", requestId);
                return;
            }
            String md5 = ex.getRequestHeaders().getFirst("Content-MD5");
            if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(md5(body)))) {
                error(ex, 400, "InvalidDigest", "The Content-MD5 you specified did not match what we received.", requestId);
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            StoredObject o = put(bucket, key, body, type == null ? contentTypeOf(key) : type);
            // the JDK server writes these names as Etag, X-oss-hash-crc64ecma: the SDK, which looks them up
            // case-sensitively, then skips its ETag and CRC check (off by default anyway)
            Headers h = ex.getResponseHeaders();
            h.set("ETag", "\"" + o.etag + "\"");
            h.set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
            String cb = ex.getRequestHeaders().getFirst("x-oss-callback");
            if (cb == null) {
                send(ex, 200, null, new byte[0]);
                return;
            }
            runCallback(ex, bucket, key, o, cb, ex.getRequestHeaders().getFirst("x-oss-callback-var"), requestId);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            StoredObject o = objects.get(bucket + "/" + key);
            if (o == null) {
                error(ex, 404, "NoSuchKey", "The specified key does not exist.", requestId);
                return;
            }
            Headers h = ex.getResponseHeaders();
            h.set("ETag", "\"" + o.etag + "\"");
            h.set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(o.bytes)));
            if ("HEAD".equals(method)) {
                h.set("Content-Type", o.contentType);
                h.set("Content-Length", String.valueOf(o.bytes.length));
                ex.sendResponseHeaders(200, -1);
                ex.close();
            } else {
                send(ex, 200, o.contentType, o.bytes);
            }
        } else {
            // Any method other than PUT, GET and HEAD, DELETE included, is answered with 405 here,
            // whereas OSS also serves DELETE and its other object operations.
            error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", requestId);
        }
    }

    private boolean authorized(Headers headers) {
        String token = headers.getFirst("x-oss-security-token");
        // A known STS token on its own is accepted here, whereas OSS still requires a valid
        // request signature alongside the token.
        if (token != null && store.stsTokens.contains(token)) {
            return true;
        }
        // "OSS <accessKeyId>:<signature>"
        String auth = headers.getFirst("Authorization");
        if (auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4) {
            // Only the access key id before the colon is checked against the issued ones; the
            // signature after it is never verified, unlike OSS, which recomputes the signature and
            // answers 403 on a mismatch.
            return store.accessKeyIds.contains(auth.substring(4, auth.indexOf(':')));
        }
        return false;
    }

    private StoredObject put(String bucket, String key, byte[] bytes, String contentType) {
        StoredObject o = new StoredObject();
        o.bytes = bytes;
        o.contentType = contentType;
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(bytes)) {
            hex.append(String.format("%02X", b & 0xff));
        }
        o.etag = hex.toString();
        objects.put(bucket + "/" + key, o);
        return o;
    }

    /**
     * Decodes x-oss-callback ({callbackUrl, callbackBody, callbackBodyType}) and x-oss-callback-var,
     * fills the body's variables in, posts it to the callback (this server's own handler) and answers
     * the PUT with the callback's answer, as OSS does.
     */
    private void runCallback(HttpExchange ex, String bucket, String key, StoredObject o, String cbHeader,
                             String varHeader, String requestId) throws IOException {
        JsonObject cb;
        JsonObject vars = new JsonObject();
        try {
            cb = JsonParser.parseString(new String(Base64.getDecoder().decode(cbHeader), StandardCharsets.UTF_8)).getAsJsonObject();
            if (varHeader != null) {
                vars = JsonParser.parseString(new String(Base64.getDecoder().decode(varHeader), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            error(ex, 400, "InvalidArgument", "The callback configuration is not base64-encoded JSON.", requestId);
            return;
        }
        // Only the first of the semicolon-separated callback URLs is used, whereas OSS accepts up
        // to five and tries them in turn until one succeeds.
        String url = cb.has("callbackUrl") ? cb.get("callbackUrl").getAsString().split(";")[0].trim() : "";
        String template = cb.has("callbackBody") ? cb.get("callbackBody").getAsString() : "";
        String bodyType = cb.has("callbackBodyType") ? cb.get("callbackBodyType").getAsString()
                : "application/x-www-form-urlencoded";
        boolean json = bodyType.toLowerCase(Locale.ROOT).contains("json");

        Map<String, Object> values = new HashMap<>();
        values.put("bucket", bucket);
        values.put("object", key);
        values.put("etag", o.etag);
        values.put("size", o.bytes.length);
        values.put("mimeType", o.contentType);
        for (Map.Entry<String, com.google.gson.JsonElement> e : vars.entrySet()) {
            values.put(e.getKey(), e.getValue().getAsString());
        }
        String body = substitute(template, values, json);

        // Only callback URLs under this server's own address can be reached here, whereas OSS
        // posts the callback to any URL it can reach.
        if (!url.startsWith(serverUrl + "/")) {
            error(ex, 203, "CallbackFailed", "The callback URL is not served here: " + url, requestId);
            return;
        }
        // The callback runs as an in-process call without the signature headers OSS adds to its
        // callback request, so the handler gets nothing to verify.
        BackendServer.Answer answer = callback.run(url.substring(serverUrl.length()), body, bodyType);
        if (answer == null) {
            error(ex, 203, "CallbackFailed", "Error status : 404. The callback URL has no handler.", requestId);
            return;
        }
        send(ex, 200, "application/json;charset=UTF-8", BackendServer.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** ${name} -> its value; in a JSON body a text value outside quotes becomes a JSON string. */
    static String substitute(String template, Map<String, Object> values, boolean json) {
        Matcher m = VAR.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object v = values.get(m.group(1));
            String text;
            if (v == null) {
                text = json ? "null" : "";
                if (json && m.start() > 0 && template.charAt(m.start() - 1) == '"') {
                    text = "";
                }
            } else if (!json) {
                try {
                    text = URLEncoder.encode(String.valueOf(v), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            } else if (v instanceof Number) {
                text = String.valueOf(v);
            } else {
                String quoted = new com.google.gson.JsonPrimitive(String.valueOf(v)).toString();
                boolean inQuotes = m.start() > 0 && template.charAt(m.start() - 1) == '"';
                text = inQuotes ? quoted.substring(1, quoted.length() - 1) : quoted;
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(text));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static long crc64(byte[] data) {
        long crc = ~0L;
        for (byte b : data) {
            crc = CRC_TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        }
        return ~crc;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentTypeOf(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) {
            return "image/png";
        }
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void error(HttpExchange ex, int status, String code, String message, String requestId) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message.replace("&", "&amp;").replace("<", "&lt;") + "</Message>\n  <RequestId>" + requestId
                + "</RequestId>\n</Error>\n";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
        ex.close();
    }
}
