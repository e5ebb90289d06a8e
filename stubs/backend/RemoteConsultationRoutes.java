// Stand-in for the backend's remote consultation area (part of BackendServer): remote consultation,
// imaging and ECG orders, the hospitals, departments, doctors and MDT teams they are made with, their
// doctors, supplementary materials, opinions and conclusion, the conclusion report (a PDF made from
// the order) and the payment of an order. Records live in Store.Seed (remoteService, mdtTeams,
// remoteOrders); every answer is computed from the request and the store. The payment part answers
// unpaid: nothing here marks an order paid, so an unpaid order closes when its payment time is up.
package backend;

import backend.BackendServer.Answer;
import backend.BackendServer.Req;

import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.BAD_REQUEST;
import static backend.BackendServer.CONFLICT;
import static backend.BackendServer.FORBIDDEN;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.SUCCESS;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

/**
 * Answers each route from the lists in the store's seed, and changes an order's status only when a
 * handler touches it: settle runs for every order in list and for the order found by number in
 * each other order handler, so an unpaid order past its pay time turns cancelled and CLOSED on the
 * next request rather than on a timer. The payment values that pay hands back are built locally
 * from the order number, a hash of the client id and random hex, instead of coming from a payment
 * provider.
 */
final class RemoteConsultationRoutes {

    /** How the hospitals' remote consultation service runs: who writes proposals, its price, the time to pay. */
    static class Service {
        int proposalType;
        int serviceDays;
        String price;
        int payMinutes;
    }

    static class MdtTeam {
        int id;
        String mdtName;
        int hospitalId;
        String iconUrl;
        List<Integer> doctorIds = new ArrayList<>();
    }

    /** A doctor of an order: role 1 the applicant (writes the conclusion), 2 a consultation doctor, 0 one invited later. */
    static class Member {
        int doctorId;
        int role;
        int needWriteProposal;
        String proposalDes;
        int reminded;
    }

    static class Attachment {
        String attachDes;
        String createName;
        String createTime;
        List<String> urls = new ArrayList<>();
    }

    static class Order {
        String orderNo;
        /** 1 remote consultation, 7 remote imaging, 8 remote ECG */
        int showType;
        String teamId;
        /** 1 in consultation, 2 cancelled, 3 finished, 4 waiting for payment */
        int status;
        /** 3 while a refund is under review */
        int reviewStatus;
        /** "1" free, "2" paid */
        String consType;
        /** CREATED, PENDING (a payment was started), PAYED, CLOSED; null for a free order */
        String payStatus;
        String payPrice;
        String payOrderNo;
        String payOrderCreateTime;
        String payExpireTime;
        String createTime;
        String medicalCardNum;
        String patientMdlName;
        /** 0 female, 1 male, 2 unknown */
        int patientGender = 2;
        int patientAge;
        String appealDes;
        String conclusionDes;
        String consultationEndTime;
        int mdtGroupId;
        List<Member> members = new ArrayList<>();
        List<Attachment> attachments = new ArrayList<>();
        /** The patient's record (height, weight, histories ...) as the consultation info shows it. */
        Map<String, String> patientInfo = new LinkedHashMap<>();
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final Store store;
    private int nextOrder;

    private RemoteConsultationRoutes(Store store) {
        this.store = store;
        nextOrder = store.seed.remoteOrders.size() + 1;
        for (Order o : store.seed.remoteOrders) {
            // the seed's unpaid orders count as made when the server starts
            if (o.status == 4 && o.payExpireTime == null) {
                o.payOrderCreateTime = now(0);
                o.payExpireTime = now(store.seed.remoteService.payMinutes);
            }
        }
    }

    static void add(BackendServer s) {
        RemoteConsultationRoutes a = new RemoteConsultationRoutes(s.store);
        String p = "/hospital-doctor/remoteConsultation/";
        s.route("GET", p + "list/status", true, a::list);
        s.route("GET", p + "record/detail", true, a::detail);
        s.route("GET", p + "service/echo", true, a::service);
        s.route("GET", p + "checkPatientName", true, a::checkPatientName);
        s.route("GET", p + "getOrderNo", true, a::orderNo);
        s.route("GET", p + "hospital/list", true, a::hospitals);
        s.route("GET", p + "list/hospital/dept/{hospitalId}", true, s::openDepartments);
        s.route("POST", p + "list/dept/doctor", true, a::deptDoctors);
        s.route("POST", p + "search/doctor", true, a::searchDoctors);
        s.route("GET", p + "doctorMdt/list", true, a::mdtTeams);
        s.route("POST", p + "writeProposal/dept/list", true, a::proposalDepts);
        s.route("GET", p + "writeProposal/doctor/list", true, a::proposalDoctors);
        s.route("POST", p + "v2/create", true, a::create);
        s.route("POST", p + "payment/applyRefund/{orderNo}", true, a::applyRefund);
        s.route("POST", p + "payment/pay", true, a::pay);
        s.route("GET", p + "payment/query", true, a::payQuery);
        s.route("GET", p + "report/export", true, a::report);
        s.route("GET", p + "list/doctor", true, a::doctors);
        s.route("POST", p + "add/doctor", true, a::addDoctors);
        s.route("POST", p + "delete/doctor", true, a::deleteDoctors);
        s.route("GET", p + "list/attachment", true, a::attachments);
        s.route("POST", p + "add/attachment", true, a::addAttachment);
        s.route("POST", p + "remind/submitProposal", true, a::remind);
        s.route("POST", p + "submit/proposalOrConclusion", true, a::proposalOrConclusion);
        s.route("GET", p + "patient/info", true, a::patientInfo);
    }

    // ---------------------------------------------------------------- helpers

    private static String now(int plusMinutes) {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date(System.currentTimeMillis() + plusMinutes * 60000L));
    }

    /** An unpaid order whose time to pay is up is closed (cancelled); a paid one goes into consultation. */
    private static void settle(Order o) {
        if (o.status != 4) {
            return;
        }
        if ("PAYED".equals(o.payStatus)) {
            o.status = 1;
            return;
        }
        try {
            if (new SimpleDateFormat(TIME, Locale.CHINA).parse(o.payExpireTime).getTime() <= System.currentTimeMillis()) {
                o.status = 2;
                o.payStatus = "CLOSED";
            }
        } catch (ParseException | NullPointerException e) {
            o.status = 2;
            o.payStatus = "CLOSED";
        }
    }

    private static Member member(Order o, int doctorId) {
        for (Member m : o.members) {
            if (m.doctorId == doctorId) {
                return m;
            }
        }
        return null;
    }

    /** The order of that number that the doctor takes part in, settled, or null. */
    private Order order(Req r) {
        String no = r.param("orderNo");
        for (Order o : store.seed.remoteOrders) {
            if (o.orderNo.equals(no) && member(o, r.doctor.id) != null) {
                settle(o);
                return o;
            }
        }
        return null;
    }

    private MdtTeam team(String id) {
        for (MdtTeam t : store.seed.mdtTeams) {
            if (String.valueOf(t.id).equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** The doctor ids a request lists under the key ([{doctorId: ..}, ..]). */
    private static List<Integer> doctorIds(Req r, String key) {
        List<Integer> ids = new ArrayList<>();
        JsonElement e = r.body.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                ids.add(item.getAsJsonObject().get("doctorId").getAsInt());
            }
        }
        return ids;
    }

    private static List<Integer> ints(Req r, String key) {
        List<Integer> list = new ArrayList<>();
        JsonElement e = r.body.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item.getAsInt());
            }
        }
        return list;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private String hospitalName(int id) {
        Store.Hospital h = store.hospital(id);
        return h == null ? "" : h.name;
    }

    private String deptName(Store.Doctor d, int deptId) {
        Store.Dept dept = store.dept(d.hospitalId, deptId);
        return dept == null ? "" : dept.name;
    }

    private boolean available(Store.Doctor d) {
        return d.state == Store.APPROVED && !d.disabled && d.name != null;
    }

    /** A doctor as the pickers list one (DeptDoctorListBean, WriteProposalListBean, ParticipateDoctorBean). */
    private Map<String, Object> doctorView(Store.Doctor d) {
        Store.Dict title = store.dict("ZC001", d.titlesDictId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("name", d.name);
        m.put("hospitalId", d.hospitalId);
        m.put("hospitalName", hospitalName(d.hospitalId));
        m.put("firstDeptName", deptName(d, d.firstDeptId));
        m.put("secondaryDeptName", deptName(d, d.secondaryDeptId));
        m.put("titlesDictName", title == null ? "" : title.name);
        m.put("iconUrl", text(d.iconUrl));
        m.put("yxAccid", d.yxAccid);
        return m;
    }

    private static String genderName(Order o) {
        return o.patientGender == 0 ? "女" : o.patientGender == 1 ? "男" : "";
    }

    /** The order whose team chat it is (teamId), for a doctor of the order: its number. */
    private Answer orderNo(Req r) {
        for (Order o : store.seed.remoteOrders) {
            if (o.teamId != null && o.teamId.equals(r.param("teamId")) && member(o, r.doctor.id) != null) {
                return ok(o.orderNo);
            }
        }
        return fail(NOT_FOUND, "会诊订单不存在");
    }

    /** The team chats of the doctor's orders, as the IM server names them: [{"tid", "name"}]. */
    static List<Map<String, String>> teams(Store store, int doctorId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Order o : store.seed.remoteOrders) {
            if (o.teamId != null && member(o, doctorId) != null) {
                list.add(Map.of("tid", o.teamId, "name", businessType(o) + "-" + o.patientMdlName));
            }
        }
        return list;
    }

    private static String businessType(Order o) {
        return o.showType == 7 ? "远程影像" : o.showType == 8 ? "远程心电" : o.mdtGroupId != 0 ? "多学科会诊" : "远程会诊";
    }

    /** What the list row and the detail share, seen by the doctor `me`. */
    private Map<String, Object> summary(Order o, Store.Doctor me) {
        List<String> names = new ArrayList<>();
        Store.Doctor first = null;
        for (Member m : o.members) {
            Store.Doctor d = store.doctorById(m.doctorId);
            if (m.role == 2 && d != null) {
                names.add(d.name);
                first = first == null ? d : first;
            }
        }
        MdtTeam team = team(String.valueOf(o.mdtGroupId));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", o.orderNo);
        m.put("teamId", text(o.teamId));
        m.put("consultationStatus", o.status);
        m.put("consultationStatusDes", new String[]{"", "会诊中", "已取消", "已完成", "待支付"}[o.status]);
        m.put("reviewStatus", o.reviewStatus);
        m.put("consType", o.consType);
        m.put("currentDoctorRoleType", member(o, me.id).role);
        m.put("businessType", businessType(o));
        m.put("createTime", o.createTime);
        m.put("medicalCardNum", o.medicalCardNum);
        m.put("patientMdlName", o.patientMdlName);
        m.put("patientGender", o.patientGender);
        m.put("patientGenderName", genderName(o));
        m.put("patientAge", o.patientAge);
        m.put("appealDes", o.appealDes);
        m.put("conclusionDes", text(o.conclusionDes));
        m.put("consultationEndTime", text(o.consultationEndTime));
        m.put("mdtName", team == null ? "" : team.mdtName);
        m.put("consDoctorName", team != null ? team.mdtName : String.join("、", names));
        m.put("consHospitalName", first == null ? "" : hospitalName(first.hospitalId));
        m.put("consSecondaryDeptName", first == null ? "" : deptName(first, first.secondaryDeptId));
        m.put("payStatus", o.payStatus);
        m.put("payPrice", o.payPrice);
        m.put("payOrderNo", o.payOrderNo);
        m.put("payOrderCreateTime", o.payOrderCreateTime);
        m.put("payOrderExpireTime", o.payExpireTime);
        return m;
    }

    // ---------------------------------------------------------------- orders

    /** The doctor's orders of one kind (sessionType) and status ("0" all), newest first, by page. */
    private Answer list(Req r) {
        String status = r.blank("status") ? "0" : r.param("status");
        int page = Math.max(1, r.intParam("pageNum"));
        int size = r.intParam("pageSize") > 0 ? r.intParam("pageSize") : 10;
        List<Order> found = new ArrayList<>();
        for (Order o : store.seed.remoteOrders) {
            settle(o);
            if (o.showType == r.intParam("sessionType") && member(o, r.doctor.id) != null
                    && ("0".equals(status) || status.equals(String.valueOf(o.status)))) {
                found.add(o);
            }
        }
        found.sort((a, b) -> b.createTime.compareTo(a.createTime));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : BackendServer.page(found, page, size)) {
            rows.add(summary(o, r.doctor));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", found.size());
        data.put("totalPageNum", (found.size() + size - 1) / size);
        data.put("currentPage", page);
        data.put("currentList", rows);
        return ok(data);
    }

    private Answer detail(Req r) {
        Order o = order(r);
        if (o == null) {
            return fail(NOT_FOUND, "会诊订单不存在");
        }
        Member me = member(o, r.doctor.id);
        Map<String, Object> data = summary(o, r.doctor);
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> writers = new ArrayList<>();
        for (Member m : o.members) {
            Store.Doctor d = store.doctorById(m.doctorId);
            Map<String, Object> view = doctorView(d);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("doctorId", d.id);
            v.put("doctorName", d.name);
            v.put("doctorIconUrl", text(d.iconUrl));
            v.put("doctorType", m.role);
            v.put("yxAccid", d.yxAccid);
            v.put("needWriteProposal", m.needWriteProposal);
            v.put("proposalDes", text(m.proposalDes));
            v.put("secondaryDeptName", view.get("secondaryDeptName"));
            v.put("titlesDictName", view.get("titlesDictName"));
            all.add(v);
            if (m.needWriteProposal == 1) {
                writers.add(v);
            }
        }
        MdtTeam team = team(String.valueOf(o.mdtGroupId));
        data.put("mdtGroupId", o.mdtGroupId);
        data.put("mdtPeopleNum", team == null ? 0 : team.doctorIds.size());
        data.put("currentDoctorInTeamStatus", 1);
        data.put("currentDoctorNeedWriteProposal", me.needWriteProposal);
        data.put("proposalDes", text(me.proposalDes));
        data.put("allDoctorList", all);
        data.put("needWriteProposalDoctorList", writers);
        return ok(data);
    }

    private Answer service(Req r) {
        Service s = store.seed.remoteService;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hospitalId", r.doctor.hospitalId);
        data.put("proposalType", s.proposalType);
        data.put("serviceDays", s.serviceDays);
        return ok(data);
    }

    /** True when the record number is new or already the patient's; false (with why) when another patient has it. */
    private Answer checkPatientName(Req r) {
        if (r.blank("medicalNo") || r.blank("patientName")) {
            return new Answer(SUCCESS, "请填写病案号和患者姓名", false);
        }
        for (Order o : store.seed.remoteOrders) {
            if (o.medicalCardNum.equals(r.param("medicalNo").trim()) && !o.patientMdlName.equals(r.param("patientName").trim())) {
                return new Answer(SUCCESS, "病案号" + o.medicalCardNum + "已登记为其他患者，请核对患者姓名", false);
            }
        }
        return ok(true);
    }

    /** Every hospital: type 1 the doctor's own, 2 the cooperating ones. */
    private Answer hospitals(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Hospital h : store.seed.hospitals) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("hospitalId", h.id);
            m.put("hospitalName", h.name);
            m.put("type", h.id == r.doctor.hospitalId ? 1 : 2);
            list.add(m);
        }
        return ok(list);
    }

    /** The hospital's doctors in the listed departments (first or second level). */
    private Answer deptDoctors(Req r) {
        List<Integer> depts = ints(r, "deptIdList");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Doctor d : store.seed.doctors) {
            if (available(d) && d.hospitalId == r.intParam("hospitalId")
                    && (depts.contains(d.firstDeptId) || depts.contains(d.secondaryDeptId))) {
                list.add(doctorView(d));
            }
        }
        return ok(list);
    }

    /** Doctors of the listed hospitals whose name holds the keyword. */
    private Answer searchDoctors(Req r) {
        List<Integer> hospitals = ints(r, "hospitalIdList");
        String key = r.blank("doctorName") ? "" : r.param("doctorName").trim();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Doctor d : store.seed.doctors) {
            if (available(d) && hospitals.contains(d.hospitalId) && !key.isEmpty() && d.name.contains(key)) {
                list.add(doctorView(d));
            }
        }
        return ok(list);
    }

    private Answer mdtTeams(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (MdtTeam t : store.seed.mdtTeams) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.id);
            m.put("mdtName", t.mdtName);
            m.put("count", t.doctorIds.size());
            m.put("hospitalName", hospitalName(t.hospitalId));
            m.put("iconUrl", text(t.iconUrl));
            list.add(m);
        }
        return ok(list);
    }

    /** The chosen doctors (or the team's) by hospital and department, for picking the departments that write the proposal. */
    private Answer proposalDepts(Req r) {
        List<Integer> ids = doctorIds(r, "consDoctorItemDtoList");
        MdtTeam team = team(r.param("mdtGroupId"));
        if (team != null) {
            ids = team.doctorIds;
        }
        Map<String, Map<String, List<Store.Doctor>>> byHospital = new LinkedHashMap<>();
        for (int id : ids) {
            Store.Doctor d = store.doctorById(id);
            if (d != null) {
                byHospital.computeIfAbsent(hospitalName(d.hospitalId), k -> new LinkedHashMap<>())
                        .computeIfAbsent(deptName(d, d.secondaryDeptId), k -> new ArrayList<>()).add(d);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Store.Doctor>>> h : byHospital.entrySet()) {
            List<Map<String, Object>> depts = new ArrayList<>();
            for (Map.Entry<String, List<Store.Doctor>> dept : h.getValue().entrySet()) {
                List<String> names = new ArrayList<>();
                List<Map<String, Object>> doctors = new ArrayList<>();
                for (Store.Doctor d : dept.getValue()) {
                    names.add(d.name);
                    doctors.add(doctorView(d));
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("secondaryDeptName", dept.getKey());
                m.put("deptPeopleNum", names.size());
                m.put("deptDoctorNameList", names);
                m.put("doctorInfoVos", doctors);
                depts.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("hospitalName", h.getKey());
            m.put("deptItemVoList", depts);
            list.add(m);
        }
        return ok(list);
    }

    /** The MDT team's doctors, who may write the proposal. */
    private Answer proposalDoctors(Req r) {
        MdtTeam team = team(r.param("mdtGroupId"));
        if (team == null) {
            return fail(NOT_FOUND, "MDT工作组不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : team.doctorIds) {
            list.add(doctorView(store.doctorById(id)));
        }
        return ok(list);
    }

    /**
     * Creates an order with the chosen doctors (or the MDT team's) and its team chat. A free order
     * (consType 1) starts in consultation; a paid one (2) waits for payment of the service price.
     */
    private Answer create(Req r) {
        int showType = r.intParam("sessionType");
        if (r.blank("appealDes") || r.blank("medicalCardNum") || r.blank("patientMdlName")) {
            return fail(BAD_REQUEST, "请填写完整的会诊信息");
        }
        if (showType != 1 && showType != 7 && showType != 8 || !"1".equals(r.param("consType")) && !"2".equals(r.param("consType"))) {
            return fail(BAD_REQUEST, "会诊类型有误");
        }
        List<Integer> ids = doctorIds(r, "consDoctorList");
        MdtTeam team = null;
        if (!r.blank("mdtGroupId")) {
            team = team(r.param("mdtGroupId"));
            if (team == null) {
                return fail(NOT_FOUND, "MDT工作组不存在");
            }
            ids = team.doctorIds;
        }
        if (ids.isEmpty()) {
            return fail(BAD_REQUEST, "请选择会诊医生或团队");
        }
        List<Integer> writers = doctorIds(r, "writeProposalDoctorList");
        Order o = new Order();
        o.orderNo = String.format(Locale.ROOT, "RC%s%04d", now(0).substring(0, 10).replace("-", ""), nextOrder++);
        o.teamId = "tm" + o.orderNo;
        o.showType = showType;
        o.consType = r.param("consType");
        o.createTime = now(0);
        o.medicalCardNum = r.param("medicalCardNum").trim();
        o.patientMdlName = r.param("patientMdlName").trim();
        o.appealDes = r.param("appealDes").trim();
        o.mdtGroupId = team == null ? 0 : team.id;
        // the patient's sex and age as the store has them under the record number
        for (Store.Patient p : store.seed.patients) {
            if (o.medicalCardNum.equals(p.medicalCardNum)) {
                o.patientGender = p.gender == 1 ? 1 : 0;
                o.patientAge = p.age;
            }
        }
        for (Order known : store.seed.remoteOrders) {
            if (o.medicalCardNum.equals(known.medicalCardNum)) {
                o.patientGender = known.patientGender;
                o.patientAge = known.patientAge;
            }
        }
        Member applicant = new Member();
        applicant.doctorId = r.doctor.id;
        applicant.role = 1;
        o.members.add(applicant);
        List<Integer> all = new ArrayList<>(ids);
        all.addAll(writers);
        for (int id : all) {
            if (store.doctorById(id) == null) {
                return fail(NOT_FOUND, "医生不存在");
            }
            if (member(o, id) == null) {
                Member m = new Member();
                m.doctorId = id;
                m.role = 2;
                m.needWriteProposal = writers.contains(id) ? 1 : 0;
                o.members.add(m);
            }
        }
        o.status = 1;
        if ("2".equals(o.consType)) {
            o.status = 4;
            o.payStatus = "CREATED";
            o.payPrice = store.seed.remoteService.price;
            o.payOrderNo = "PAY" + o.orderNo;
            o.payOrderCreateTime = o.createTime;
            o.payExpireTime = now(store.seed.remoteService.payMinutes);
        }
        store.seed.remoteOrders.add(o);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", o.orderNo);
        data.put("teamId", o.teamId);
        data.put("tid", o.teamId);
        data.put("payOrderNo", o.payOrderNo);
        data.put("payAmount", o.payPrice);
        data.put("expireTime", o.payExpireTime);
        return ok(data);
    }

    /**
     * The applicant cancels an unpaid or free order at once; a paid one goes to refund review
     * (reviewStatus 3).
     */
    private Answer applyRefund(Req r) {
        Order o = order(r);
        if (o == null) {
            return fail(NOT_FOUND, "会诊订单不存在");
        }
        if (member(o, r.doctor.id).role != 1) {
            return fail(FORBIDDEN, "仅发起医生可申请退单");
        }
        if (o.status == 2) {
            return fail(CONFLICT, "订单已取消");
        }
        if (o.reviewStatus == 3) {
            return fail(CONFLICT, "退单申请审核中，请勿重复提交");
        }
        if ("PAYED".equals(o.payStatus)) {
            o.reviewStatus = 3;
        } else {
            o.status = 2;
            o.payStatus = o.payStatus == null ? null : "CLOSED";
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderCancel", 1);
        return ok(data);
    }

    // ---------------------------------------------------------------- payment (answers unpaid)

    /** Starts a payment of an unpaid order: the QR content, or what the Alipay or WeChat app is handed. */
    private Answer pay(Req r) {
        Order o = order(r);
        if (o == null) {
            return fail(NOT_FOUND, "会诊订单不存在");
        }
        if (o.status != 4) {
            return fail(CONFLICT, o.status == 2 ? "订单已关闭，请重新下单" : "订单无需支付");
        }
        String channel = r.param("channel") + "/" + r.param("tradeType");
        Map<String, Object> extra = new LinkedHashMap<>();
        if ("WECHAT/QRCODE".equals(channel)) {
            extra.put("codeUrl", "weixin://wxpay/bizpayurl?pr=" + o.payOrderNo);
        } else if ("ALIPAY/APP".equals(channel)) {
            extra.put("orderInfo", "biz_content={\"out_trade_no\":\"" + o.payOrderNo + "\",\"total_amount\":\"" + o.payPrice
                    + "\",\"subject\":\"" + businessType(o) + "\"}&method=alipay.trade.app.pay&timestamp=" + now(0));
        } else if ("WECHAT/APP".equals(channel)) {
            extra.put("appId", "wx" + Integer.toHexString(store.seed.clientId.hashCode()));
            extra.put("partnerId", String.valueOf(r.doctor.hospitalId));
            extra.put("prepayId", "wx" + o.payOrderNo);
            extra.put("nonceStr", Store.randomHex(8));
            extra.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The nonce and sign are random hex, not a signature computed over appId, partnerId,
            // prepayId, nonce and timestamp as WeChat Pay's app payment uses, and the prepayId is
            // made from the pay order number, so the WeChat app has no real prepay order to pay.
            extra.put("sign", Store.randomHex(16));
        } else {
            return fail(BAD_REQUEST, "不支持的支付方式");
        }
        o.payStatus = "PENDING";
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payResponseExtraParam", extra);
        return ok(data);
    }

    private Answer payQuery(Req r) {
        Order o = order(r);
        if (o == null || o.payStatus == null) {
            return fail(NOT_FOUND, "支付订单不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", o.status == 2 ? "CLOSED" : o.payStatus);
        data.put("payPrice", o.payPrice);
        data.put("payExpireTime", o.payExpireTime);
        return ok(data);
    }

    // ---------------------------------------------------------------- doctors of an order

    private Answer doctors(Req r) {
        Order o = order(r);
        if (o == null) {
            return fail(NOT_FOUND, "会诊订单不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member m : o.members) {
            Map<String, Object> v = doctorView(store.doctorById(m.doctorId));
            v.put("currentDoctorRoleType", m.role);
            list.add(v);
        }
        return ok(list);
    }

    /** Invites doctors (or an MDT team's) into an order in consultation; they join with role 0. */
    private Answer addDoctors(Req r) {
        Order o = order(r);
        if (o == null) {
            return fail(NOT_FOUND, "会诊订单不存在");
        }
        if (o.status == 2 || o.status == 3) {
            return fail(CONFLICT, "会诊已结束，不能再邀请医生");
        }
        List<Integer> ids = doctorIds(r, "addDoctorList");
        if (!r.blank("mdtGroupId")) {
            MdtTeam team = team(r.param("mdtGroupId"));
            if (team == null) {
                return fail(NOT_FOUND, "MDT工作组不存在");
            }
            ids = team.doctorIds;
        }
        int added = 0;
        for (int id : ids) {
            if (store.doctorById(id) != null && member(o, id) == null) {
                Member m = new Member();
                m.doctorId = id;
                o.members.add(m);
                added++;
            }
        }
        if (added == 0) {
            return fail(CONFLICT, "所选医生已在会诊中");
        }
        return ok(String.valueOf(added));
    }

    /** Removes invited doctors (role 0); the applicant and the consultation doctors stay. */
    private Answer deleteDoctors(Req r) {
        Order o = order(r);
        if (o == null) {
            return fail(NOT_FOUND, "会诊订单不存在");
        }
        if (o.status == 2 || o.status == 3) {
            return fail(CONFLICT, "会诊已结束，不能移除医生");
        }
        List<Member> gone = new ArrayList<>();
        for (int id : doctorIds(r, "delDoctorList")) {
            Member m = member(o, id);
            if (m == null) {
                return fail(NOT_FOUND, "该医生不在会诊中");
            }
            if (m.role == 1 || m.role == 2) {
                return fail(FORBIDDEN, "发起医生和会诊医生不能移除");
            }
            gone.add(m);
        }
        o.members.removeAll(gone);
        return ok(String.valueOf(gone.size()));
    }

    // ---------------------------------------------------------------- materials, opinions, conclusion

    private Answer attachments(Req r) {
        Order o = order(r);
        if (o == null) {
            return fail(NOT_FOUND, "会诊订单不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Attachment a : o.attachments) {
            List<Map<String, Object>> files = new ArrayList<>();
            for (String url : a.urls) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("attachUrl", url);
                files.add(f);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("attachDes", a.attachDes);
            m.put("createName", a.createName);
            m.put("createTime", a.createTime);
            m.put("attachmentVoList", files);
            list.add(0, m);
        }
        return ok(list);
    }

    private Answer addAttachment(Req r) {
        Order o = order(r);
        if (o == null) {
            return fail(NOT_FOUND, "会诊订单不存在");
        }
        if (o.status == 2 || o.status == 3) {
            return fail(CONFLICT, "会诊已结束，不能再补充资料");
        }
        if (r.blank("attachDes")) {
            return fail(BAD_REQUEST, "请填写补充资料");
        }
        Attachment a = new Attachment();
        a.attachDes = r.param("attachDes").trim();
        a.createName = r.doctor.name;
        a.createTime = now(0);
        JsonElement files = r.body.get("attachmentItemDtoList");
        if (files != null && files.isJsonArray()) {
            for (JsonElement f : files.getAsJsonArray()) {
                a.urls.add(f.getAsJsonObject().get("attachUrl").getAsString());
            }
        }
        o.attachments.add(a);
        return ok(null);
    }

    /** The applicant reminds a doctor who still owes an opinion. */
    private Answer remind(Req r) {
        Order o = order(r);
        if (o == null) {
            return fail(NOT_FOUND, "会诊订单不存在");
        }
        if (member(o, r.doctor.id).role != 1 || o.status != 1) {
            return fail(FORBIDDEN, "仅会诊中的发起医生可提醒");
        }
        Member m = member(o, r.intParam("doctorId"));
        if (m == null || m.needWriteProposal != 1 || m.proposalDes != null && !m.proposalDes.isEmpty()) {
            return fail(CONFLICT, "该医生无需提交或已提交会诊意见");
        }
        m.reminded++;
        return ok(null);
    }

    /**
     * A consultation doctor (role 2) submits the opinion; the applicant (role 1) submits the
     * conclusion once every doctor who has to has written an opinion, which finishes the order.
     */
    private Answer proposalOrConclusion(Req r) {
        Order o = order(r);
        if (o == null) {
            return fail(NOT_FOUND, "会诊订单不存在");
        }
        if (o.status != 1) {
            return fail(CONFLICT, "会诊不在进行中");
        }
        if (r.blank("content")) {
            return fail(BAD_REQUEST, "请填写内容");
        }
        Member me = member(o, r.doctor.id);
        if (me.role == 1) {
            for (Member m : o.members) {
                if (m.needWriteProposal == 1 && (m.proposalDes == null || m.proposalDes.isEmpty())) {
                    return fail(CONFLICT, "还有医生未提交会诊意见");
                }
            }
            o.conclusionDes = r.param("content").trim();
            o.consultationEndTime = now(0);
            o.status = 3;
        } else if (me.role == 2) {
            me.proposalDes = r.param("content").trim();
        } else {
            return fail(FORBIDDEN, "您无需提交会诊意见");
        }
        return ok(null);
    }

    /** The patient's record for the consultation (PatientRecordsBean). */
    private Answer patientInfo(Req r) {
        Order o = order(r);
        if (o == null) {
            return fail(NOT_FOUND, "会诊订单不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>(o.patientInfo);
        data.put("orderNo", o.orderNo);
        data.put("patientMdlName", o.patientMdlName);
        data.put("medicalCardNum", o.medicalCardNum);
        data.put("illnessDescription", o.appealDes);
        return ok(data);
    }

    // ---------------------------------------------------------------- the conclusion report

    /** The finished order's report as a PDF (BackendServer sends FileData as the file itself). */
    private Answer report(Req r) {
        Order o = order(r);
        if (o == null || o.status != 3 || o.conclusionDes == null || o.conclusionDes.isEmpty()) {
            return fail(NOT_FOUND, "会诊报告尚未生成");
        }
        List<String> lines = new ArrayList<>();
        lines.add(businessType(o) + "报告");
        lines.add("");
        lines.add("订单编号：" + o.orderNo);
        lines.add("患者：" + o.patientMdlName + " " + genderName(o) + (o.patientAge > 0 ? " " + o.patientAge + "岁" : ""));
        lines.add((o.showType == 7 ? "影像号：" : o.showType == 8 ? "心电号：" : "病案号：") + o.medicalCardNum);
        wrap(lines, "会诊诉求：" + o.appealDes);
        for (Member m : o.members) {
            Store.Doctor d = store.doctorById(m.doctorId);
            if (m.role == 1) {
                lines.add("申请医生：" + d.name + "（" + hospitalName(d.hospitalId) + "）");
            } else if (m.proposalDes != null && !m.proposalDes.isEmpty()) {
                wrap(lines, d.name + "（" + hospitalName(d.hospitalId) + "）会诊意见：" + m.proposalDes);
            }
        }
        wrap(lines, "会诊结论：" + o.conclusionDes);
        lines.add("结论时间：" + o.consultationEndTime);
        return ok(new BackendServer.FileData("application/pdf", pdf(lines)));
    }

    private static void wrap(List<String> lines, String text) {
        for (String part : text.split("\n")) {
            for (int i = 0; i < part.length(); i += 34) {
                lines.add(part.substring(i, Math.min(part.length(), i + 34)));
            }
        }
    }

    /**
     * A plain A4 PDF of the lines, 36 a page, in the standard Chinese font STSong-Light (not
     * embedded; readers supply it), the text in UCS-2.
     */
    static byte[] pdf(List<String> lines) {
        List<String> pages = new ArrayList<>();
        StringBuilder page = new StringBuilder();
        int y = 0;
        for (String line : lines) {
            if (y < 60) {
                if (page.length() > 0) {
                    pages.add(page.append("ET").toString());
                }
                page = new StringBuilder("BT /F1 14 Tf\n");
                y = 780;
            }
            StringBuilder hex = new StringBuilder();
            for (char c : line.toCharArray()) {
                hex.append(String.format("%04X", (int) c));
            }
            page.append("1 0 0 1 50 ").append(y).append(" Tm <").append(hex).append("> Tj\n");
            y -= 20;
        }
        pages.add(page.append("ET").toString());
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(6 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>");
        objects.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 5 0 R >>");
        objects.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
                + " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
        for (int i = 0; i < pages.size(); i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >>"
                    + " /Contents " + (7 + 2 * i) + " 0 R >>");
            byte[] content = pages.get(i).getBytes(StandardCharsets.US_ASCII);
            objects.add("<< /Length " + content.length + " >>\nstream\n" + pages.get(i) + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }
}
