// Stand-in for the app's backend: sharing from the in-app web pages (the SMS that tells a patient
// about a shared page, and the share count of an article). Every answer is computed from the
// request and the store.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ShareRoutes {

    /** An article of the doctors' pages; shareCount counts its shares to WeChat. */
    static class Article {
        int id;
        String title;
        int shareCount;
    }

    /** An SMS sent to a patient's phone about a page the doctor shared. */
    static class ShareMessage {
        String phone;
        int doctorId;
        String text;
        String sendTime;
    }

    private ShareRoutes() {
    }

    static void add(BackendServer s) {
        Store store = s.store;
        s.route("GET", "/hospital-doctor/doctor/inquiry/send/share/msg", true, r -> sendMessage(store, r));
        s.route("POST", "/hospital-doctor/article/share", true, r -> countShare(store, r));
    }

    private static BackendServer.Answer sendMessage(Store store, BackendServer.Req r) {
        String phone = r.blank("phone") ? "" : r.param("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            return BackendServer.fail(BackendServer.BAD_REQUEST, "手机号格式不正确");
        }
        ShareMessage m = new ShareMessage();
        m.phone = phone;
        m.doctorId = r.doctor.id;
        m.text = r.doctor.name + "医生给您分享了一条内容，请在微信中查看";
        m.sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        store.seed.shareMessages.add(m);
        System.out.println("SMS to " + phone + ": " + m.text);
        return BackendServer.ok(null);
    }

    private static BackendServer.Answer countShare(Store store, BackendServer.Req r) {
        Article article = article(store, r.intParam("articleId"));
        if (article == null) {
            return BackendServer.fail(BackendServer.NOT_FOUND, "文章不存在");
        }
        article.shareCount++;
        return BackendServer.ok(article.shareCount);
    }

    private static Article article(Store store, int id) {
        for (Article a : store.seed.articles) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** The article (a copy, as JSON), or null. */
    static JsonObject view(Store store, Gson gson, int articleId) {
        Article a = article(store, articleId);
        return a == null ? null : gson.toJsonTree(a).getAsJsonObject();
    }
}
