// Stand-in for the app's backend (the hospital gateway: /auth-service, /hospital-doctor, the OSS
// bucket and its upload callback, and the IM account check the IM stand-in asks). It runs on
// 127.0.0.1, keeps its records in memory (Store, from seed.json) and computes every answer from the
// request and the store. The app reaches it through the system property ih.server.url.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    static final int SUCCESS = 200;
    static final int BAD_REQUEST = 400;
    static final int FORBIDDEN = 403;
    static final int NOT_FOUND = 404;
    static final int CONFLICT = 409;
    static final int TOKEN_MISSING = 1001;
    static final int TOKEN_INVALID = 1003;
    static final int DOCTOR_DISABLED = 1006;
    static final int WRONG_PASSWORD = 50008;
    static final int WRONG_SMS_CODE = 50016;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The envelope every API path answers: {"code", "message", "data"}. */
    static final class Answer {
        final int code;
        final String message;
        final Object data;

        Answer(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /** A file a path answers in place of the JSON envelope, as the data of ok(). */
    static final class FileData {
        final String type;
        final byte[] bytes;

        FileData(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static Answer ok(Object data) {
        return new Answer(SUCCESS, "操作成功", data);
    }

    static Answer fail(int code, String message) {
        return new Answer(code, message, null);
    }

    /** The page (from 1) of the list, size records a page; an empty list past its end. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (Math.max(page, 1) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static String toJson(Answer a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", a.code);
        m.put("message", a.message);
        m.put("data", a.data);
        return GSON.toJson(m);
    }

    /** One request: path variables, query, JSON or form body; the doctor when the token is valid. */
    static final class Req {
        final Map<String, String> vars = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        Store.Doctor doctor;

        String param(String name) {
            if (vars.containsKey(name)) {
                return vars.get(name);
            }
            JsonElement e = body.get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(name);
        }

        boolean blank(String name) {
            String v = param(name);
            return v == null || v.trim().isEmpty();
        }

        /** The parameter as an int, or -1 when it is missing or not a number. */
        int intParam(String name) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (RuntimeException e) {
                return -1;
            }
        }
    }

    interface Handler {
        Answer handle(Req r);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean login;
        final Handler handler;

        Route(String method, String pattern, boolean login, Handler handler) {
            this.method = method;
            this.parts = pattern.substring(1).split("/");
            this.login = login;
            this.handler = handler;
        }

        boolean matches(String[] path, Map<String, String> vars) {
            if (path.length != parts.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    final Store store;
    private final OssService oss;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        store = Store.load(url);
        oss = new OssService(store, url, (path, body, type) -> {
            if (!"/oss/callback".equals(path)) {
                return null;
            }
            Req r = new Req();
            r.body = parseBody(body, type);
            synchronized (store) {
                return ossCallback(r);
            }
        });
        addRoutes();
        pool = Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start: " + e.getMessage(), e);
        }
    }

    /** "http://127.0.0.1:<port>" */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last sent to the phone and not yet used (what the user reads on the phone), or null. */
    public String sentCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The doctor record the store holds for the phone (a copy, as JSON), or null. */
    public JsonObject doctor(String phone) {
        synchronized (store) {
            Store.Doctor d = store.doctorByPhone(phone);
            return d == null ? null : GSON.toJsonTree(d).getAsJsonObject();
        }
    }

    /** The back office disables (or enables) the doctor: his logins and the IM check refuse him. */
    public void setDisabled(String phone, boolean disabled) {
        synchronized (store) {
            store.doctorByPhone(phone).disabled = disabled;
        }
    }

    /** The back office publishes a version for Android; versions below minVersion must update. */
    public void publishVersion(String version, String minVersion) {
        synchronized (store) {
            store.seed.appVersion.version = version;
            store.seed.appVersion.minVersion = minVersion;
        }
    }

    /** Every session ends (the back office signs everybody out): an old token gets 1003. */
    public void endSessions() {
        synchronized (store) {
            store.tokens.clear();
        }
    }

    /** The referral the store holds under the number, with its materials (a copy, as JSON), or null. */
    public JsonObject referral(String orderNo) {
        synchronized (store) {
            return ReferralRoutes.view(store, GSON, orderNo);
        }
    }

    /** The receiving hospital refuses the referral (checkStatus 5), whatever its status. */
    public void refuseReferral(String orderNo) {
        synchronized (store) {
            store.seed.referrals.stream().filter(f -> f.orderNo.equals(orderNo))
                    .forEach(f -> f.checkStatus = ReferralRoutes.REFUSED_BY_RECEIVER);
        }
    }

    /** The online consultation the store holds under the number, with its medical record and calls (a copy, as JSON), or null. */
    public JsonObject inquiry(String orderNo) {
        synchronized (store) {
            return ChatRoutes.view(store, GSON, orderNo);
        }
    }

    /** The article the store holds under the id (a copy, as JSON), or null. */
    public JsonObject article(int id) {
        synchronized (store) {
            return ShareRoutes.view(store, GSON, id);
        }
    }

    /** The share SMS sent so far (copies, as JSON). */
    public JsonArray shareMessages() {
        synchronized (store) {
            return GSON.toJsonTree(store.seed.shareMessages).getAsJsonArray();
        }
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }

    private void addRoutes() {
        route("GET", "/hospital-doctor/login/getUsername", false, this::getUsername);
        route("POST", "/auth-service/login/send/code", false, this::sendCode);
        route("POST", "/auth-service/login/check/code", false, this::checkCode);
        route("GET", "/hospital-doctor/smsCode/register/{mobile}", false, this::sendSignCode);
        route("POST", "/hospital-doctor/smsCode/check/register", false, this::checkCode);
        route("GET", "/hospital-doctor/smsCode/sendCode/{mobile}", false, this::sendVerifyCode);
        route("POST", "/hospital-doctor/smsCode/verifyCode", false, this::checkCode);
        route("POST", "/auth-service/login", false, this::login);
        route("POST", "/hospital-doctor/login/token", false, this::loginToken);
        route("GET", "/hospital-doctor/login/getMe", true, this::getMe);
        route("GET", "/hospital-doctor/app/version/status", false, this::appVersion);
        route("GET", "/hospital-doctor/oss/sts", true, r -> sts(store.seed.oss.dir + r.doctor.id + "/"));
        route("GET", "/hospital-doctor/oss/sts2", false, r -> sts(store.seed.oss.signUpDir));
        route("POST", "/oss/callback", false, this::ossCallback);
        route("GET", "/hospital-doctor/public/{dictType}/list", false, this::dictList);
        route("GET", "/hospital-doctor/hospital/getAllHospital", false, this::allHospitals);
        route("GET", "/hospital-doctor/manage/dept/selectByHospitalIdAllOpen/{hospitalId}", false, this::openDepartments);
        route("POST", "/hospital-doctor/doctor/manage/signUp", false, this::signUp);
        route("GET", "/hospital-doctor/doctor/manage/queryDoctor/{mobile}", false, this::queryDoctor);
        route("POST", "/hospital-doctor/personal/restPwd", true, this::resetPassword);
        route("GET", "/hospital-doctor/personal/me", true, this::mine);
        route("GET", "/hospital-doctor/login/hospitalInfo", true, this::hospitalInfo);
        route("GET", "/hospital-doctor/personal/online/refresh", true, this::refreshOnline);
        route("GET", "/nim/auth", false, this::nimAuth);
        ReferralRoutes.add(this);
        MineRoutes.add(this);
        ShareRoutes.add(this);
        RemoteConsultationRoutes.add(this);
        PatientRoutes.add(this);
        WorkbenchRoutes.add(this);
        ChatRoutes.add(this);
    }

    /** Adds a path; {name} parts become path variables. The areas' route files (XxxRoutes.add) call it too. */
    void route(String method, String pattern, boolean login, Handler handler) {
        routes.add(new Route(method, pattern, login, handler));
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            byte[] raw = Store.readAll(ex.getRequestBody());
            String[] segments = rawPath.length() > 1 ? rawPath.substring(1).split("/", -1) : new String[]{""};
            if (segments.length > 1 && oss.isBucket(segments[0])) {
                synchronized (store) {
                    oss.handle(ex, segments[0], rawPath.substring(segments[0].length() + 2), raw);
                }
                return;
            }
            String[] path = new String[segments.length];
            for (int i = 0; i < segments.length; i++) {
                path[i] = decode(segments[i]);
            }
            Req r = new Req();
            Route route = null;
            boolean pathKnown = false;
            for (Route candidate : routes) {
                r.vars.clear();
                if (candidate.matches(path, r.vars)) {
                    pathKnown = true;
                    if (candidate.method.equals(ex.getRequestMethod())) {
                        route = candidate;
                        break;
                    }
                }
            }
            if (route == null) {
                sendText(ex, pathKnown ? 405 : 404, pathKnown ? "Method Not Allowed" : "Not Found");
                return;
            }
            parseQuery(ex.getRequestURI().getRawQuery(), r.query);
            r.body = parseBody(new String(raw, StandardCharsets.UTF_8), ex.getRequestHeaders().getFirst("Content-Type"));
            Answer answer;
            synchronized (store) {
                answer = authorize(route, r, ex.getRequestHeaders().getFirst("Authorization"));
                if (answer == null) {
                    answer = route.handler.handle(r);
                }
            }
            if (answer.data instanceof FileData) {
                send(ex, 200, ((FileData) answer.data).type, ((FileData) answer.data).bytes);
            } else {
                sendJson(ex, 200, toJson(answer));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, toJson(fail(500, "服务器内部错误: " + e)));
        }
    }

    /** Null when the path needs no login or the bearer token is one LoginToken issued; else 1001/1003. */
    private Answer authorize(Route route, Req r, String header) {
        if (!route.login) {
            return null;
        }
        String token = header == null ? "" : header.trim();
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = token.substring(7).trim();
        }
        if (token.isEmpty()) {
            return fail(TOKEN_MISSING, "当前登录已失效，请重新登录");
        }
        Integer id = store.tokens.get(token);
        r.doctor = id == null ? null : store.doctorById(id);
        if (r.doctor == null) {
            return fail(TOKEN_INVALID, "当前登录已失效，请重新登录");
        }
        return null;
    }

    private static JsonObject parseBody(String text, String contentType) {
        JsonObject body = new JsonObject();
        String t = text.trim();
        if (t.startsWith("{")) {
            try {
                return JsonParser.parseString(t).getAsJsonObject();
            } catch (RuntimeException e) {
                return body;
            }
        }
        if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
            Map<String, String> form = new HashMap<>();
            parseQuery(t, form);
            for (Map.Entry<String, String> e : form.entrySet()) {
                body.addProperty(e.getKey(), e.getValue());
            }
        }
        return body;
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                into.put(decodeForm(k), decodeForm(v));
            }
        }
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String decode(String segment) {
        return decodeForm(segment.replace("+", "%2B"));
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        ex.close();
    }

    // ---------------------------------------------------------------- login and registration

    private static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static String stateMessage(int state) {
        switch (state) {
            case Store.UNDER_REVIEW:
                return "入驻申请审核中";
            case Store.REVIEW_FAILED:
                return "入驻申请未通过";
            case Store.NOT_REVIEWED:
                return "尚未提交入驻资料";
            default:
                return "该手机号未注册";
        }
    }

    /** approveStatus as the records report it: 1 approved, 0 under review, 2 failed, 3 not submitted. */
    private static int approveStatus(int state) {
        switch (state) {
            case Store.APPROVED:
                return 1;
            case Store.UNDER_REVIEW:
                return 0;
            case Store.REVIEW_FAILED:
                return 2;
            default:
                return 3;
        }
    }

    private Answer getUsername(Req r) {
        String mobile = r.param("mobile");
        if (!validMobile(mobile)) {
            return fail(BAD_REQUEST, "请输入正确的手机号");
        }
        Store.Doctor d = store.doctorByPhone(mobile);
        if (d == null) {
            return fail(Store.NOT_REGISTERED, stateMessage(Store.NOT_REGISTERED));
        }
        if (d.state != Store.APPROVED) {
            return fail(d.state, stateMessage(d.state));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("approveStatus", approveStatus(d.state));
        data.put("username", d.username);
        return ok(data);
    }

    private Answer sendCode(Req r) {
        if (!store.seed.clientId.equals(r.param("clientId"))) {
            return fail(BAD_REQUEST, "客户端无效");
        }
        String mobile = r.param("mobile");
        if (!validMobile(mobile)) {
            return fail(BAD_REQUEST, "请输入正确的手机号");
        }
        store.sendSmsCode(mobile);
        return ok(null);
    }

    /** Registration code: only for a phone that has no account. */
    private Answer sendSignCode(Req r) {
        String mobile = r.param("mobile");
        if (!validMobile(mobile)) {
            return fail(BAD_REQUEST, "请输入正确的手机号");
        }
        if (store.doctorByPhone(mobile) != null) {
            return fail(CONFLICT, "该手机号已注册，请返回上页登录");
        }
        store.sendSmsCode(mobile);
        return ok(null);
    }

    /** Audit code: only for a phone that has an account. */
    private Answer sendVerifyCode(Req r) {
        String mobile = r.param("mobile");
        if (!validMobile(mobile)) {
            return fail(BAD_REQUEST, "请输入正确的手机号");
        }
        if (store.doctorByPhone(mobile) == null) {
            return fail(Store.NOT_REGISTERED, stateMessage(Store.NOT_REGISTERED));
        }
        store.sendSmsCode(mobile);
        return ok(null);
    }

    private Answer checkCode(Req r) {
        if (!store.useSmsCode(r.param("mobile"), r.param("code"))) {
            return fail(WRONG_SMS_CODE, "验证码不正确，请重新输入");
        }
        return ok(null);
    }

    /** grantType sms_code (mobile + code) or mobile_password (mobile + password): answers a one-time loginCode. */
    private Answer login(Req r) {
        if (!store.seed.clientId.equals(r.param("clientId"))) {
            return fail(BAD_REQUEST, "客户端无效");
        }
        String mobile = r.param("mobile");
        String grantType = r.param("grantType");
        Store.Doctor d = store.doctorByPhone(mobile);
        if ("sms_code".equals(grantType)) {
            if (!store.useSmsCode(mobile, r.param("code"))) {
                return fail(WRONG_SMS_CODE, "验证码不正确，请重新输入");
            }
            if (d == null) {
                return fail(Store.NOT_REGISTERED, stateMessage(Store.NOT_REGISTERED));
            }
        } else if ("mobile_password".equals(grantType)) {
            if (d == null) {
                return fail(Store.NOT_REGISTERED, stateMessage(Store.NOT_REGISTERED));
            }
            if (d.password == null || !d.password.equals(r.param("password"))) {
                return fail(WRONG_PASSWORD, "密码不正确，请重新输入");
            }
        } else {
            return fail(BAD_REQUEST, "不支持的登录方式: " + grantType);
        }
        if (d.disabled) {
            return fail(DOCTOR_DISABLED, "该医生已被禁用");
        }
        String loginCode = Store.randomHex(16);
        Store.LoginCode lc = new Store.LoginCode();
        lc.doctorId = d.id;
        store.loginCodes.put(loginCode, lc);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("loginCode", loginCode);
        return ok(data);
    }

    /** Exchanges a loginCode (once) for the access token; an account not yet approved gets its state code. */
    private Answer loginToken(Req r) {
        Store.LoginCode lc = store.loginCodes.get(r.param("loginCode"));
        if (lc == null || lc.exchanged) {
            return fail(WRONG_SMS_CODE, "登录码无效，请重新登录");
        }
        Store.Doctor d = store.doctorById(lc.doctorId);
        if (d.disabled) {
            return fail(DOCTOR_DISABLED, "该医生已被禁用");
        }
        if (d.state != Store.APPROVED) {
            return fail(d.state, stateMessage(d.state));
        }
        lc.exchanged = true;
        String token = Store.randomHex(24);
        store.tokens.put(token, d.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", token);
        data.put("token_type", "bearer");
        return ok(data);
    }

    /** The doctor's id and IM account; the IM token is issued on the first call and kept. */
    private Answer getMe(Req r) {
        Store.Doctor d = r.doctor;
        if (d.yxToken == null) {
            d.yxToken = Store.randomHex(16);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", d.id);
        data.put("yxAccid", d.yxAccid);
        data.put("yxToken", d.yxToken);
        return ok(data);
    }

    /** For the IM stand-in: true when accid/token is a pair getMe issued. */
    private Answer nimAuth(Req r) {
        String accid = r.param("accid");
        String token = r.param("token");
        for (Store.Doctor d : store.seed.doctors) {
            if (d.yxAccid != null && d.yxAccid.equals(accid) && d.yxToken != null && d.yxToken.equals(token)) {
                return ok(!d.disabled);
            }
        }
        return ok(false);
    }

    /** versionStatus: 0 up to date, 1 optional update, 2 forced (the sent version is below minVersion). */
    private Answer appVersion(Req r) {
        Store.AppVersion v = store.seed.appVersion;
        if (v == null || r.blank("productName") || !v.source.equalsIgnoreCase(r.param("source"))) {
            return fail(NOT_FOUND, "未找到该应用的版本信息");
        }
        if (r.blank("version")) {
            return fail(BAD_REQUEST, "版本号不能为空");
        }
        String version = r.param("version");
        int status = compareVersions(version, v.version) >= 0 ? 0 : compareVersions(version, v.minVersion) < 0 ? 2 : 1;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", v.version);
        data.put("updateDesc", v.updateDesc);
        data.put("downloadUrl", v.downloadUrl);
        data.put("versionStatus", status);
        return ok(data);
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"); a part that is not a number counts 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().replaceFirst("^[vV]", "").split("\\.");
        String[] y = b.trim().replaceFirst("^[vV]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*$", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Fresh STS credentials for the bucket; the OSS part accepts uploads signed with them. */
    private Answer sts(String dir) {
        String keyId = "STS." + Store.randomHex(8);
        String stsToken = Store.randomHex(32);
        store.accessKeyIds.add(keyId);
        store.stsTokens.add(stsToken);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessKeyId", keyId);
        data.put("accessKeySecret", Store.randomHex(16));
        data.put("stsToken", stsToken);
        data.put("host", url);
        data.put("dir", dir);
        data.put("bucket", store.seed.oss.bucket);
        data.put("callBackUrl", url + "/oss/callback");
        return ok(data);
    }

    /** The upload callback: its body names bucket and object (filename); answers the object's cdnUrl. */
    private Answer ossCallback(Req r) {
        String bucket = r.param("bucket");
        String key = r.blank("filename") ? r.param("object") : r.param("filename");
        if (bucket == null || key == null || !oss.exists(bucket, key)) {
            return fail(NOT_FOUND, "上传的文件不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cdnUrl", oss.objectUrl(bucket, key));
        return ok(data);
    }

    private Answer dictList(Req r) {
        List<Store.Dict> list = store.seed.dicts.get(r.param("dictType"));
        return ok(list == null ? new ArrayList<Store.Dict>() : list);
    }

    private Answer allHospitals(Req r) {
        String keyword = r.blank("keyword") ? "" : r.param("keyword").trim();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Hospital h : store.seed.hospitals) {
            if (h.name.contains(keyword)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", h.id);
                m.put("name", h.name);
                m.put("logoUrl", h.logoUrl);
                list.add(m);
            }
        }
        return ok(list);
    }

    /** The hospital's open departments, two levels, each with its open children. */
    Answer openDepartments(Req r) {
        Store.Hospital h = store.hospital(r.intParam("hospitalId"));
        if (h == null) {
            return fail(NOT_FOUND, "医院不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Dept first : h.departments) {
            if (!first.open) {
                continue;
            }
            List<Map<String, Object>> children = new ArrayList<>();
            for (Store.Dept second : first.children) {
                if (second.open) {
                    children.add(deptView(second, null));
                }
            }
            list.add(deptView(first, children));
        }
        return ok(list);
    }

    private static Map<String, Object> deptView(Store.Dept d, List<Map<String, Object>> children) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("name", d.name);
        if (children != null) {
            m.put("children", children);
        }
        return m;
    }

    /**
     * Creates (or, for an unreviewed or rejected account, replaces) the doctor's audit data, in state
     * 1032. The phone's SMS code must have been checked.
     */
    private Answer signUp(Req r) {
        String phone = r.param("phone");
        if (!validMobile(phone)) {
            return fail(BAD_REQUEST, "请输入正确的手机号");
        }
        Store.Doctor d = store.doctorByPhone(phone);
        if (d != null && (d.state == Store.APPROVED || d.state == Store.UNDER_REVIEW)) {
            return fail(CONFLICT, d.state == Store.APPROVED ? "该手机号已注册，请返回上页登录" : stateMessage(d.state));
        }
        if (!store.verifiedPhones.contains(phone)) {
            return fail(FORBIDDEN, "请先验证手机号");
        }
        String[] required = {"name", "idCardNum", "iconUrl", "frontIdCard", "reverseIdCard", "practiceUrl",
                "qualificationUrl", "hospitalId", "firstDeptId", "secondaryDeptId", "titlesDictId"};
        for (String field : required) {
            if (r.blank(field)) {
                return fail(BAD_REQUEST, "缺少参数: " + field);
            }
        }
        int hospitalId = r.intParam("hospitalId");
        int firstDeptId = r.intParam("firstDeptId");
        int secondaryDeptId = r.intParam("secondaryDeptId");
        int titlesDictId = r.intParam("titlesDictId");
        if (store.hospital(hospitalId) == null) {
            return fail(BAD_REQUEST, "医院不存在");
        }
        Store.Dept first = store.dept(hospitalId, firstDeptId);
        Store.Dept second = store.dept(hospitalId, secondaryDeptId);
        if (first == null || !first.open || second == null || !second.open || !first.children.contains(second)) {
            return fail(BAD_REQUEST, "科室不存在");
        }
        if (store.dict("ZC001", titlesDictId) == null) {
            return fail(BAD_REQUEST, "职称不存在");
        }
        if (d == null) {
            d = store.newDoctor(phone);
        }
        d.name = r.param("name").trim();
        d.idCardNum = r.param("idCardNum").replace(" ", "");
        d.iconUrl = r.param("iconUrl");
        d.frontIdCard = r.param("frontIdCard");
        d.reverseIdCard = r.param("reverseIdCard");
        d.practiceUrl = r.param("practiceUrl");
        d.qualificationUrl = r.param("qualificationUrl");
        d.hospitalId = hospitalId;
        d.firstDeptId = firstDeptId;
        d.secondaryDeptId = secondaryDeptId;
        d.titlesDictId = titlesDictId;
        d.state = Store.UNDER_REVIEW;
        d.approveFailReason = null;
        return ok(String.valueOf(d.id));
    }

    private Answer queryDoctor(Req r) {
        Store.Doctor d = store.doctorByPhone(r.param("mobile"));
        if (d == null) {
            return fail(Store.NOT_REGISTERED, stateMessage(Store.NOT_REGISTERED));
        }
        Map<String, Object> m = profile(d);
        m.put("id", d.id);
        m.put("username", d.username);
        m.put("gender", d.gender);
        m.put("idCardNum", text(d.idCardNum));
        m.put("hospitalId", d.hospitalId);
        m.put("frontIdCard", text(d.frontIdCard));
        m.put("reverseIdCard", text(d.reverseIdCard));
        m.put("practiceUrl", text(d.practiceUrl));
        m.put("qualificationUrl", text(d.qualificationUrl));
        m.put("approveStatus", approveStatus(d.state));
        m.put("approveFailReason", text(d.approveFailReason));
        m.put("status", d.disabled ? 1 : 0);
        m.put("yxAccid", d.yxAccid);
        return ok(m);
    }

    /** Sets a new password; the loginCode must be one issued to the same doctor (used once). */
    private Answer resetPassword(Req r) {
        String newPwd = r.param("newPwd");
        if (newPwd == null || newPwd.trim().length() < 8) {
            return fail(BAD_REQUEST, "密码长度不能少于8位");
        }
        if (!newPwd.equals(r.param("confirmNewPwd"))) {
            return fail(BAD_REQUEST, "两次输入的密码不一致");
        }
        Store.LoginCode lc = store.loginCodes.get(r.param("loginCode"));
        if (lc == null || lc.doctorId != r.doctor.id) {
            return fail(WRONG_SMS_CODE, "验证信息已失效，请重新获取验证码");
        }
        store.loginCodes.remove(r.param("loginCode"));
        r.doctor.password = newPwd;
        return ok(null);
    }

    private Answer mine(Req r) {
        Map<String, Object> m = profile(r.doctor);
        m.put("price", r.doctor.income);
        return ok(m);
    }

    /** The fields MineBean and QueryDoctorBean share; names resolved from the hospital and title tables. */
    private Map<String, Object> profile(Store.Doctor d) {
        Store.Hospital h = store.hospital(d.hospitalId);
        Store.Dept first = store.dept(d.hospitalId, d.firstDeptId);
        Store.Dept second = store.dept(d.hospitalId, d.secondaryDeptId);
        Store.Dict title = store.dict("ZC001", d.titlesDictId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", text(d.name));
        m.put("phone", d.phone);
        m.put("iconUrl", text(d.iconUrl));
        m.put("hospitalName", h == null ? "" : h.name);
        m.put("firstDeptId", d.firstDeptId);
        m.put("firstDeptName", first == null ? "" : first.name);
        m.put("secondaryDeptId", d.secondaryDeptId);
        m.put("secondaryDeptName", second == null ? "" : second.name);
        m.put("titlesDictId", d.titlesDictId);
        m.put("titlesDictName", title == null ? "" : title.name);
        m.put("caStatus", d.caStatus);
        m.put("workNo", text(d.workNo));
        m.put("showWorkNo", text(d.workNo));
        m.put("signatureUrl", text(d.signatureUrl));
        return m;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private Answer hospitalInfo(Req r) {
        Store.Hospital h = store.hospital(r.doctor.hospitalId);
        if (h == null) {
            return fail(NOT_FOUND, "医院不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", h.id);
        m.put("name", h.name);
        m.put("logoUrl", h.logoUrl);
        return ok(m);
    }

    /** Marks the doctor online now; answers the time recorded. */
    private Answer refreshOnline(Req r) {
        r.doctor.lastOnline = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        return ok(r.doctor.lastOnline);
    }
}
