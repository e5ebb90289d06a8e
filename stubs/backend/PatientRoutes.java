// Stand-in for the app's backend, patients area: the doctor's real-name and unverified patients,
// their groups (one of them the doctor's 默认分组) and tags, and the SMS reminder to get verified.
package backend;

import static backend.BackendServer.BAD_REQUEST;
import static backend.BackendServer.CONFLICT;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PatientRoutes {

    static final String DEFAULT_GROUP = "默认分组";

    /** A doctor's patient group; a patient is in exactly one group of his doctor. */
    static class Group {
        int id;
        int doctorId;
        String name;
    }

    /** A doctor's tag and the patients it holds. */
    static class Label {
        int id;
        int doctorId;
        String name;
        List<Integer> patientIds = new ArrayList<>();
    }

    private PatientRoutes() {
    }

    static void add(BackendServer s) {
        Store st = s.store;
        s.route("GET", "/hospital-doctor/patientGroup/patientAll", true, r -> ok(patientRows(st, r.doctor)));
        s.route("GET", "/hospital-doctor/patientGroup/usableAllPatients", true, r -> ok(patientRows(st, r.doctor)));
        s.route("GET", "/hospital-doctor/patientGroup/groups", true, r -> groups(st, r.doctor));
        s.route("GET", "/hospital-doctor/patientGroup/patientNoRealName", true, r -> unverified(st, r.doctor));
        s.route("GET", "/hospital-doctor/patientGroup/smsReminder/{phone}", true, r -> remind(st, r));
        s.route("POST", "/hospital-doctor/patientGroup/create", true, r -> createGroup(st, r));
        s.route("POST", "/hospital-doctor/patientGroup/delete/{groupId}", true, r -> deleteGroup(st, r));
        s.route("POST", "/hospital-doctor/patientGroup/update", true, r -> updateGroup(st, r));
        s.route("GET", "/hospital-doctor/patientLabel/labels", true, r -> labels(st, r.doctor));
        s.route("POST", "/hospital-doctor/patientLabel/create", true, r -> createLabel(st, r));
        s.route("POST", "/hospital-doctor/patientLabel/delete/{labelId}", true, r -> deleteLabel(st, r));
        s.route("POST", "/hospital-doctor/patientLabel/update", true, r -> updateLabel(st, r));
    }

    // ---------------------------------------------------------------- lookups

    private static List<Store.Patient> patients(Store st, Store.Doctor d, boolean verified) {
        List<Store.Patient> list = new ArrayList<>();
        for (Store.Patient p : st.seed.patients) {
            if (p.doctorId == d.id && p.unverified != verified) {
                list.add(p);
            }
        }
        return list;
    }

    private static Store.Patient patient(Store st, Store.Doctor d, String patientId) {
        for (Store.Patient p : patients(st, d, true)) {
            if (String.valueOf(p.id).equals(patientId)) {
                return p;
            }
        }
        return null;
    }

    private static List<Group> groupsOf(Store st, Store.Doctor d) {
        List<Group> list = new ArrayList<>();
        for (Group g : st.seed.groups) {
            if (g.doctorId == d.id) {
                list.add(g);
            }
        }
        return list;
    }

    private static Group group(Store st, Store.Doctor d, int id) {
        for (Group g : groupsOf(st, d)) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    private static Group defaultGroup(Store st, Store.Doctor d) {
        for (Group g : groupsOf(st, d)) {
            if (DEFAULT_GROUP.equals(g.name)) {
                return g;
            }
        }
        return null;
    }

    private static List<Label> labelsOf(Store st, Store.Doctor d) {
        List<Label> list = new ArrayList<>();
        for (Label l : st.seed.labels) {
            if (l.doctorId == d.id) {
                list.add(l);
            }
        }
        return list;
    }

    private static Label label(Store st, Store.Doctor d, int id) {
        for (Label l : labelsOf(st, d)) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    private static List<String> labelNames(Store st, Store.Patient p) {
        List<String> names = new ArrayList<>();
        for (Label l : st.seed.labels) {
            if (l.doctorId == p.doctorId && l.patientIds.contains(p.id)) {
                names.add(l.name);
            }
        }
        return names;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    // ---------------------------------------------------------------- views

    /** A patient as the group, tag and list beans read him. */
    private static Map<String, Object> patientView(Store st, Store.Patient p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("patientId", String.valueOf(p.id));
        m.put("patientActId", p.id);
        m.put("patientMdlId", p.id);
        m.put("groupId", p.groupId);
        m.put("name", p.name);
        m.put("gender", p.gender);
        m.put("age", String.valueOf(p.age));
        m.put("icon", "");
        m.put("illnessDescription", text(p.illnessDescription));
        m.put("associatedLabelNameList", labelNames(st, p));
        m.put("yxAccId", p.yxAccId);
        m.put("channelSource", p.channelSource);
        return m;
    }

    /** The doctor's real-name patients, each with his initial and group (all patients; those a group or tag may take). */
    private static List<Map<String, Object>> patientRows(Store st, Store.Doctor d) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Patient p : patients(st, d, true)) {
            Map<String, Object> m = patientView(st, p);
            Group g = group(st, d, p.groupId);
            m.put("nameFirstLetter", p.initial);
            m.put("groupName", g == null ? null : g.name);
            list.add(m);
        }
        return list;
    }

    private static BackendServer.Answer groups(Store st, Store.Doctor d) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group g : groupsOf(st, d)) {
            List<Map<String, Object>> members = new ArrayList<>();
            for (Store.Patient p : patients(st, d, true)) {
                if (p.groupId == g.id) {
                    members.add(patientView(st, p));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupId", g.id);
            m.put("groupName", g.name);
            m.put("patientItemInfoList", members);
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentGroupVoList", list);
        return ok(data);
    }

    private static BackendServer.Answer labels(Store st, Store.Doctor d) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Label l : labelsOf(st, d)) {
            List<Map<String, Object>> members = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (Store.Patient p : patients(st, d, true)) {
                if (l.patientIds.contains(p.id)) {
                    members.add(patientView(st, p));
                    names.add(p.name);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("labelId", l.id);
            m.put("labelName", l.name);
            m.put("patientNameList", names);
            m.put("patientItemInfoList", members);
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentLabelVoList", list);
        return ok(data);
    }

    private static BackendServer.Answer unverified(Store st, Store.Doctor d) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Patient p : patients(st, d, false)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("phone", text(p.phone));
            m.put("doctorName", text(d.name));
            list.add(m);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- changes

    /** Texts the doctor's unverified patient at the phone (logged, as SMS codes are). */
    private static BackendServer.Answer remind(Store st, BackendServer.Req r) {
        String phone = r.param("phone");
        for (Store.Patient p : patients(st, r.doctor, false)) {
            if (p.phone != null && !p.phone.isEmpty() && p.phone.equals(phone)) {
                System.out.println("SMS to " + phone + ": " + r.param("doctorName") + "医生提醒您尽快完成实名认证");
                return ok(null);
            }
        }
        return fail(NOT_FOUND, "未找到该患者");
    }

    /** Refuses a new name for a group or tag that is empty or one the doctor already has (taken). */
    private static BackendServer.Answer badName(String name, List<String> taken, String what) {
        if (name == null || name.trim().isEmpty()) {
            return fail(BAD_REQUEST, what + "名称不能为空");
        }
        return taken.contains(name.trim()) ? fail(CONFLICT, what + "名称已存在") : null;
    }

    private static List<String> groupNames(Store st, Store.Doctor d) {
        List<String> names = new ArrayList<>();
        for (Group g : groupsOf(st, d)) {
            names.add(g.name);
        }
        return names;
    }

    private static List<String> labelNames(Store st, Store.Doctor d) {
        List<String> names = new ArrayList<>();
        for (Label l : labelsOf(st, d)) {
            names.add(l.name);
        }
        return names;
    }

    private static BackendServer.Answer createGroup(Store st, BackendServer.Req r) {
        BackendServer.Answer refused = badName(r.param("groupName"), groupNames(st, r.doctor), "分组");
        if (refused != null) {
            return refused;
        }
        Group g = new Group();
        for (Group other : st.seed.groups) {
            g.id = Math.max(g.id, other.id + 1);
        }
        g.doctorId = r.doctor.id;
        g.name = r.param("groupName").trim();
        st.seed.groups.add(g);
        return ok(String.valueOf(g.id));
    }

    /** Deletes a group; its patients go back to 默认分组, which can't be deleted. */
    private static BackendServer.Answer deleteGroup(Store st, BackendServer.Req r) {
        Group g = group(st, r.doctor, r.intParam("groupId"));
        if (g == null) {
            return fail(NOT_FOUND, "分组不存在");
        }
        Group fallback = defaultGroup(st, r.doctor);
        if (g == fallback) {
            return fail(BAD_REQUEST, "默认分组不能删除");
        }
        for (Store.Patient p : st.seed.patients) {
            if (p.doctorId == r.doctor.id && p.groupId == g.id) {
                p.groupId = fallback == null ? 0 : fallback.id;
            }
        }
        st.seed.groups.remove(g);
        return ok(null);
    }

    private static List<Store.Patient> itemPatients(Store st, BackendServer.Req r) {
        List<Store.Patient> list = new ArrayList<>();
        JsonElement items = r.body.get("operationItemList");
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) {
                JsonElement id = e.isJsonObject() ? ((JsonObject) e).get("patientId") : null;
                Store.Patient p = id == null || id.isJsonNull() ? null : patient(st, r.doctor, id.getAsString());
                if (p != null) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * operationType 1 moves the listed patients into the group; 0 takes them out (back to 默认分组)
     * or, when the items name no patient, renames the group to newGroupName (not 默认分组).
     */
    private static BackendServer.Answer updateGroup(Store st, BackendServer.Req r) {
        Group g = group(st, r.doctor, r.intParam("groupId"));
        if (g == null) {
            return fail(NOT_FOUND, "分组不存在");
        }
        Group fallback = defaultGroup(st, r.doctor);
        List<Store.Patient> items = itemPatients(st, r);
        if (r.intParam("operationType") == 0 && items.isEmpty()) {
            if (g == fallback) {
                return fail(BAD_REQUEST, "默认分组不能修改");
            }
            List<String> taken = groupNames(st, r.doctor);
            taken.remove(g.name);
            BackendServer.Answer refused = badName(r.param("newGroupName"), taken, "分组");
            if (refused != null) {
                return refused;
            }
            g.name = r.param("newGroupName").trim();
        }
        for (Store.Patient p : items) {
            if (r.intParam("operationType") == 1) {
                p.groupId = g.id;
            } else if (p.groupId == g.id && fallback != null) {
                p.groupId = fallback.id;
            }
        }
        return ok(null);
    }

    private static BackendServer.Answer createLabel(Store st, BackendServer.Req r) {
        BackendServer.Answer refused = badName(r.param("labelName"), labelNames(st, r.doctor), "标签");
        if (refused != null) {
            return refused;
        }
        Label l = new Label();
        for (Label other : st.seed.labels) {
            l.id = Math.max(l.id, other.id + 1);
        }
        l.doctorId = r.doctor.id;
        l.name = r.param("labelName").trim();
        st.seed.labels.add(l);
        return ok(String.valueOf(l.id));
    }

    private static BackendServer.Answer deleteLabel(Store st, BackendServer.Req r) {
        Label l = label(st, r.doctor, r.intParam("labelId"));
        if (l == null) {
            return fail(NOT_FOUND, "标签不存在");
        }
        st.seed.labels.remove(l);
        return ok(null);
    }

    /** operationType 1 tags the listed patients; 0 takes them off or, when the items name no patient, renames the tag. */
    private static BackendServer.Answer updateLabel(Store st, BackendServer.Req r) {
        Label l = label(st, r.doctor, r.intParam("labelId"));
        if (l == null) {
            return fail(NOT_FOUND, "标签不存在");
        }
        List<Store.Patient> items = itemPatients(st, r);
        if (r.intParam("operationType") == 0 && items.isEmpty()) {
            List<String> taken = labelNames(st, r.doctor);
            taken.remove(l.name);
            BackendServer.Answer refused = badName(r.param("newLabelName"), taken, "标签");
            if (refused != null) {
                return refused;
            }
            l.name = r.param("newLabelName").trim();
        }
        for (Store.Patient p : items) {
            if (r.intParam("operationType") == 1 && !l.patientIds.contains(p.id)) {
                l.patientIds.add(p.id);
            } else if (r.intParam("operationType") == 0) {
                l.patientIds.remove(Integer.valueOf(p.id));
            }
        }
        return ok(null);
    }
}
