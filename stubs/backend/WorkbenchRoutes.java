// Stand-in for the app's backend: the workbench's paths (the doctor card and figures, notices, the
// server-driven app grids, service prices, appointments, online consultations, "my patients"
// orders, check and lab requisitions, the week's schedule and the prescription page's parameters).
// Every answer is computed from the request and the records of the store.
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiFunction;

final class WorkbenchRoutes {

    /** A notice of a hospital; articleContent is HTML. */
    static class Notice {
        int id;
        int hospitalId;
        String articleTitle;
        String articleContent;
        String publishTime;
    }

    /** A section of the workbench's app grid: type 3, 4 or 5. */
    static class AppGroup {
        int type;
        String typeName;
        List<App> list = new ArrayList<>();
    }

    /** One app: code routes it in the app; a non-empty requestUrl opens a web page. */
    static class App {
        String code;
        String applyName;
        String icon;
        String requestUrl;
    }

    /** A service the doctor offers, at a price: serverId 9 video, 10 text and images, 11 voice. */
    static class Service {
        int doctorId;
        int serverId;
        String serverName;
        double price;
        String icon;
    }

    /** An appointment: registerStatus 0 cancelled, 1 waiting, 2 seen. */
    static class RegisterOrder {
        String orderNo;
        int doctorId;
        int patientId;
        int registerStatus;
        String visitTime;
        String orderTime;
    }

    /**
     * An online consultation: businessTypeCode TWWZ01 text and images, YYWZ02 voice, SPWZ03 video;
     * inquiryStatus 0 waiting, 1 under way, 2 over, 3 closed; rating 0 (none) to 5 stars.
     */
    static class Inquiry {
        String orderNo;
        int doctorId;
        int patientId;
        String businessTypeCode;
        int inquiryStatus;
        String illnessDescription;
        String orderTime;
        String startTime;
        String endTime;
        int rating;
    }

    /** A "my patients" order (WDHZ20): status 0 unpaid, 1 waiting, 2 under way, 3 over, 4 cancelled. */
    static class ThirdOrder {
        String orderNo;
        int doctorId;
        int patientId;
        int status;
        String orderTime;
        String startTime;
        String endTime;
    }

    /** A requisition: type 0 check, 1 lab test; validity in days. */
    static class Requisition {
        String requisitionNo;
        int doctorId;
        int patientId;
        int type;
        List<String> checkNameList = new ArrayList<>();
        String checkPurpose;
        String checkNotes;
        String createTime;
        int validity;
    }

    /** A weekly slot of the doctor: week 1 (Monday) to 7; code for online consultations, rankName for appointments. */
    static class Slot {
        int doctorId;
        int week;
        String start;
        String end;
        String code;
        int openNum;
        String rankName;
    }

    /** A prescription the doctor made (on the prescription web pages). */
    static class Prescription {
        String prescriptionNo;
        int doctorId;
        int patientId;
        String createTime;
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final Map<String, String> TYPE_NAMES = new HashMap<>();
    private static final String[] THIRD_STATUS = {"待支付", "等待接诊", "问诊中", "问诊结束", "已取消"};

    /**
     * What each workbench figure counts: the times of the doctor's records of one kind. The remote
     * consultation and referral route files add theirs as consultNum and referralNum.
     */
    static final Map<String, BiFunction<Store, Integer, List<String>>> FIGURES = new LinkedHashMap<>();

    static {
        TYPE_NAMES.put("TWWZ01", "图文问诊");
        TYPE_NAMES.put("YYWZ02", "语音问诊");
        TYPE_NAMES.put("SPWZ03", "视频问诊");
        FIGURES.put("registerNum", (s, id) -> {
            List<String> times = new ArrayList<>();
            s.seed.registerOrders.stream().filter(o -> o.doctorId == id).forEach(o -> times.add(o.orderTime));
            return times;
        });
        FIGURES.put("inquiryNum", (s, id) -> {
            List<String> times = new ArrayList<>();
            s.seed.inquiries.stream().filter(o -> o.doctorId == id).forEach(o -> times.add(o.orderTime));
            s.seed.thirdOrders.stream().filter(o -> o.doctorId == id).forEach(o -> times.add(o.orderTime));
            return times;
        });
        FIGURES.put("consultNum", (s, id) -> {
            List<String> times = new ArrayList<>();
            s.seed.remoteOrders.stream().filter(o -> o.members.stream().anyMatch(m -> m.doctorId == id)).forEach(o -> times.add(o.createTime));
            return times;
        });
        FIGURES.put("referralNum", (s, id) -> {
            List<String> times = new ArrayList<>();
            s.seed.referrals.stream().filter(o -> o.refOutDoctorId == id || o.refInDoctorId == id).forEach(o -> times.add(o.createTime));
            return times;
        });
        FIGURES.put("prescriptionNum", (s, id) -> {
            List<String> times = new ArrayList<>();
            s.seed.prescriptions.stream().filter(o -> o.doctorId == id).forEach(o -> times.add(o.createTime));
            return times;
        });
    }

    private WorkbenchRoutes() {
    }

    static void add(BackendServer s) {
        Store store = s.store;
        s.route("GET", "/hospital-doctor/workbench/doctorInfo", true, r -> doctorInfo(store, r));
        s.route("GET", "/hospital-doctor/workbench/statistical", true, r -> statistical(store, r));
        s.route("GET", "/hospital-doctor/workbench/inquiry/count", true, r -> inquiryCount(store, r));
        s.route("GET", "/hospital-doctor/notice/list", true, r -> notices(store, r));
        s.route("GET", "/hospital-doctor/notice/detail", true, r -> notice(store, r));
        s.route("GET", "/hospital-doctor/homePage/doctorHomeApply", true, r -> BackendServer.ok(store.seed.workApps));
        s.route("GET", "/hospital-doctor/homePage/doctorServer", true, r -> services(store, r));
        s.route("POST", "/hospital-doctor/workbench/setPrice", true, r -> setPrice(store, r));
        s.route("GET", "/hospital-doctor/doctor/inquiry/prescription/{type}", true, r -> prescriptionPage(store, r));
        s.route("GET", "/hospital-doctor/doctor/inquiry/page", true, r -> inquiries(store, r));
        s.route("GET", "/hospital-doctor/doctor/inquiry/requisition/list", true, r -> requisitions(store, r));
        s.route("GET", "/hospital-doctor/doctor/inquiry/requisition/{requisitionNo}", true, r -> requisition(store, r));
        s.route("GET", "/hospital-doctor/registerOrder/doctor/page", true, r -> registerOrders(store, r));
        s.route("GET", "/hospital-doctor/registerOrder/getByOrderNo/{orderNo}", true, r -> registerOrder(store, r));
        s.route("GET", "/hospital-doctor/thirdOrder/patient/listPage", true, r -> thirdOrders(store, r));
        s.route("GET", "/hospital-doctor/skdOnline/currentDoctorSkd", true, r -> week(store, r, true));
        s.route("GET", "/hospital-doctor/registerOrder/currentDoctorSkd", true, r -> week(store, r, false));
    }

    // ---------------------------------------------------------------- dashboard

    /** The doctor card: patients served (distinct, of finished services) and the share of good ratings. */
    private static BackendServer.Answer doctorInfo(Store store, BackendServer.Req r) {
        Store.Doctor d = r.doctor;
        Set<Integer> served = new HashSet<>();
        int rated = 0;
        int good = 0;
        for (Inquiry i : store.seed.inquiries) {
            if (i.doctorId == d.id && i.inquiryStatus == 2) {
                served.add(i.patientId);
            }
            if (i.doctorId == d.id && i.rating > 0) {
                rated++;
                good += i.rating >= 4 ? 1 : 0;
            }
        }
        store.seed.thirdOrders.stream().filter(o -> o.doctorId == d.id && o.status == 3).forEach(o -> served.add(o.patientId));
        store.seed.registerOrders.stream().filter(o -> o.doctorId == d.id && o.registerStatus == 2).forEach(o -> served.add(o.patientId));
        Store.Dept dept = store.dept(d.hospitalId, d.secondaryDeptId);
        Store.Dict title = store.dict("ZC001", d.titlesDictId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", d.name);
        m.put("iconUrl", d.iconUrl);
        m.put("titlesDictName", title == null ? "" : title.name);
        m.put("secondaryDeptName", dept == null ? "" : dept.name);
        m.put("serviceNum", served.size());
        m.put("praiseRate", rated == 0 ? "" : String.valueOf(Math.round(good * 100.0 / rated)));
        return BackendServer.ok(m);
    }

    /** today=true counts the records made today, false all of them. */
    private static BackendServer.Answer statistical(Store store, BackendServer.Req r) {
        boolean today = Boolean.parseBoolean(r.param("today"));
        String day = LocalDate.now().format(DAY);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String figure : Arrays.asList("registerNum", "inquiryNum", "consultNum", "referralNum", "prescriptionNum")) {
            int n = 0;
            if (FIGURES.containsKey(figure)) {
                for (String time : FIGURES.get(figure).apply(store, r.doctor.id)) {
                    n += !today || (time != null && time.startsWith(day)) ? 1 : 0;
                }
            }
            m.put(figure, n);
        }
        return BackendServer.ok(m);
    }

    private static BackendServer.Answer inquiryCount(Store store, BackendServer.Req r) {
        int waiting = 0;
        int under = 0;
        for (Inquiry i : store.seed.inquiries) {
            if (i.doctorId == r.doctor.id) {
                waiting += i.inquiryStatus == 0 ? 1 : 0;
                under += i.inquiryStatus == 1 ? 1 : 0;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("waitInquiry", waiting);
        m.put("inquiring", under);
        return BackendServer.ok(m);
    }

    /** The notices of the doctor's hospital, newest first. */
    private static BackendServer.Answer notices(Store store, BackendServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        store.seed.notices.stream().filter(n -> n.hospitalId == r.doctor.hospitalId)
                .sorted((a, b) -> b.publishTime.compareTo(a.publishTime)).forEach(n -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", n.id);
                    m.put("articleTitle", n.articleTitle);
                    list.add(m);
                });
        return BackendServer.ok(Map.of("list", list));
    }

    private static BackendServer.Answer notice(Store store, BackendServer.Req r) {
        for (Notice n : store.seed.notices) {
            if (n.id == r.intParam("noticeId") && n.hospitalId == r.doctor.hospitalId) {
                return BackendServer.ok(Map.of("articleContent", n.articleContent));
            }
        }
        return BackendServer.fail(BackendServer.NOT_FOUND, "公告不存在");
    }

    /** The parameters the prescription pages take: the doctor's, and the page (2 the list, 3 prescribing). */
    private static BackendServer.Answer prescriptionPage(Store store, BackendServer.Req r) {
        Store.Doctor d = r.doctor;
        Store.Hospital h = store.hospital(d.hospitalId);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("applyDoctorId", String.valueOf(d.id));
        m.put("applyDoctorName", d.name);
        m.put("applyDoctorAccid", d.yxAccid);
        m.put("applyDoctorHospitalId", String.valueOf(d.hospitalId));
        m.put("applyDoctorHospitalName", h == null ? "" : h.name);
        m.put("applyDoctorDepartmentId", String.valueOf(d.secondaryDeptId));
        m.put("type", r.param("type"));
        return BackendServer.ok(m);
    }

    // ---------------------------------------------------------------- service prices

    private static BackendServer.Answer services(Store store, BackendServer.Req r) {
        List<Service> list = new ArrayList<>();
        store.seed.services.stream().filter(v -> v.doctorId == r.doctor.id).forEach(list::add);
        return BackendServer.ok(list);
    }

    /** A price of 0 to 100000 yuan with at most two decimals, for one of the doctor's services. */
    private static BackendServer.Answer setPrice(Store store, BackendServer.Req r) {
        String price = r.param("price") == null ? "" : r.param("price").trim();
        if (!price.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(price) > 100000) {
            return BackendServer.fail(BackendServer.BAD_REQUEST, price.isEmpty() ? "请输入价格" : "价格应为0-100000元，最多两位小数");
        }
        for (Service v : store.seed.services) {
            if (v.doctorId == r.doctor.id && v.serverId == r.intParam("serverTypeId")) {
                v.price = Double.parseDouble(price);
                return BackendServer.ok(null);
            }
        }
        return BackendServer.fail(BackendServer.NOT_FOUND, "服务不存在");
    }

    // ---------------------------------------------------------------- lists

    /** The page (from 1) of the list; an empty list past its end. */
    static <T> List<T> page(List<T> list, BackendServer.Req r, String pageName, String sizeName) {
        return BackendServer.page(list, r.intParam(pageName), r.intParam(sizeName) > 0 ? r.intParam(sizeName) : 20);
    }

    /** Newest first: records compare by their time, later first. */
    private static int newestFirst(String a, String b) {
        return String.valueOf(b).compareTo(String.valueOf(a));
    }

    private static BackendServer.Answer registerOrders(Store store, BackendServer.Req r) {
        List<RegisterOrder> found = new ArrayList<>();
        for (RegisterOrder o : store.seed.registerOrders) {
            if (o.doctorId == r.doctor.id && (r.blank("registerStatus") || o.registerStatus == r.intParam("registerStatus"))) {
                found.add(o);
            }
        }
        found.sort((a, b) -> newestFirst(a.orderTime, b.orderTime));
        List<Map<String, Object>> list = new ArrayList<>();
        for (RegisterOrder o : page(found, r, "pageNum", "pageSize")) {
            list.add(registerView(store, r.doctor, o));
        }
        return BackendServer.ok(Map.of("list", list));
    }

    private static BackendServer.Answer registerOrder(Store store, BackendServer.Req r) {
        for (RegisterOrder o : store.seed.registerOrders) {
            if (o.orderNo.equals(r.param("orderNo")) && o.doctorId == r.doctor.id) {
                return BackendServer.ok(registerView(store, r.doctor, o));
            }
        }
        return BackendServer.fail(BackendServer.NOT_FOUND, "挂号订单不存在");
    }

    private static Map<String, Object> registerView(Store store, Store.Doctor d, RegisterOrder o) {
        Store.Patient p = patient(store, o.patientId);
        Store.Hospital h = store.hospital(d.hospitalId);
        Store.Dept dept = store.dept(d.hospitalId, d.firstDeptId);
        Store.Dict title = store.dict("ZC001", d.titlesDictId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", o.orderNo);
        m.put("registerStatus", o.registerStatus);
        m.put("visitTime", o.visitTime);
        m.put("orderTime", o.orderTime);
        m.put("iconUrl", d.iconUrl);
        m.put("doctorName", d.name);
        m.put("titlesDictName", title == null ? "" : title.name);
        m.put("hospitalName", h == null ? "" : h.name);
        m.put("firstDeptName", dept == null ? "" : dept.name);
        m.put("patientMdlName", p == null ? "" : p.name);
        m.put("medicalCardNum", p == null ? "" : p.medicalCardNum);
        return m;
    }

    /** inquiryStatus and inquiryTypeId (a business type code) filter when they are given. */
    private static BackendServer.Answer inquiries(Store store, BackendServer.Req r) {
        List<Inquiry> found = new ArrayList<>();
        for (Inquiry i : store.seed.inquiries) {
            if (i.doctorId == r.doctor.id && (r.blank("inquiryStatus") || i.inquiryStatus == r.intParam("inquiryStatus"))
                    && (r.blank("inquiryTypeId") || i.businessTypeCode.equals(r.param("inquiryTypeId")))) {
                found.add(i);
            }
        }
        found.sort((a, b) -> newestFirst(a.orderTime, b.orderTime));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Inquiry i : page(found, r, "pageNum", "pageSize")) {
            Store.Patient p = patient(store, i.patientId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderNo", i.orderNo);
            m.put("inquiryStatus", i.inquiryStatus);
            m.put("businessTypeCode", i.businessTypeCode);
            m.put("businessTypeName", TYPE_NAMES.get(i.businessTypeCode));
            m.put("patientMdlId", i.patientId);
            m.put("patientMdlName", p == null ? "" : p.name);
            m.put("gender", p == null ? 0 : p.gender);
            m.put("age", p == null ? "" : String.valueOf(p.age));
            m.put("yxAccId", p == null ? "" : p.yxAccId);
            m.put("illnessDescription", i.illnessDescription);
            m.put("startTime", i.startTime);
            m.put("endTime", i.endTime);
            list.add(m);
        }
        return BackendServer.ok(Map.of("list", list));
    }

    /** The "my patients" orders; status filters when it is given. */
    private static BackendServer.Answer thirdOrders(Store store, BackendServer.Req r) {
        List<ThirdOrder> found = new ArrayList<>();
        for (ThirdOrder o : store.seed.thirdOrders) {
            if (o.doctorId == r.doctor.id && (r.blank("status") || o.status == r.intParam("status"))
                    && (r.blank("patientMdlId") || o.patientId == r.intParam("patientMdlId"))) {
                found.add(o);
            }
        }
        found.sort((a, b) -> newestFirst(a.orderTime, b.orderTime));
        List<Map<String, Object>> list = new ArrayList<>();
        for (ThirdOrder o : page(found, r, "pageNum", "pageSize")) {
            Store.Patient p = patient(store, o.patientId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderno", o.orderNo);
            m.put("inquirystatus", o.status);
            m.put("inquirystatusname", THIRD_STATUS[o.status]);
            m.put("ordertime", o.orderTime);
            m.put("startclinicaltime", o.startTime);
            m.put("endclinicaltime", o.endTime);
            m.put("patientid", o.patientId);
            m.put("patientname", p == null ? "" : p.name);
            m.put("gender", p == null ? "" : p.gender == 1 ? "男" : "女");
            m.put("age", p == null ? "" : p.age + "岁");
            m.put("patientaccid", p == null ? "" : p.yxAccId);
            list.add(m);
        }
        return BackendServer.ok(Map.of("list", list));
    }

    /** type 0 checks, 1 lab tests, 2 both; newest first. */
    private static BackendServer.Answer requisitions(Store store, BackendServer.Req r) {
        int type = r.intParam("type");
        List<Requisition> found = new ArrayList<>();
        store.seed.requisitions.stream().filter(q -> q.doctorId == r.doctor.id && (type == 2 || q.type == type)).forEach(found::add);
        found.sort((a, b) -> newestFirst(a.createTime, b.createTime));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Requisition q : found) {
            Store.Patient p = patient(store, q.patientId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("requisitionNo", q.requisitionNo);
            m.put("patientMdlName", p == null ? "" : p.name);
            m.put("genderName", p == null ? "" : p.gender == 1 ? "男" : "女");
            m.put("age", p == null ? "" : String.valueOf(p.age));
            m.put("checkTypeDes", q.type == 0 ? "检查" : "检验");
            m.put("createTime", q.createTime);
            list.add(m);
        }
        return BackendServer.ok(list);
    }

    private static BackendServer.Answer requisition(Store store, BackendServer.Req r) {
        for (Requisition q : store.seed.requisitions) {
            if (q.requisitionNo.equals(r.param("requisitionNo")) && q.doctorId == r.doctor.id) {
                Store.Patient p = patient(store, q.patientId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("patientMdlName", p == null ? "" : p.name);
                m.put("patientMdlCardNum", p == null ? "" : p.medicalCardNum);
                m.put("checkNameList", q.checkNameList);
                m.put("checkPurpose", q.checkPurpose);
                m.put("checkNotes", q.checkNotes);
                m.put("createTime", q.createTime);
                m.put("doctorName", r.doctor.name);
                m.put("validity", q.validity);
                return BackendServer.ok(m);
            }
        }
        return BackendServer.fail(BackendServer.NOT_FOUND, "申请单不存在");
    }

    // ---------------------------------------------------------------- schedule

    /**
     * This week, Monday to Sunday ("M/d"), each day with every period the doctor has a slot in
     * (so that the days line up): online slots list their service with the places left (open less
     * the consultations booked in it), appointment slots their rank.
     */
    private static BackendServer.Answer week(Store store, BackendServer.Req r, boolean online) {
        List<Slot> slots = new ArrayList<>();
        for (Slot s : online ? store.seed.onlineSlots : store.seed.appointmentSlots) {
            if (s.doctorId == r.doctor.id) {
                slots.add(s);
            }
        }
        TreeSet<String> periods = new TreeSet<>();
        slots.forEach(s -> periods.add(s.start + "-" + s.end));
        LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
        List<Map<String, Object>> days = new ArrayList<>();
        for (int week = 1; week <= 7; week++) {
            LocalDate date = monday.plusDays(week - 1);
            List<Map<String, Object>> periodList = new ArrayList<>();
            for (String period : periods) {
                String[] se = period.split("-");
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("start", se[0]);
                p.put("end", se[1]);
                List<Map<String, Object>> serverList = new ArrayList<>();
                for (Slot s : slots) {
                    if (s.week == week && s.start.equals(se[0]) && s.end.equals(se[1])) {
                        if (online) {
                            serverList.add(server(store, r.doctor.id, s, date));
                        } else {
                            p.put("rankName", s.rankName);
                        }
                    }
                }
                if (online) {
                    p.put("serverList", serverList);
                }
                periodList.add(p);
            }
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("week", week);
            day.put("date", date.getMonthValue() + "/" + date.getDayOfMonth());
            day.put("periodList", periodList);
            days.add(day);
        }
        return BackendServer.ok(slots.isEmpty() ? new ArrayList<>() : days);
    }

    private static Map<String, Object> server(Store store, int doctorId, Slot s, LocalDate date) {
        String from = date.format(DAY) + " " + s.start;
        String to = date.format(DAY) + " " + s.end;
        long booked = store.seed.inquiries.stream().filter(i -> i.doctorId == doctorId && i.businessTypeCode.equals(s.code)
                && i.orderTime.compareTo(from) >= 0 && i.orderTime.compareTo(to) < 0).count();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", s.code);
        m.put("serverTypeName", "");
        m.put("openNum", s.openNum);
        m.put("remainOpenNum", Math.max(0, s.openNum - booked));
        return m;
    }

    static Store.Patient patient(Store store, int id) {
        for (Store.Patient p : store.seed.patients) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }
}
