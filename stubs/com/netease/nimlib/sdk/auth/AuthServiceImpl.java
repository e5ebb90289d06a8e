// Stand-in for the NetEase IM SDK's login service. A login asks the backend whether the account and
// token are the ones it issued: GET <ih.server.url>/nim/auth?accid=..&token=.. answers
// {"code":200,"message":..,"data":true|false}; an accepted login then syncs the profiles (name,
// avatar) of the users the account talks to from GET /nim/users, and its teams' names from GET
// /nim/teams, as the SDK does at login. The requests run off the main thread; the result
// (onSuccess(LoginInfo), onFailed(302) or onException) comes back on the main thread.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.team.TeamServiceImpl;
import com.netease.nimlib.sdk.uinfo.UserServiceImpl;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AuthServiceImpl implements AuthService, AuthServiceObserver {

    /** The SDK's code for a wrong account or token. */
    private static final int CODE_WRONG_TOKEN = 302;

    private static AuthServiceImpl instance = new AuthServiceImpl();

    private final ObserverList<StatusCode> statusObservers = new ObserverList<>();
    private volatile StatusCode status = StatusCode.UNLOGIN;
    private volatile String account;
    private static String lastAccount;

    public static AuthServiceImpl getInstance() {
        return instance;
    }

    /** A new process (NIMClient.init): logged out, with none of the old observers. */
    public static void restart() {
        instance = new AuthServiceImpl();
    }

    @Override
    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        final InvocationFuture<LoginInfo> future = new InvocationFuture<>();
        setStatus(StatusCode.LOGINING);
        new Thread(() -> {
            try {
                final boolean accepted = check(info);
                if (accepted) {
                    UserServiceImpl.getInstance().setProfiles(get("/nim/users", info).optJSONArray("data"));
                    TeamServiceImpl.getInstance().setTeams(get("/nim/teams", info).optJSONArray("data"));
                }
                ObserverList.runOnMain(() -> {
                    if (accepted) {
                        if (lastAccount != null && !lastAccount.equals(info.getAccount())) {
                            MsgServiceImpl.getInstance().clear();
                        }
                        lastAccount = info.getAccount();
                        account = info.getAccount();
                        setStatus(StatusCode.LOGINED);
                        future.success(info);
                    } else {
                        setStatus(StatusCode.UNLOGIN);
                        future.failed(CODE_WRONG_TOKEN);
                    }
                });
            } catch (final Exception e) {
                ObserverList.runOnMain(() -> {
                    setStatus(StatusCode.UNLOGIN);
                    future.exception(e);
                });
            }
        }, "nim-login").start();
        return future;
    }

    private static boolean check(LoginInfo info) throws IOException {
        JSONObject json = get("/nim/auth", info);
        return json.optInt("code") == 200 && json.optBoolean("data", false);
    }

    /** The backend's answer to path?accid=..&token=.. of the login. */
    private static JSONObject get(String path, LoginInfo info) throws IOException {
        String base = System.getProperty("ih.server.url", "https://gateway.clinic.example");
        String url = base + path + "?accid=" + URLEncoder.encode(nonNull(info.getAccount()), "UTF-8")
                + "&token=" + URLEncoder.encode(nonNull(info.getToken()), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    /**
     * Changes the login state and tells the observers, as the server does when it ends the session
     * (for instance StatusCode.KICKOUT when the account logged in on another device).
     */
    public void setStatus(StatusCode code) {
        if (code.wontAutoLogin()) {
            account = null;
        }
        status = code;
        statusObservers.notify(code);
    }

    public StatusCode getStatus() {
        return status;
    }

    /** The logged-in account, or null. */
    public String getAccount() {
        return account;
    }
}
