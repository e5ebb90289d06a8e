// Stand-in for the app's backend, messages and chat area: the system messages and the orders they
// point at, the state of the order a chat is about (online consultations, pharmacy consultations,
// "my patients" orders) and the doctor's actions on it (pick up, close, reject, agree, call), the
// medical record of a consultation and its submission, the check and lab items and the
// requisitions made from a chat. Every answer is computed from the request and the store.
package backend;

import static backend.BackendServer.BAD_REQUEST;
import static backend.BackendServer.CONFLICT;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.stream.Stream;

final class ChatRoutes {

    /** A system message to a doctor; type routes it in the app, orderNo/teamId name what it is about. */
    static class SystemMessage {
        int doctorId;
        String type;
        int status;
        String title;
        String content;
        String orderNo;
        String teamId;
        String pushDatetime;
    }

    /** A pharmacy consultation (GYKF24): status 1 waiting, 2 under way, 3 over, 4 refused; showButton 1 asks the doctor to agree. */
    static class DrugOrder {
        String orderNo;
        int doctorId;
        int patientId;
        int status;
        int showButton;
        String orderTime;
        String startTime;
        String endTime;
    }

    /** The medical record of an online consultation: the patient's intake, then the doctor's diagnosis once submitted. */
    static class Record {
        int id;
        String orderNo;
        String patientHeight;
        String patientWeight;
        String nationName;
        String marriageTypeName;
        String bloodTypeName;
        String fertilityName;
        String allergicHistory;
        String presentHisTaking;
        String pastHistory;
        String familyHistory;
        List<String> inquiryAnnexList = new ArrayList<>();
        List<String> prescriptionAnnexList = new ArrayList<>();
        String diagnosis;
        List<String> disposalAnnexList = new ArrayList<>();
        boolean submitted;
    }

    /** A check (type 0) or lab test (type 1) the hospital offers. */
    static class CheckItem {
        int id;
        int type;
        String projectName;
        String projectDes;
        String projectPrice;
        String precautions;
        int deptId;
        String deptName;
    }

    /** A call the doctor placed in a consultation: type 1 audio, 2 video. */
    static class Call {
        String orderNo;
        int type;
        String callTypeName;
        String time;
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final int MESSAGE_PAGE = 10;
    private static final long DAY_MS = 24 * 3600 * 1000L;

    private ChatRoutes() {
    }

    static void add(BackendServer s) {
        Store st = s.store;
        String p = "/hospital-doctor/";
        s.route("GET", p + "doctor/inquiry/session/list", true, r -> sessions(st, r));
        s.route("GET", p + "sysMsg/list", true, r -> systemMessages(st, r));
        s.route("GET", p + "sysMsg/selectPatInfo/{orderNo}", true, r -> selectPatInfo(st, r));
        s.route("GET", p + "thirdOrder/patient/voByOrderNo", true, r -> thirdOrderByNo(st, r));
        s.route("GET", p + "referral/queryRefType/{orderNo}", true, r -> referralType(st, r));
        s.route("GET", p + "doctor/inquiry/status", true, r -> inquiryStatus(st, r));
        s.route("POST", p + "doctor/inquiry/pickup/{orderNo}", true, r -> inquiryAction(st, r, 0, 1));
        s.route("POST", p + "doctor/inquiry/close/{orderNo}", true, r -> inquiryAction(st, r, 1, 2));
        s.route("POST", p + "doctor/inquiry/call", true, r -> call(st, r));
        s.route("GET", p + "doctor/inquiry/records/{orderNo}", true, r -> record(st, r));
        s.route("POST", p + "doctor/inquiry/records/submit", true, r -> submit(st, r));
        s.route("GET", p + "doctor/inquiry/inspectionCheck/list/all", true, r -> checkItems(st, r));
        s.route("POST", p + "doctor/inquiry/requisition/create", true, r -> createRequisition(st, r));
        s.route("POST", p + "drug/detail", true, r -> drugStatus(st, r));
        s.route("GET", p + "drug/detail/{orderNo}", true, r -> drugOrder(st, r));
        s.route("GET", p + "drug/pickup/{orderNo}", true, r -> drugAction(st, r, 1, 2));
        s.route("GET", p + "drug/reject/{orderNo}", true, r -> drugAction(st, r, 1, 4));
        s.route("GET", p + "drug/agreement/{orderNo}", true, r -> drugAction(st, r, 2, 2));
        s.route("POST", p + "thirdOrder/status", true, r -> thirdOrderStatus(st, r));
        s.route("GET", p + "thirdOrder/pickup/{orderNo}", true, r -> thirdOrderAction(st, r, 1, 2));
        s.route("POST", p + "thirdOrder/close/{orderNo}", true, r -> thirdOrderAction(st, r, 2, 3));
        s.route("GET", "/nim/users", false, r -> imProfiles(st, r));
        s.route("GET", "/nim/teams", false, r -> imTeams(st, r));
    }

    /** The doctor the IM account and token of the stand-in's login were issued to, or null. */
    private static Store.Doctor imAccount(Store st, BackendServer.Req r) {
        Store.Doctor me = null;
        for (Store.Doctor d : st.seed.doctors) {
            if (d.yxAccid != null && d.yxAccid.equals(r.param("accid")) && d.yxToken != null && d.yxToken.equals(r.param("token"))) {
                me = d;
            }
        }
        return me;
    }

    /** For the IM stand-in's login: the team chats of the account's consultation orders, with their names. */
    private static BackendServer.Answer imTeams(Store st, BackendServer.Req r) {
        Store.Doctor me = imAccount(st, r);
        return me == null ? fail(BackendServer.FORBIDDEN, "IM账号无效") : ok(RemoteConsultationRoutes.teams(st, me.id));
    }

    /** For the IM stand-in's login: the names and avatars of the doctors and of the account's patients. */
    private static BackendServer.Answer imProfiles(Store st, BackendServer.Req r) {
        Store.Doctor me = imAccount(st, r);
        if (me == null) {
            return fail(BackendServer.FORBIDDEN, "IM账号无效");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Store.Doctor d : st.seed.doctors) {
            if (d.yxAccid != null && d.name != null) {
                list.add(Map.of("accid", d.yxAccid, "name", d.name, "avatar", d.iconUrl == null ? "" : d.iconUrl));
            }
        }
        for (Store.Patient p : st.seed.patients) {
            if (p.doctorId == me.id && p.yxAccId != null && p.name != null) {
                list.add(Map.of("accid", p.yxAccId, "name", p.name, "avatar", ""));
            }
        }
        return ok(list);
    }

    /** The consultation the store holds under the number, with its record and calls (a copy, as JSON), or null. */
    static JsonObject view(Store st, Gson gson, String orderNo) {
        WorkbenchRoutes.Inquiry i = inquiry(st, orderNo);
        if (i == null) {
            return null;
        }
        JsonObject o = gson.toJsonTree(i).getAsJsonObject();
        o.add("record", gson.toJsonTree(recordOf(st, orderNo)));
        JsonArray calls = new JsonArray();
        st.seed.calls.stream().filter(c -> c.orderNo.equals(orderNo)).forEach(c -> calls.add(gson.toJsonTree(c)));
        o.add("calls", calls);
        return o;
    }

    /**
     * The doctor's chats with patients, one per order (online consultations, "my patients" and
     * pharmacy orders), newest first, page current of pageSize.
     */
    private static BackendServer.Answer sessions(Store st, BackendServer.Req r) {
        List<Object[]> found = new ArrayList<>();
        st.seed.inquiries.stream().filter(i -> i.doctorId == r.doctor.id)
                .forEach(i -> found.add(new Object[]{i.orderTime, i.orderNo, i.businessTypeCode, i.patientId}));
        st.seed.thirdOrders.stream().filter(o -> o.doctorId == r.doctor.id)
                .forEach(o -> found.add(new Object[]{o.orderTime, o.orderNo, "WDHZ20", o.patientId}));
        st.seed.drugOrders.stream().filter(o -> o.doctorId == r.doctor.id)
                .forEach(o -> found.add(new Object[]{o.orderTime, o.orderNo, "GYKF24", o.patientId}));
        found.sort((a, b) -> ((String) b[0]).compareTo((String) a[0]));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] o : WorkbenchRoutes.page(found, r, "current", "pageSize")) {
            Store.Patient p = WorkbenchRoutes.patient(st, (Integer) o[3]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderNo", o[1]);
            m.put("businessTypeCode", o[2]);
            m.put("patientMdlId", o[3]);
            m.put("yxAccId", p == null ? "" : p.yxAccId);
            list.add(m);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- system messages

    /** The doctor's messages pushed before lastTime (all when it is empty), newest first, a page at a time. */
    private static BackendServer.Answer systemMessages(Store st, BackendServer.Req r) {
        String before = r.blank("lastTime") ? null : r.param("lastTime");
        List<SystemMessage> found = new ArrayList<>();
        for (SystemMessage m : st.seed.systemMessages) {
            if (m.doctorId == r.doctor.id && (before == null || m.pushDatetime.compareTo(before) < 0)) {
                found.add(m);
            }
        }
        found.sort((a, b) -> b.pushDatetime.compareTo(a.pushDatetime));
        return ok(found.subList(0, Math.min(MESSAGE_PAGE, found.size())));
    }

    /** The patient of a consultation; an order the doctor has not gives an empty account. */
    private static BackendServer.Answer selectPatInfo(Store st, BackendServer.Req r) {
        WorkbenchRoutes.Inquiry i = ownInquiry(st, r);
        Store.Patient p = i == null ? null : WorkbenchRoutes.patient(st, i.patientId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("patientMdlAccId", p == null ? "" : p.yxAccId);
        m.put("patientMdlId", p == null ? 0 : p.id);
        return ok(m);
    }

    private static BackendServer.Answer thirdOrderByNo(Store st, BackendServer.Req r) {
        WorkbenchRoutes.ThirdOrder o = null;
        for (WorkbenchRoutes.ThirdOrder t : st.seed.thirdOrders) {
            if (t.orderNo.equals(r.param("orderNo")) && t.doctorId == r.doctor.id) {
                o = t;
            }
        }
        Store.Patient p = o == null ? null : WorkbenchRoutes.patient(st, o.patientId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderno", o == null ? "" : o.orderNo);
        m.put("inquirystatus", o == null ? 0 : o.status);
        m.put("patientid", p == null ? 0 : p.id);
        m.put("patientname", p == null ? "" : p.name);
        m.put("patientaccid", p == null ? "" : p.yxAccId);
        return ok(m);
    }

    private static BackendServer.Answer referralType(Store st, BackendServer.Req r) {
        for (ReferralRoutes.Referral f : st.seed.referrals) {
            if (f.orderNo.equals(r.param("orderNo"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderNo", f.orderNo);
                m.put("medicalCardNum", f.medicalCardNum);
                m.put("type", f.referralType);
                return ok(m);
            }
        }
        return fail(NOT_FOUND, "转诊订单不存在");
    }

    // ---------------------------------------------------------------- online consultations

    /**
     * The doctor's consultation with the patient a chat is about: the one under way, else the one
     * waiting, else the latest; none gives no data.
     */
    private static BackendServer.Answer inquiryStatus(Store st, BackendServer.Req r) {
        WorkbenchRoutes.Inquiry found = current(st.seed.inquiries.stream().filter(i -> i.doctorId == r.doctor.id
                && String.valueOf(i.patientId).equals(r.param("patientMdlId"))), i -> i.inquiryStatus, 0, i -> i.orderTime);
        if (found == null) {
            return ok(null);
        }
        Store.Patient p = WorkbenchRoutes.patient(st, found.patientId);
        Map<String, Object> m = statusView(r.doctor, p, found.orderNo, found.inquiryStatus, found.startTime, found.endTime);
        m.put("businessTypeCode", found.businessTypeCode);
        m.put("businessTypeName", WorkbenchRoutes.TYPE_NAMES.get(found.businessTypeCode));
        return ok(m);
    }

    /**
     * Of the orders, the one under way (status waiting + 1), else the one waiting, else the latest;
     * null when there are none.
     */
    private static <T> T current(Stream<T> orders, ToIntFunction<T> status, int waiting, Function<T, String> time) {
        ToIntFunction<T> rank = o -> status.applyAsInt(o) == waiting + 1 ? 2 : status.applyAsInt(o) == waiting ? 1 : 0;
        return orders.max(Comparator.comparingInt(rank).thenComparing(time)).orElse(null);
    }

    /** The fields of InquiryStatusBean both kinds of consultation share. */
    private static Map<String, Object> statusView(Store.Doctor d, Store.Patient p, String orderNo, int status, String start, String end) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", orderNo);
        m.put("inquiryStatus", status);
        m.put("startTime", start);
        m.put("endTime", end);
        m.put("patientMdlId", p == null ? 0 : p.id);
        m.put("patientMdlName", p == null ? "" : p.name);
        m.put("patientName", p == null ? "" : p.name);
        m.put("patientMdlAvatar", "");
        m.put("yxAccId", p == null ? "" : p.yxAccId);
        m.put("doctorId", d.id);
        m.put("doctorName", d.name);
        m.put("doctorAvatar", d.iconUrl);
        m.put("doctorAccId", d.yxAccid);
        return m;
    }

    /**
     * Picks up a waiting consultation (0 to 1: it runs for a day from now) or ends one under way (1
     * to 2: it is over now).
     */
    private static BackendServer.Answer inquiryAction(Store st, BackendServer.Req r, int from, int to) {
        WorkbenchRoutes.Inquiry i = ownInquiry(st, r);
        if (i == null) {
            return fail(NOT_FOUND, "订单不存在");
        }
        if (i.inquiryStatus != from) {
            return fail(CONFLICT, from == 0 ? "该订单已接诊或已结束" : "问诊未在进行中");
        }
        i.inquiryStatus = to;
        if (to == 1) {
            i.startTime = now(0);
        }
        i.endTime = to == 1 ? now(DAY_MS) : now(0);
        return ok(null);
    }

    /** Records a call (type 1 audio, 2 video) in a consultation under way. */
    private static BackendServer.Answer call(Store st, BackendServer.Req r) {
        WorkbenchRoutes.Inquiry i = ownInquiry(st, r);
        if (i == null) {
            return fail(NOT_FOUND, "订单不存在");
        }
        if (i.inquiryStatus != 1) {
            return fail(CONFLICT, "问诊未在进行中，无法发起通话");
        }
        int type = r.intParam("type");
        if (type != 1 && type != 2) {
            return fail(BAD_REQUEST, "通话类型无效");
        }
        Call c = new Call();
        c.orderNo = i.orderNo;
        c.type = type;
        c.callTypeName = r.param("callTypeName");
        c.time = now(0);
        st.seed.calls.add(c);
        return ok(null);
    }

    private static BackendServer.Answer record(Store st, BackendServer.Req r) {
        WorkbenchRoutes.Inquiry i = ownInquiry(st, r);
        Record rec = i == null ? null : recordOf(st, i.orderNo);
        if (rec == null) {
            return fail(NOT_FOUND, "病历不存在");
        }
        Store.Patient p = WorkbenchRoutes.patient(st, i.patientId);
        Store.Dept dept = st.dept(r.doctor.hospitalId, r.doctor.secondaryDeptId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", rec.id);
        m.put("orderNo", i.orderNo);
        m.put("patientMdlId", i.patientId);
        m.put("patientMdlName", p == null ? "" : p.name);
        m.put("gender", p == null ? "" : p.gender == 1 ? "男" : "女");
        m.put("birthday", p == null || p.birthday == null ? "" : p.birthday);
        m.put("medicalCardNum", p == null ? "" : p.medicalCardNum);
        m.put("businessTypeName", WorkbenchRoutes.TYPE_NAMES.get(i.businessTypeCode));
        m.put("deptName", dept == null ? "" : dept.name);
        m.put("startClinicalTime", i.startTime);
        m.put("doctorName", r.doctor.name);
        m.put("illnessDescription", i.illnessDescription);
        m.put("diagnosis", rec.diagnosis);
        m.put("patientHeight", rec.patientHeight);
        m.put("patientWeight", rec.patientWeight);
        m.put("nationName", rec.nationName);
        m.put("marriageTypeName", rec.marriageTypeName);
        m.put("bloodTypeName", rec.bloodTypeName);
        m.put("fertilityName", rec.fertilityName);
        m.put("allergicHistory", rec.allergicHistory);
        m.put("presentHisTaking", rec.presentHisTaking);
        m.put("pastHistory", rec.pastHistory);
        m.put("familyHistory", rec.familyHistory);
        m.put("prescriptionAnnexList", rec.prescriptionAnnexList);
        m.put("inquiryAnnexList", urls(rec.inquiryAnnexList));
        m.put("disposalAnnexList", urls(rec.disposalAnnexList));
        return ok(m);
    }

    private static List<Map<String, String>> urls(List<String> list) {
        List<Map<String, String>> out = new ArrayList<>();
        list.forEach(u -> out.add(Map.of("url", u)));
        return out;
    }

    /** The doctor's diagnosis and pictures, once: a submitted record is not changed again. */
    private static BackendServer.Answer submit(Store st, BackendServer.Req r) {
        WorkbenchRoutes.Inquiry i = ownInquiry(st, r);
        Record rec = i == null ? null : recordOf(st, i.orderNo);
        if (rec == null || rec.id != r.intParam("id")) {
            return fail(NOT_FOUND, "病历不存在");
        }
        if (i.inquiryStatus == 3) {
            return fail(CONFLICT, "订单已关闭");
        }
        if (rec.submitted) {
            return fail(CONFLICT, "电子病历已提交，不允许修改");
        }
        if (r.blank("diagnosis")) {
            return fail(BAD_REQUEST, "诊断及处置意见不能为空");
        }
        rec.diagnosis = r.param("diagnosis").trim();
        rec.disposalAnnexList = strings(r.body.get("disposalAnnexList"));
        if (r.body.has("inquiryAnnexList")) {
            rec.inquiryAnnexList = strings(r.body.get("inquiryAnnexList"));
        }
        rec.submitted = true;
        return ok(null);
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> list.add(x.getAsString()));
        }
        return list;
    }

    private static BackendServer.Answer checkItems(Store st, BackendServer.Req r) {
        List<CheckItem> list = new ArrayList<>();
        st.seed.checkItems.stream().filter(c -> c.type == r.intParam("type")).forEach(list::add);
        return ok(list);
    }

    /**
     * A check (requisitionType 0, with its purpose and notes) or lab (1) requisition for the patient
     * of a consultation under way; answers its number.
     */
    private static BackendServer.Answer createRequisition(Store st, BackendServer.Req r) {
        WorkbenchRoutes.Inquiry i = ownInquiry(st, r);
        if (i == null) {
            return fail(NOT_FOUND, "订单不存在");
        }
        if (i.inquiryStatus != 1) {
            return fail(CONFLICT, "问诊未在进行中，无法开立申请单");
        }
        int type = r.intParam("requisitionType");
        List<String> names = new ArrayList<>();
        JsonElement list = r.body.get("checkList");
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(x -> names.add(x.getAsJsonObject().get("itemName").getAsString()));
        }
        if ((type != 0 && type != 1) || names.isEmpty()) {
            return fail(BAD_REQUEST, "请选择检查项目");
        }
        if (type == 0 && (r.blank("checkPurpose") || r.blank("checkNotes"))) {
            return fail(BAD_REQUEST, "请填写检查目的和注意事项");
        }
        String prefix = (type == 0 ? "JC" : "JY") + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        long same = st.seed.requisitions.stream().filter(q -> q.requisitionNo.startsWith(prefix)).count();
        WorkbenchRoutes.Requisition q = new WorkbenchRoutes.Requisition();
        q.requisitionNo = prefix + String.format("%02d", same + 1);
        q.doctorId = r.doctor.id;
        q.patientId = i.patientId;
        q.type = type;
        q.checkNameList = names;
        q.checkPurpose = r.blank("checkPurpose") ? "" : r.param("checkPurpose");
        q.checkNotes = r.blank("checkNotes") ? "" : r.param("checkNotes");
        q.createTime = now(0);
        q.validity = type == 0 ? 7 : 3;
        st.seed.requisitions.add(q);
        return ok(q.requisitionNo);
    }

    private static WorkbenchRoutes.Inquiry inquiry(Store st, String orderNo) {
        for (WorkbenchRoutes.Inquiry i : st.seed.inquiries) {
            if (i.orderNo.equals(orderNo)) {
                return i;
            }
        }
        return null;
    }

    /** The doctor's consultation the request names (path or body orderNo), or null. */
    private static WorkbenchRoutes.Inquiry ownInquiry(Store st, BackendServer.Req r) {
        WorkbenchRoutes.Inquiry i = inquiry(st, r.param("orderNo"));
        return i != null && i.doctorId == r.doctor.id ? i : null;
    }

    private static Record recordOf(Store st, String orderNo) {
        for (Record rec : st.seed.records) {
            if (rec.orderNo.equals(orderNo)) {
                return rec;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- pharmacy consultations

    /** The doctor's pharmacy consultation with the patient (under way, else waiting, else the latest). */
    private static BackendServer.Answer drugStatus(Store st, BackendServer.Req r) {
        DrugOrder found = current(st.seed.drugOrders.stream().filter(o -> o.doctorId == r.doctor.id
                && String.valueOf(o.patientId).equals(r.param("patientId"))), o -> o.status, 1, o -> o.orderTime);
        if (found == null) {
            return ok(null);
        }
        Map<String, Object> m = statusView(r.doctor, WorkbenchRoutes.patient(st, found.patientId), found.orderNo,
                found.status, found.startTime, found.endTime);
        m.put("businessTypeCode", "GYKF24");
        m.put("businessTypeName", "购药咨询");
        m.put("showButton", found.showButton);
        return ok(m);
    }

    /** A pharmacy order by number; one the doctor has not gives an empty patient account. */
    private static BackendServer.Answer drugOrder(Store st, BackendServer.Req r) {
        DrugOrder o = ownDrugOrder(st, r);
        Store.Patient p = o == null ? null : WorkbenchRoutes.patient(st, o.patientId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", r.param("orderNo"));
        m.put("businessTypeCode", "GYKF24");
        m.put("inquiryStatus", o == null ? 0 : o.status);
        m.put("patientId", p == null ? 0 : p.id);
        m.put("patientName", p == null ? "" : p.name);
        m.put("patientYxAccId", p == null ? "" : p.yxAccId);
        m.put("doctorId", r.doctor.id);
        return ok(m);
    }

    /**
     * Moves a pharmacy order from one status to another: pick up (waiting to under way, for a
     * day), refuse (waiting to refused); agree (under way, when the order asks for it).
     */
    private static BackendServer.Answer drugAction(Store st, BackendServer.Req r, int from, int to) {
        DrugOrder o = ownDrugOrder(st, r);
        if (o == null) {
            return fail(NOT_FOUND, "订单不存在");
        }
        if (o.status != from || (from == to && o.showButton != 1)) {
            return fail(CONFLICT, "订单状态已变更");
        }
        if (from == to) {
            o.showButton = 0;
        } else if (to == 2) {
            o.startTime = now(0);
            o.endTime = now(DAY_MS);
        }
        o.status = to;
        return ok(null);
    }

    private static DrugOrder ownDrugOrder(Store st, BackendServer.Req r) {
        for (DrugOrder o : st.seed.drugOrders) {
            if (o.orderNo.equals(r.param("orderNo")) && o.doctorId == r.doctor.id) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- "my patients" orders

    /** The doctor's order with the patient (under way, else waiting, else the latest), in ThirdOrderStatusBean's fields. */
    private static BackendServer.Answer thirdOrderStatus(Store st, BackendServer.Req r) {
        Store.Patient p = WorkbenchRoutes.patient(st, r.intParam("patientid"));
        if (p == null || p.doctorId != r.doctor.id) {
            return fail(NOT_FOUND, "未找到该患者");
        }
        WorkbenchRoutes.ThirdOrder found = current(st.seed.thirdOrders.stream().filter(o -> o.doctorId == r.doctor.id
                && o.patientId == p.id), o -> o.status, 1, o -> o.orderTime);
        if (found == null) {
            return ok(null);
        }
        Store.Doctor d = r.doctor;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderno", found.orderNo);
        m.put("inquirystatus", found.status);
        m.put("businesstypecode", "WDHZ20");
        m.put("businesstypename", "在线咨询");
        m.put("starttime", found.startTime);
        m.put("endtime", found.endTime);
        m.put("patientid", p.id);
        m.put("patientimid", p.id);
        m.put("patientname", p.name);
        m.put("patientDangAnName", p.name);
        m.put("patientavatar", "");
        m.put("doctorid", d.id);
        m.put("doctorname", d.name);
        m.put("doctoraccid", d.yxAccid);
        m.put("doctorsvatar", d.iconUrl);
        return ok(m);
    }

    /** Picks up a waiting order (it runs for a day from now) or ends one under way. */
    private static BackendServer.Answer thirdOrderAction(Store st, BackendServer.Req r, int from, int to) {
        for (WorkbenchRoutes.ThirdOrder o : st.seed.thirdOrders) {
            if (o.orderNo.equals(r.param("orderNo")) && o.doctorId == r.doctor.id) {
                if (o.status != from) {
                    return fail(CONFLICT, "订单状态已变更");
                }
                o.status = to;
                if (to == 2) {
                    o.startTime = now(0);
                }
                o.endTime = to == 2 ? now(DAY_MS) : now(0);
                return ok(null);
            }
        }
        return fail(NOT_FOUND, "订单不存在");
    }

    private static String now(long plusMs) {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date(System.currentTimeMillis() + plusMs));
    }
}
