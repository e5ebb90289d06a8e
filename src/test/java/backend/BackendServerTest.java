package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The backend stand-in's login exchange (L3) and its wrong-code answer, over HTTP. */
public class BackendServerTest {

    private static final String PHONE = "13800000001";

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smsLoginIssuesTokenAndImAccount() throws IOException {
        JsonObject user = call("GET", "/hospital-doctor/login/getUsername?mobile=" + PHONE, null, null);
        assertEquals(200, user.get("code").getAsInt());
        assertEquals(1, user.getAsJsonObject("data").get("approveStatus").getAsInt());

        call("POST", "/auth-service/login/send/code", null,
                "{\"clientId\":\"ih-doctor\",\"mobile\":\"" + PHONE + "\",\"signName\":\"\",\"templateCode\":\"SMS_221641842\"}");
        String code = server.sentCode(PHONE);
        JsonObject login = call("POST", "/auth-service/login", null, loginBody(code));
        assertEquals(200, login.get("code").getAsInt());

        String loginCode = login.getAsJsonObject("data").get("loginCode").getAsString();
        JsonObject token = call("POST", "/hospital-doctor/login/token", null, "{\"loginCode\":\"" + loginCode + "\"}");
        String accessToken = token.getAsJsonObject("data").get("access_token").getAsString();

        assertEquals(1001, call("GET", "/hospital-doctor/login/getMe", null, null).get("code").getAsInt());
        JsonObject me = call("GET", "/hospital-doctor/login/getMe", accessToken, null).getAsJsonObject("data");
        assertEquals(1001, me.get("id").getAsInt());
        String accid = me.get("yxAccid").getAsString();
        String imToken = me.get("yxToken").getAsString();
        assertTrue(call("GET", "/nim/auth?accid=" + accid + "&token=" + imToken, null, null).get("data").getAsBoolean());

        // the login code is spent: a second exchange fails
        assertEquals(50016, call("POST", "/hospital-doctor/login/token", null,
                "{\"loginCode\":\"" + loginCode + "\"}").get("code").getAsInt());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheSentOneStaysValid() throws IOException {
        call("POST", "/auth-service/login/send/code", null,
                "{\"clientId\":\"ih-doctor\",\"mobile\":\"" + PHONE + "\",\"signName\":\"\",\"templateCode\":\"SMS_221641842\"}");
        String code = server.sentCode(PHONE);
        String wrong = code.equals("000000") ? "111111" : "000000";

        JsonObject refused = call("POST", "/auth-service/login", null, loginBody(wrong));
        assertEquals(50016, refused.get("code").getAsInt());
        assertEquals("验证码不正确，请重新输入", refused.get("message").getAsString());

        assertEquals(200, call("POST", "/auth-service/login", null, loginBody(code)).get("code").getAsInt());
        // accepted once
        assertNotEquals(200, call("POST", "/auth-service/login", null, loginBody(code)).get("code").getAsInt());
    }

    private static String loginBody(String code) {
        return "{\"clientId\":\"ih-doctor\",\"code\":\"" + code + "\",\"grantType\":\"sms_code\",\"mobile\":\""
                + PHONE + "\",\"password\":\"\",\"username\":\"\"}";
    }

    private JsonObject call(String method, String path, String token, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        String answer = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        System.out.println(method + " " + path + (json == null ? "" : " " + json) + "\n  -> " + answer);
        JsonObject o = JsonParser.parseString(answer).getAsJsonObject();
        assertNotNull(o.get("code"));
        return o;
    }
}
