/*
 * Serializable holder of seven String fields, each exposed by a plain getter and setter with no
 * checks, so any field may be null until its setter runs.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
 * removing or renaming a field changes it and stops earlier serialized instances from being read
 * back.
 */
public class ContractResBean implements Serializable{

    private String anXinSignMobilePhone;
    /**
     * Kept as a String, so no date parsing or format checking happens in this class.
     */
    private String authorizationTime;
    private String contractNo;
    private String projectCode;
    private String ramake;
    private String retMessage;
    private String userId;

    public String getAnXinSignMobilePhone() {
        return anXinSignMobilePhone;
    }

    public String getAuthorizationTime() {
        return authorizationTime;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getRamake() {
        return ramake;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public String getUserId() {
        return userId;
    }

    public void setAnXinSignMobilePhone(String anXinSignMobilePhone) {
        this.anXinSignMobilePhone = anXinSignMobilePhone;
    }

    public void setAuthorizationTime(String authorizationTime) {
        this.authorizationTime = authorizationTime;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setRamake(String ramake) {
        this.ramake = ramake;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
