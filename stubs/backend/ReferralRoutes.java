// Stand-in for the app's backend: the two-way referral area (referral orders, the hospitals and
// doctors a referral may go to, the materials and the conclusion). Every answer is computed from the
// request and the store.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReferralRoutes {

    /** referralType: 1 up to a hospital of a higher level, 2 down to a lower one. */
    static final int UP = 1;
    static final int DOWN = 2;
    /** Statuses the app reads: 1 to apply, 2 under review, 3 awaiting the patient, 4 receiving, 5 done, 6 cancelled. */
    static final int RECEIVING = 4;
    static final int DONE = 5;
    /** checkStatus 5: the receiving hospital refused; such an order may be deleted. */
    static final int REFUSED_BY_RECEIVER = 5;
    /** The check type the description editor sends. */
    static final int DESCRIPTION = 7;

    /** A referral from the doctor refOutDoctorId to refInDoctorId. */
    static class Referral {
        int id;
        String orderNo;
        int referralType;
        int status;
        int checkStatus;
        int refOutDoctorId;
        int refInDoctorId;
        String medicalCardNum;
        String patientMdlName;
        String createTime;
        String reserveTime;
        String refConclusion;
    }

    /** A piece of a referral's materials: an image number (checkNo), or a description or inspection. */
    static class Report {
        int id;
        String orderNo;
        String caseNo;
        String checkNo;
        int checkType;
        String checkDesc;
        List<String> url = new ArrayList<>();
    }

    static class ReportType {
        int typeCode;
        String typeName;
    }

    private ReferralRoutes() {
    }

    static void add(BackendServer s) {
        Store store = s.store;
        s.route("GET", "/hospital-doctor/referral/page", true, r -> page(store, r));
        s.route("GET", "/hospital-doctor/referral/get/{orderNo}", true, r -> info(store, r));
        s.route("POST", "/hospital-doctor/referral/delete/{orderNo}", true, r -> delete(store, r));
        s.route("POST", "/hospital-doctor/referral/create", true, r -> create(store, r));
        s.route("POST", "/hospital-doctor/referral/submitConclusion", true, r -> conclude(store, r));
        s.route("GET", "/hospital-doctor/referral/hospital/list", true, r -> hospitals(store, r));
        s.route("POST", "/hospital-doctor/doctor/manage/list/doctorInfo/ByDeptId", true, r -> deptDoctors(store, r));
        s.route("GET", "/hospital-doctor/doctor/manage/search/doctorInfo", true, r -> searchDoctors(store, r));
        s.route("GET", "/hospital-doctor/orderReport/reportType", true, r -> BackendServer.ok(store.seed.reportTypes));
        s.route("POST", "/hospital-doctor/orderReport/addImageData", true, r -> addImageData(store, r));
        s.route("POST", "/hospital-doctor/orderReport/addReport", true, r -> addReport(store, r));
        s.route("POST", "/hospital-doctor/orderReport/updateReport", true, r -> updateReport(store, r));
    }

    /** The doctor's referrals, newest first: type "1" those he receives, "2" those he sends; status as sent. */
    private static BackendServer.Answer page(Store store, BackendServer.Req r) {
        List<Map<String, Object>> matching = new ArrayList<>();
        for (int i = store.seed.referrals.size() - 1; i >= 0; i--) {
            Referral f = store.seed.referrals.get(i);
            int type = typeFor(f, r.doctor);
            if (type == 0 || !r.blank("type") && type != r.intParam("type")
                    || !r.blank("status") && f.status != r.intParam("status")) {
                continue;
            }
            matching.add(row(store, f, type));
        }
        int pageNum = Math.max(1, r.intParam("pageNum"));
        int pageSize = r.intParam("pageSize") > 0 ? r.intParam("pageSize") : 10;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", matching.size());
        data.put("current", pageNum);
        data.put("pageSize", pageSize);
        data.put("totalPage", (matching.size() + pageSize - 1) / pageSize);
        data.put("list", BackendServer.page(matching, pageNum, pageSize));
        data.put("orders", new ArrayList<>());
        return BackendServer.ok(data);
    }

    /** 1 when the doctor receives the referral, 2 when he sent it, 0 when it is not his. */
    private static int typeFor(Referral f, Store.Doctor d) {
        return f.refInDoctorId == d.id ? 1 : f.refOutDoctorId == d.id ? 2 : 0;
    }

    private static Map<String, Object> row(Store store, Referral f, int type) {
        Store.Doctor in = store.doctorById(f.refInDoctorId);
        Store.Hospital hospital = in == null ? null : store.hospital(in.hospitalId);
        Store.Patient p = patient(store, f);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", f.orderNo);
        m.put("type", type);
        m.put("referralType", f.referralType);
        m.put("status", f.status);
        m.put("checkStatus", f.checkStatus);
        m.put("patientMdlName", f.patientMdlName);
        m.put("patientGenderName", p == null ? "" : p.gender == 1 ? "男" : "女");
        m.put("patientAge", p == null ? "" : String.valueOf(p.age));
        m.put("medicalCardNum", f.medicalCardNum);
        m.put("refInDoctorName", in == null ? "" : in.name);
        m.put("refInHospitalName", hospital == null ? "" : hospital.name);
        m.put("createTime", f.createTime);
        m.put("reserveTime", f.reserveTime);
        return m;
    }

    /** The sending doctor's patient of that name, or null. */
    private static Store.Patient patient(Store store, Referral f) {
        for (Store.Patient p : store.seed.patients) {
            if (p.doctorId == f.refOutDoctorId && f.patientMdlName.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    /** The referral of that number when the doctor sends or receives it, else null. */
    private static Referral mine(Store store, String orderNo, Store.Doctor d) {
        for (Referral f : store.seed.referrals) {
            if (f.orderNo.equals(orderNo) && typeFor(f, d) != 0) {
                return f;
            }
        }
        return null;
    }

    private static BackendServer.Answer notFound() {
        return BackendServer.fail(BackendServer.NOT_FOUND, "转诊订单不存在");
    }

    private static BackendServer.Answer info(Store store, BackendServer.Req r) {
        Referral f = mine(store, r.param("orderNo"), r.doctor);
        if (f == null) {
            return notFound();
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", typeFor(f, r.doctor));
        m.put("status", f.status);
        return BackendServer.ok(m);
    }

    /** Only an order that the receiving hospital refused may be deleted. */
    private static BackendServer.Answer delete(Store store, BackendServer.Req r) {
        Referral f = mine(store, r.param("orderNo"), r.doctor);
        if (f == null) {
            return notFound();
        }
        if (f.checkStatus != REFUSED_BY_RECEIVER) {
            return BackendServer.fail(BackendServer.BAD_REQUEST, "该订单不能删除");
        }
        store.seed.referrals.remove(f);
        store.seed.reports.removeIf(report -> report.orderNo.equals(f.orderNo));
        return BackendServer.ok(null);
    }

    /**
     * A new referral to a doctor of a hospital the type allows, waiting for its application. A sent
     * orderNo (a referral the doctor took part in) refers the same patient on.
     */
    private static BackendServer.Answer create(Store store, BackendServer.Req r) {
        for (String field : new String[]{"medicalCardNum", "patientMdlName", "refInDoctorId", "referralType"}) {
            if (r.blank(field)) {
                return BackendServer.fail(BackendServer.BAD_REQUEST, "缺少参数: " + field);
            }
        }
        if (!r.blank("orderNo") && mine(store, r.param("orderNo"), r.doctor) == null) {
            return notFound();
        }
        Store.Doctor in = store.doctorById(r.intParam("refInDoctorId"));
        if (in == null || in.id == r.doctor.id || !allowed(store, r.doctor, in, r.intParam("referralType"))) {
            return BackendServer.fail(BackendServer.BAD_REQUEST, "该医生不能接收此类转诊");
        }
        Referral f = new Referral();
        f.id = 1;
        for (Referral other : store.seed.referrals) {
            f.id = Math.max(f.id, other.id + 1);
        }
        f.orderNo = String.format("ZZ%08d", f.id);
        f.referralType = r.intParam("referralType");
        f.status = 1;
        f.checkStatus = 1;
        f.refOutDoctorId = r.doctor.id;
        f.refInDoctorId = in.id;
        f.medicalCardNum = r.param("medicalCardNum").trim();
        f.patientMdlName = r.param("patientMdlName").trim();
        store.seed.referrals.add(f);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", f.orderNo);
        m.put("medicalCardNum", f.medicalCardNum);
        return BackendServer.ok(m);
    }

    /** True when the doctor is approved and works at a hospital the referral type leads to. */
    private static boolean allowed(Store store, Store.Doctor from, Store.Doctor to, int referralType) {
        Store.Hospital h = store.hospital(to.hospitalId);
        return to.state == Store.APPROVED && !to.disabled && h != null && reachable(store, from, referralType).contains(h);
    }

    /** The hospitals above the doctor's own level (up) or below it (down); none for another type. */
    private static List<Store.Hospital> reachable(Store store, Store.Doctor d, int referralType) {
        Store.Hospital own = store.hospital(d.hospitalId);
        List<Store.Hospital> list = new ArrayList<>();
        for (Store.Hospital h : store.seed.hospitals) {
            if (own != null && (referralType == UP && h.level > own.level || referralType == DOWN && h.level < own.level)) {
                list.add(h);
            }
        }
        return list;
    }

    /** The receiving doctor concludes a referral he is receiving; it is then done. */
    private static BackendServer.Answer conclude(Store store, BackendServer.Req r) {
        Referral f = mine(store, r.param("orderNo"), r.doctor);
        if (f == null) {
            return notFound();
        }
        if (f.refInDoctorId != r.doctor.id || f.status != RECEIVING) {
            return BackendServer.fail(BackendServer.BAD_REQUEST, "当前状态不能提交转诊结论");
        }
        String text = r.param("refConclusion");
        if (text == null || text.isEmpty()) {
            return BackendServer.fail(BackendServer.BAD_REQUEST, "转诊结论不能为空");
        }
        f.refConclusion = text;
        f.status = DONE;
        return BackendServer.ok(null);
    }

    private static BackendServer.Answer hospitals(Store store, BackendServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Hospital h : reachable(store, r.doctor, r.intParam("queryType"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("hospitalId", h.id);
            m.put("hospitalName", h.name);
            m.put("type", 1);
            list.add(m);
        }
        return BackendServer.ok(list);
    }

    /** The approved doctors of the hospital whose department (either level) is in deptIdList. */
    private static BackendServer.Answer deptDoctors(Store store, BackendServer.Req r) {
        List<Integer> depts = new ArrayList<>();
        JsonElement sent = r.body.get("deptIdList");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : (JsonArray) sent) {
                depts.add(e.getAsInt());
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Doctor d : store.seed.doctors) {
            if (d.hospitalId == r.intParam("hospitalId") && d.state == Store.APPROVED && !d.disabled
                    && (depts.contains(d.firstDeptId) || depts.contains(d.secondaryDeptId))) {
                list.add(doctorRow(store, d));
            }
        }
        return BackendServer.ok(list);
    }

    /** Doctors whose name holds doctorName, at the hospitals the referral type (queryType) leads to. */
    private static BackendServer.Answer searchDoctors(Store store, BackendServer.Req r) {
        String name = r.blank("doctorName") ? "" : r.param("doctorName").trim();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Doctor d : store.seed.doctors) {
            if (d.name != null && d.name.contains(name) && allowed(store, r.doctor, d, r.intParam("queryType"))) {
                list.add(doctorRow(store, d));
            }
        }
        return BackendServer.ok(list);
    }

    private static Map<String, Object> doctorRow(Store store, Store.Doctor d) {
        Store.Hospital h = store.hospital(d.hospitalId);
        Store.Dept second = store.dept(d.hospitalId, d.secondaryDeptId);
        Store.Dict title = store.dict("ZC001", d.titlesDictId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("name", d.name);
        m.put("hospitalId", d.hospitalId);
        m.put("hospitalName", h == null ? "" : h.name);
        m.put("secondaryDeptName", second == null ? "" : second.name);
        m.put("titlesDictName", title == null ? "" : title.name);
        m.put("iconUrl", d.iconUrl);
        return m;
    }

    static JsonObject view(Store store, Gson gson, String orderNo) {
        for (Referral f : store.seed.referrals) {
            if (f.orderNo.equals(orderNo)) {
                JsonObject o = gson.toJsonTree(f).getAsJsonObject();
                JsonArray reports = new JsonArray();
                for (Report report : store.seed.reports) {
                    if (report.orderNo.equals(orderNo)) {
                        reports.add(gson.toJsonTree(report));
                    }
                }
                o.add("reports", reports);
                return o;
            }
        }
        return null;
    }

    private static BackendServer.Answer addImageData(Store store, BackendServer.Req r) {
        if (mine(store, r.param("orderNo"), r.doctor) == null) {
            return notFound();
        }
        Report report = newReport(store, r);
        report.checkNo = r.param("checkNo").trim();
        return BackendServer.ok(null);
    }

    /** A description (check type 7) or an inspection of one of the report types. */
    private static BackendServer.Answer addReport(Store store, BackendServer.Req r) {
        if (mine(store, r.param("orderNo"), r.doctor) == null) {
            return notFound();
        }
        int checkType = r.intParam("checkType");
        if (checkType != DESCRIPTION && reportType(store, checkType) == null) {
            return BackendServer.fail(BackendServer.BAD_REQUEST, "检查项目不存在");
        }
        Report report = newReport(store, r);
        report.checkType = checkType;
        report.checkDesc = r.blank("checkDesc") ? "" : r.param("checkDesc");
        report.url = urls(r);
        return BackendServer.ok(null);
    }

    private static BackendServer.Answer updateReport(Store store, BackendServer.Req r) {
        for (Report report : store.seed.reports) {
            if (report.id == r.intParam("id") && mine(store, report.orderNo, r.doctor) != null) {
                report.checkDesc = r.blank("checkDesc") ? "" : r.param("checkDesc");
                report.url = urls(r);
                return BackendServer.ok(null);
            }
        }
        return BackendServer.fail(BackendServer.NOT_FOUND, "资料不存在");
    }

    private static Report newReport(Store store, BackendServer.Req r) {
        Report report = new Report();
        report.id = 1;
        for (Report other : store.seed.reports) {
            report.id = Math.max(report.id, other.id + 1);
        }
        report.orderNo = r.param("orderNo");
        report.caseNo = r.param("caseNo");
        store.seed.reports.add(report);
        return report;
    }

    private static List<String> urls(BackendServer.Req r) {
        List<String> urls = new ArrayList<>();
        JsonElement sent = r.body.get("url");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : (JsonArray) sent) {
                urls.add(e.getAsString());
            }
        }
        return urls;
    }

    private static ReportType reportType(Store store, int code) {
        for (ReportType t : store.seed.reportTypes) {
            if (t.typeCode == code) {
                return t;
            }
        }
        return null;
    }
}
