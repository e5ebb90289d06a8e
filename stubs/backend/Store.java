// Stand-in for the app's backend: the records it keeps in memory, loaded from seed.json.
package backend;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    /** Approved; the other states are the codes getUsername answers. */
    static final int APPROVED = 0;
    static final int UNDER_REVIEW = 1032;
    static final int REVIEW_FAILED = 1033;
    static final int NOT_REVIEWED = 1035;
    static final int NOT_REGISTERED = 1036;

    static class Oss {
        String bucket;
        String dir;
        String signUpDir;
        /** The https address the bucket's objects are published at. */
        String cdn;
    }

    static class AppVersion {
        String source;
        String version;
        String minVersion;
        String updateDesc;
        String downloadUrl;
    }

    static class Dict {
        int id;
        String name;
    }

    static class Dept {
        int id;
        String name;
        boolean open;
        List<Dept> children = new ArrayList<>();
    }

    static class Hospital {
        int id;
        String name;
        String logoUrl;
        /** The grade: a referral goes up to a hospital of a higher one, down to a lower one. */
        int level;
        List<Dept> departments = new ArrayList<>();
    }

    static class Doctor {
        int id;
        String phone;
        String username;
        String password;
        int state;
        boolean disabled;
        String name;
        int gender;
        String idCardNum;
        int hospitalId;
        int firstDeptId;
        int secondaryDeptId;
        int titlesDictId;
        String iconUrl;
        String frontIdCard;
        String reverseIdCard;
        String practiceUrl;
        String qualificationUrl;
        String approveFailReason;
        String workNo;
        double income;
        int caStatus;
        String signatureUrl;
        String yxAccid;
        String yxToken;
        String lastOnline;
    }

    static class Patient {
        int id;
        String name;
        int gender;
        int age;
        String birthday;
        String phone;
        int doctorId;
        String yxAccId;
        /** Not yet through real-name verification (then no name, only a phone). */
        boolean unverified;
        /** The name's first letter (pinyin), for the A-Z list. */
        String initial;
        int groupId;
        String illnessDescription;
        /** 3: came through the doctor's own channel ("my patient"). */
        int channelSource;
        String medicalCardNum;
    }

    static class Seed {
        String clientId;
        Oss oss;
        Map<String, String> objects = new LinkedHashMap<>();
        AppVersion appVersion;
        Map<String, List<Dict>> dicts = new HashMap<>();
        List<Hospital> hospitals = new ArrayList<>();
        List<Doctor> doctors = new ArrayList<>();
        List<Patient> patients = new ArrayList<>();
        List<ReferralRoutes.Referral> referrals = new ArrayList<>();
        List<ReferralRoutes.Report> reports = new ArrayList<>();
        List<ReferralRoutes.ReportType> reportTypes = new ArrayList<>();
        MineRoutes.Share share;
        List<MineRoutes.Income> incomes = new ArrayList<>();
        List<MineRoutes.Bank> banks = new ArrayList<>();
        List<MineRoutes.Account> accounts = new ArrayList<>();
        List<MineRoutes.Withdrawal> withdrawals = new ArrayList<>();
        List<ShareRoutes.Article> articles = new ArrayList<>();
        List<ShareRoutes.ShareMessage> shareMessages = new ArrayList<>();
        RemoteConsultationRoutes.Service remoteService;
        List<RemoteConsultationRoutes.MdtTeam> mdtTeams = new ArrayList<>();
        List<RemoteConsultationRoutes.Order> remoteOrders = new ArrayList<>();
        List<PatientRoutes.Group> groups = new ArrayList<>();
        List<PatientRoutes.Label> labels = new ArrayList<>();
        List<WorkbenchRoutes.Notice> notices = new ArrayList<>();
        List<WorkbenchRoutes.AppGroup> workApps = new ArrayList<>();
        List<WorkbenchRoutes.Service> services = new ArrayList<>();
        List<WorkbenchRoutes.RegisterOrder> registerOrders = new ArrayList<>();
        List<WorkbenchRoutes.Inquiry> inquiries = new ArrayList<>();
        List<WorkbenchRoutes.ThirdOrder> thirdOrders = new ArrayList<>();
        List<WorkbenchRoutes.Requisition> requisitions = new ArrayList<>();
        List<WorkbenchRoutes.Slot> onlineSlots = new ArrayList<>();
        List<WorkbenchRoutes.Slot> appointmentSlots = new ArrayList<>();
        List<WorkbenchRoutes.Prescription> prescriptions = new ArrayList<>();
        List<ChatRoutes.SystemMessage> systemMessages = new ArrayList<>();
        List<ChatRoutes.DrugOrder> drugOrders = new ArrayList<>();
        List<ChatRoutes.Record> records = new ArrayList<>();
        List<ChatRoutes.CheckItem> checkItems = new ArrayList<>();
        List<ChatRoutes.Call> calls = new ArrayList<>();
    }

    /** A login code from /auth-service/login, exchanged once for a token, then usable once for restPwd. */
    static class LoginCode {
        int doctorId;
        boolean exchanged;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Seed seed;
    /** phone -> the SMS code last sent to it, until it is used. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Phones whose SMS code was checked (registration and audit may go on for them). */
    final Set<String> verifiedPhones = new HashSet<>();
    final Map<String, LoginCode> loginCodes = new HashMap<>();
    /** access token -> doctor id */
    final Map<String, Integer> tokens = new HashMap<>();
    /** STS tokens and access key ids this server issued. */
    final Set<String> stsTokens = new HashSet<>();
    final Set<String> accessKeyIds = new HashSet<>();
    private int nextDoctorId;

    private Store(Seed seed) {
        this.seed = seed;
        for (Doctor d : seed.doctors) {
            nextDoctorId = Math.max(nextDoctorId, d.id + 1);
        }
    }

    /**
     * Reads stubs/backend/seed.json, or the class path copy, with {server} replaced by the server's
     * url, {today} by today's date (yyyy-MM-dd), {tomorrow} by the next day's and {day} by today's as
     * yyyyMMdd.
     */
    static Store load(String serverUrl) throws IOException {
        String text;
        File file = new File("stubs/backend/seed.json");
        if (file.isFile()) {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } else {
            InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
            if (in == null) {
                throw new IOException("seed.json not found (stubs/backend/seed.json or class path /backend/seed.json)");
            }
            text = new String(readAll(in), StandardCharsets.UTF_8);
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        text = text.replace("{server}", serverUrl).replace("{today}", today.toString())
                .replace("{tomorrow}", today.plusDays(1).toString()).replace("{day}", today.toString().replace("-", ""));
        return new Store(new Gson().fromJson(text, Seed.class));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    Doctor doctorByPhone(String phone) {
        for (Doctor d : seed.doctors) {
            if (d.phone != null && d.phone.equals(phone)) {
                return d;
            }
        }
        return null;
    }

    Doctor doctorById(int id) {
        for (Doctor d : seed.doctors) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    Doctor newDoctor(String phone) {
        Doctor d = new Doctor();
        d.id = nextDoctorId++;
        d.phone = phone;
        d.username = phone;
        d.yxAccid = "ihd" + d.id;
        seed.doctors.add(d);
        return d;
    }

    Hospital hospital(int id) {
        for (Hospital h : seed.hospitals) {
            if (h.id == id) {
                return h;
            }
        }
        return null;
    }

    /** A department of the hospital at either level, or null. */
    Dept dept(int hospitalId, int deptId) {
        Hospital h = hospital(hospitalId);
        if (h == null) {
            return null;
        }
        for (Dept first : h.departments) {
            if (first.id == deptId) {
                return first;
            }
            for (Dept second : first.children) {
                if (second.id == deptId) {
                    return second;
                }
            }
        }
        return null;
    }

    Dict dict(String type, int id) {
        List<Dict> list = seed.dicts.get(type);
        if (list != null) {
            for (Dict d : list) {
                if (d.id == id) {
                    return d;
                }
            }
        }
        return null;
    }

    /** Sends (keeps and logs) a new 6-digit code for the phone; the one before it is void. */
    String sendSmsCode(String phone) {
        String code = randomDigits(6);
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** True once for the code last sent to the phone; a wrong code leaves it valid. */
    boolean useSmsCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || code == null || !sent.equals(code.trim())) {
            return false;
        }
        smsCodes.remove(phone);
        verifiedPhones.add(phone);
        return true;
    }
}
