/*
 * Serializable flat record of an order's status details. It carries business type id, name and
 * code; doctor and patient ids, names and avatars; start and end times; an inquiry status; an
 * order number; a showfile value; and identity fields. Field and accessor names are mostly
 * lowercase (getOrderno, getDoctorimid), while yxaccId, idCard and patientDangAnName use camel
 * case. Property names derived from the accessors follow those exact spellings. Every accessor
 * only reads or writes its field.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

public class ThirdOrderStatusBean implements Serializable {


    /**
     * The business type appears three times, as an int id, a name and a code. They are set
     * separately and nothing keeps them consistent.
     */
    private int businesstypeid;
    private String businesstypename;
    /**
     * The doctor has a String doctoraccid plus int doctorid and doctorimid, and the patient has
     * int patientid and patientimid. None of these identifiers is linked to or checked against
     * another here.
     */
    private String doctoraccid;
    private int doctorid;
    private int doctorimid;
    private String doctorname;
    private String doctorsvatar;
    /**
     * Start and end times are unparsed strings, and no ordering between them is enforced.
     */
    private String endtime;
    /**
     * The int fields, including inquirystatus and showfile, read as 0 when never set, so a 0
     * cannot be told apart from a missing value.
     */
    private int inquirystatus;
    private String orderno;
    private String patientavatar;
    private int patientid;
    private int patientimid;
    private String patientname;
    /**
     * An int here, whereas RemoteConsultationListBean.CurrentListDTO keeps showFile as a String.
     */
    private int showfile;
    private String starttime;
    private String businesstypecode;
    private String yxaccId;
    /**
     * The idCard value is stored and returned unchanged, with no format check here.
     */
    private String idCard;
    private String patientDangAnName;

    public String getPatientDangAnName() {
        return patientDangAnName;
    }

    public void setPatientDangAnName(String patientDangAnName) {
        this.patientDangAnName = patientDangAnName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getBusinesstypecode() {
        return businesstypecode;
    }

    public void setBusinesstypecode(String businesstypecode) {
        this.businesstypecode = businesstypecode;
    }

    public int getBusinesstypeid() {
        return businesstypeid;
    }

    public void setBusinesstypeid(int businesstypeid) {
        this.businesstypeid = businesstypeid;
    }

    public String getBusinesstypename() {
        return businesstypename;
    }

    public void setBusinesstypename(String businesstypename) {
        this.businesstypename = businesstypename;
    }

    public String getDoctoraccid() {
        return doctoraccid;
    }

    public void setDoctoraccid(String doctoraccid) {
        this.doctoraccid = doctoraccid;
    }

    public int getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(int doctorid) {
        this.doctorid = doctorid;
    }

    public int getDoctorimid() {
        return doctorimid;
    }

    public void setDoctorimid(int doctorimid) {
        this.doctorimid = doctorimid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getDoctorsvatar() {
        return doctorsvatar;
    }

    public void setDoctorsvatar(String doctorsvatar) {
        this.doctorsvatar = doctorsvatar;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getInquirystatus() {
        return inquirystatus;
    }

    public void setInquirystatus(int inquirystatus) {
        this.inquirystatus = inquirystatus;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getPatientavatar() {
        return patientavatar;
    }

    public void setPatientavatar(String patientavatar) {
        this.patientavatar = patientavatar;
    }

    public int getPatientid() {
        return patientid;
    }

    public void setPatientid(int patientid) {
        this.patientid = patientid;
    }

    public int getPatientimid() {
        return patientimid;
    }

    public void setPatientimid(int patientimid) {
        this.patientimid = patientimid;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public int getShowfile() {
        return showfile;
    }

    public void setShowfile(int showfile) {
        this.showfile = showfile;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getYxaccId() {
        return yxaccId;
    }

    public void setYxaccId(String yxaccId) {
        this.yxaccId = yxaccId;
    }
}
