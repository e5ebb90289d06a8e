// Stand-in for the app's backend: the Mine area (the patient-binding share link, income lines, bank
// accounts and withdrawals, the handwritten signature and the CA stamp), computed from the store.
package backend;

import static backend.BackendServer.BAD_REQUEST;
import static backend.BackendServer.CONFLICT;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers the Mine-area routes on a BackendServer and answers each one from the Store's seed
 * lists and the requesting doctor, r.doctor. The handlers share state through those lists.
 * addAccount checks the card through bank, which needs a 16 to 19 digit number whose prefix
 * matches a seed bank, and then appends the new account. applyFor subtracts the amount from the
 * doctor's income and appends a withdrawal under review, and accounts then reports the last
 * matching withdrawal's account as selected. incomes and withdrawals reverse the seed order by
 * inserting each match at index zero. The two signature routes overwrite signatureUrl, one with an
 * http(s) url and the other with a non-empty base64 PNG data URI when caStatus is not zero.
 */
final class MineRoutes {

    /** At most this many withdrawal accounts per doctor (the app shows five cards). */
    static final int MAX_ACCOUNTS = 5;

    static class Share {
        String prefix;
        String url;
    }

    /** A line of the doctor's income (type 3 is money in). */
    static class Income {
        int id;
        int doctorId;
        String businesstypename;
        String orderno;
        String ordertime;
        String showPayPrice;
        int type;
        String icon;
    }

    /** A card number prefix and the bank it belongs to. */
    static class Bank {
        String prefix;
        String name;
    }

    static class Account {
        int accountId;
        int doctorId;
        String cardHolder;
        String cardNo;
        String cardTypeName;
    }

    static class Withdrawal {
        int id;
        int doctorId;
        int accountId;
        String status;
        String withdrawMoney;
        String handleTime;
        String icon;
    }

    private MineRoutes() {
    }

    static void add(BackendServer s) {
        Store store = s.store;
        s.route("GET", "/hospital-doctor/workbench/share/binding", true, r -> shareBinding(store, r));
        s.route("GET", "/hospital-doctor/doctorOrder/queryPriceDetail", true, r -> incomes(store, r));
        s.route("GET", "/hospital-doctor/withdraw/query/bank", true, r -> bank(store, r.param("cardNo")));
        s.route("POST", "/hospital-doctor/withdraw/add/account", true, r -> addAccount(store, r));
        s.route("GET", "/hospital-doctor/withdraw/query/account", true, r -> accounts(store, r));
        s.route("POST", "/hospital-doctor/withdraw/applyFor", true, r -> applyFor(store, r));
        s.route("GET", "/hospital-doctor/withdraw/query/doctor", true, r -> withdrawals(store, r));
        s.route("GET", "/hospital-doctor/personal/signature/update", true, r -> updateSignature(r));
        s.route("POST", "/hospital-doctor/doctor/ca/sava/sign", true, r -> saveCaSign(r));
    }

    private static BackendServer.Answer shareBinding(Store store, BackendServer.Req r) {
        Store.Doctor d = r.doctor;
        Store.Hospital h = store.hospital(d.hospitalId);
        Store.Dept dept = store.dept(d.hospitalId, d.secondaryDeptId);
        Store.Dict title = store.dict("ZC001", d.titlesDictId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("prefixUrl", store.seed.share.prefix);
        m.put("shareUrl", store.seed.share.url + d.id);
        m.put("doctorIcon", d.iconUrl);
        m.put("doctorName", d.name);
        m.put("department", dept == null ? "" : dept.name);
        m.put("title", title == null ? "" : title.name);
        m.put("hospitalName", h == null ? "" : h.name);
        return ok(m);
    }

    /** The doctor's income lines, newest first; an id picks out one line. */
    private static BackendServer.Answer incomes(Store store, BackendServer.Req r) {
        List<Income> list = new ArrayList<>();
        for (Income i : store.seed.incomes) {
            if (i.doctorId == r.doctor.id && (r.blank("id") || String.valueOf(i.id).equals(r.param("id").trim()))) {
                list.add(0, i);
            }
        }
        return ok(list);
    }

    /** The bank a card number belongs to, by its prefix. */
    private static BackendServer.Answer bank(Store store, String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
            return fail(BAD_REQUEST, "请输入正确的银行卡号");
        }
        for (Bank b : store.seed.banks) {
            if (cardNo.startsWith(b.prefix)) {
                return ok(b.name);
            }
        }
        return fail(NOT_FOUND, "未识别到该卡所属银行");
    }

    private static List<Account> accountsOf(Store store, int doctorId) {
        List<Account> list = new ArrayList<>();
        for (Account a : store.seed.accounts) {
            if (a.doctorId == doctorId) {
                list.add(a);
            }
        }
        return list;
    }

    private static BackendServer.Answer addAccount(Store store, BackendServer.Req r) {
        if (r.blank("cardName") || r.blank("cardNo")) {
            return fail(BAD_REQUEST, "请填写持卡人和卡号");
        }
        String cardNo = r.param("cardNo").replace(" ", "");
        BackendServer.Answer bank = bank(store, cardNo);
        if (bank.code != BackendServer.SUCCESS) {
            return bank;
        }
        List<Account> mine = accountsOf(store, r.doctor.id);
        if (mine.size() >= MAX_ACCOUNTS) {
            return fail(CONFLICT, "最多可添加" + MAX_ACCOUNTS + "个账户");
        }
        int next = 1;
        for (Account a : store.seed.accounts) {
            if (a.doctorId == r.doctor.id && a.cardNo.equals(cardNo)) {
                return fail(CONFLICT, "该银行卡已添加");
            }
            next = Math.max(next, a.accountId + 1);
        }
        Account a = new Account();
        a.accountId = next;
        a.doctorId = r.doctor.id;
        a.cardHolder = r.param("cardName").trim();
        a.cardNo = cardNo;
        a.cardTypeName = (String) bank.data;
        store.seed.accounts.add(a);
        return ok(String.valueOf(a.accountId));
    }

    /** The accounts, whether one more may be added, the one last withdrawn to, and the balance. */
    private static BackendServer.Answer accounts(Store store, BackendServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : accountsOf(store, r.doctor.id)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("accountId", a.accountId);
            m.put("cardHolder", a.cardHolder);
            m.put("cardNo", a.cardNo);
            m.put("cardTypeName", a.cardTypeName);
            list.add(m);
        }
        int selected = 0;
        for (Withdrawal w : store.seed.withdrawals) {
            if (w.doctorId == r.doctor.id) {
                selected = w.accountId;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accountInfoList", list);
        m.put("addStatus", list.size() < MAX_ACCOUNTS);
        m.put("selectAccountId", selected);
        m.put("totalMoney", r.doctor.income);
        return ok(m);
    }

    /** Takes the amount off the balance and records the withdrawal, under review. */
    private static BackendServer.Answer applyFor(Store store, BackendServer.Req r) {
        Account account = null;
        for (Account a : accountsOf(store, r.doctor.id)) {
            if (String.valueOf(a.accountId).equals(r.param("accountId"))) {
                account = a;
            }
        }
        if (account == null) {
            return fail(NOT_FOUND, "提现账户不存在");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(r.param("withdrawMoney").trim());
        } catch (RuntimeException e) {
            return fail(BAD_REQUEST, "请输入正确的提现金额");
        }
        BigDecimal balance = BigDecimal.valueOf(r.doctor.income);
        if (money.signum() <= 0 || money.scale() > 2) {
            return fail(BAD_REQUEST, "请输入正确的提现金额");
        }
        if (money.compareTo(balance) > 0) {
            return fail(BAD_REQUEST, "输入金额超过账户余额");
        }
        r.doctor.income = balance.subtract(money).doubleValue();
        Withdrawal w = new Withdrawal();
        for (Withdrawal o : store.seed.withdrawals) {
            w.id = Math.max(w.id, o.id);
        }
        w.id++;
        w.doctorId = r.doctor.id;
        w.accountId = account.accountId;
        w.status = "审核中";
        w.withdrawMoney = "-" + money.setScale(2).toPlainString();
        w.handleTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        store.seed.withdrawals.add(w);
        return ok(null);
    }

    /** The doctor's withdrawals, newest first. */
    private static BackendServer.Answer withdrawals(Store store, BackendServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Withdrawal w : store.seed.withdrawals) {
            if (w.doctorId == r.doctor.id) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("status", w.status);
                m.put("withdrawMoney", w.withdrawMoney);
                m.put("handleTime", w.handleTime);
                m.put("icon", w.icon);
                list.add(0, m);
            }
        }
        return ok(list);
    }

    /** The handwritten signature: the url of the uploaded image becomes the doctor's signatureUrl. */
    private static BackendServer.Answer updateSignature(BackendServer.Req r) {
        String url = r.param("url");
        if (url == null || !url.matches("https?://\\S+")) {
            return fail(BAD_REQUEST, "签名图片地址不正确");
        }
        r.doctor.signatureUrl = url;
        return ok(null);
    }

    /** The CA stamp, a PNG data URI, becomes the doctor's signature. */
    private static BackendServer.Answer saveCaSign(BackendServer.Req r) {
        String prefix = "data:image/png;base64,";
        String caSign = r.param("caSign");
        try {
            if (caSign == null || !caSign.startsWith(prefix) || Base64.getDecoder().decode(caSign.substring(prefix.length())).length == 0) {
                return fail(BAD_REQUEST, "签章图片不能为空");
            }
        } catch (IllegalArgumentException e) {
            return fail(BAD_REQUEST, "签章图片格式不正确");
        }
        if (r.doctor.caStatus == 0) {
            return fail(BAD_REQUEST, "未开通CA签名");
        }
        r.doctor.signatureUrl = caSign;
        return ok(null);
    }
}
