/*
 * Serializable holder of fourteen String fields, each read and written by a plain getter and
 * setter with no validation or defaults, so every field is null until its setter runs. The field
 * names mix camelCase with underscores, and the accessor names follow each field exactly, so any
 * name-based mapping sees the names as written.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure, and any
 * change to the fields or methods alters it and stops instances serialized before the change from
 * being read back.
 */
public class RegisterProBean implements Serializable {

    /**
     * Free text; this class enforces no set of allowed values.
     */
    private String authenticationMode;
    private String bnk_acnm;
    private String bse_lice_nm;
    private String bus_lic_no;
    private String corporate_idcord;
    private String crp_nm;
    private String icrp_id_no;
    /**
     * Stored exactly as given, with no format check.
     */
    private String mailbox;//商户邮箱
    /**
     * Held as a String rather than a boolean, so whatever flag it carries stays text and is not
     * checked here.
     */
    private String notSendPwd;
    private String projectCode;
    private String serviceId;
    private String stoe_adds;
    /**
     * Kept as a String, so leading zeros and separators pass through unchanged.
     */
    private String stoe_cnt_tel;
    private String userId;

    public String getAuthenticationMode() {
        return authenticationMode;
    }

    public String getBnk_acnm() {
        return bnk_acnm;
    }

    public String getBse_lice_nm() {
        return bse_lice_nm;
    }

    public String getBus_lic_no() {
        return bus_lic_no;
    }

    public String getCorporate_idcord() {
        return corporate_idcord;
    }

    public String getCrp_nm() {
        return crp_nm;
    }

    public String getIcrp_id_no() {
        return icrp_id_no;
    }

    public String getMailbox() {
        return mailbox;
    }

    public String getNotSendPwd() {
        return notSendPwd;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getStoe_adds() {
        return stoe_adds;
    }

    public String getStoe_cnt_tel() {
        return stoe_cnt_tel;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthenticationMode(String authenticationMode) {
        this.authenticationMode = authenticationMode;
    }

    public void setBnk_acnm(String bnk_acnm) {
        this.bnk_acnm = bnk_acnm;
    }

    public void setBse_lice_nm(String bse_lice_nm) {
        this.bse_lice_nm = bse_lice_nm;
    }

    public void setBus_lic_no(String bus_lic_no) {
        this.bus_lic_no = bus_lic_no;
    }

    public void setCorporate_idcord(String corporate_idcord) {
        this.corporate_idcord = corporate_idcord;
    }

    public void setCrp_nm(String crp_nm) {
        this.crp_nm = crp_nm;
    }

    public void setIcrp_id_no(String icrp_id_no) {
        this.icrp_id_no = icrp_id_no;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public void setNotSendPwd(String notSendPwd) {
        this.notSendPwd = notSendPwd;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setStoe_adds(String stoe_adds) {
        this.stoe_adds = stoe_adds;
    }

    public void setStoe_cnt_tel(String stoe_cnt_tel) {
        this.stoe_cnt_tel = stoe_cnt_tel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
