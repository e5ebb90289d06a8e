package com.alvovan.ih.config;

import com.alvovan.ih.http.bean.DeptDoctorListBean;
import com.alvovan.ih.http.bean.ParticipateDoctorBean;
import com.alvovan.ih.http.bean.WriteProposalBean;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's shared constants and its session state, kept in static fields.
 */
public class AppConstants {

    /** The code of a successful answer in the backend's envelope {code, message, data}. */
    public static final int HTTP_SUCCESS_CODE = 200;

    /** The type of the body OSS posts to the upload callback (the callbackBody is JSON). */
    public static final String OSS_CALLBACK_BODY_TYPE = "application/json";

    /**
     * The backend's address: the gateway the code names, unless the system property
     * {@code ih.server.url} points elsewhere (the Run command and the tests point it at the stand-in).
     */
    public static String serverUrl() {
        return System.getProperty("ih.server.url", "https://gateway.clinic.example");
    }

    /** The backend's token (MMKV "token"), sent with every request. */
    public static String hospitalToken = "";
    /** The doctor's id (MMKV "DOCTOR_ID"). */
    public static String doctorId = "";
    /** The IM account and its token. */
    public static String accId = "";
    public static String accToken = "";

    public static String doctorName = "";
    public static String hospitalName = "";
    public static String myPhoneNumber = "";
    public static String signUrl = "";
    public static String logoUrl = "";

    /** OSS upload target, from the STS answer. */
    public static String dir = "";
    public static String bucket = "";
    public static String ossCallBackUrl = "";

    /** The app's version name. */
    public static String appVersion = "";
    public static String baseAppVersion = "";

    /** The CA certificate state: 0 none, 1 ready. */
    public static int caStatus = 0;
    /** The doctor picked as the referral target (0 = none). */
    public static int selectTransferDoctorId = 0;
    /** 1 when the open chat is with one of the doctor's own patients. */
    public static int myPatientType = 0;
    /** Unread system messages. */
    public static int systemMsgCome = 0;

    public static boolean isPharmacyConsultation = false;
    public static boolean isEmptySysMessage = false;

    /** Doctors already in the consultation, left out of the pick lists. */
    public static List<String> filterDoctorId = new ArrayList<>();
    /** Doctors picked for a remote consultation. */
    public static List<DeptDoctorListBean> selectDoctorId = new ArrayList<>();
    /** The doctors of a team call. */
    public static List<ParticipateDoctorBean> teamDoctor = new ArrayList<>();
    /** Picked doctors per "hospital_department" position. */
    public static Map<String, List<WriteProposalBean.DeptItemVoListDTO.DoctorInfoVosDTO>> consDoctorItemDtoMap = new HashMap<>();
    /** Draft case text and images per case id. */
    public static Map<String, String> casesInfo = new HashMap<>();
    public static Map<String, List<String>> casesImg = new HashMap<>();
    /** The last IM message and the unread count per session key. */
    public static Map<String, IMMessage> lastIMMessage = new HashMap<>();
    public static Map<String, Integer> unReadMessageNum = new HashMap<>();
}
