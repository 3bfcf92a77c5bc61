/*
 * Holds one store record: id, name, address and a check flag, plus login phone, mrch_id,
 * mrch_name, a code URL and orgNo. The store strings read back as "" when unset. The other strings
 * are returned raw and may be null. toString covers only the check flag and the three store
 * fields.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

public class MerchantDetailBean implements Serializable{


    /**
     * 门店编号
     */
    private String stoe_id;
    /**
     * 门店名称
     */
    private String stoe_nm;
    /**
     * 门店地址
     */
    private String stoe_adds;

    /**
     * The constructor sets it to false, the same as Java's default for a boolean field, so a new
     * instance always starts unchecked.
     */
    private boolean check;
    /**
     * 登陆手机号
     */
    private String loginPhoneNo;

    private String mrch_id;
    private String mrch_name;
    /**
     * 门店码URL
     */
    private String codeUrl;
    private String orgNo;


    public boolean isCheck() {
        return check;
    }

    public String getStoe_adds() {
        return stoe_adds==null?"":stoe_adds;
    }

    public String getStoe_id() {
        return stoe_id==null?"":stoe_id;
    }

    public String getStoe_nm() {
        return stoe_nm==null?"":stoe_nm;
    }



    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setStoe_adds(String stoe_adds) {
        this.stoe_adds = stoe_adds;
    }

    public void setStoe_id(String stoe_id) {
        this.stoe_id = stoe_id;
    }

    public void setStoe_nm(String stoe_nm) {
        this.stoe_nm = stoe_nm;
    }



    /**
     * Returns the raw value, so a missing login phone comes back as null rather than "".
     */
    public String getLoginPhoneNo() {
        return loginPhoneNo;
    }

    public void setLoginPhoneNo(String loginPhoneNo) {
        this.loginPhoneNo = loginPhoneNo;
    }

    public String getMrch_name() {
        return mrch_name;
    }

    public void setMrch_name(String mrch_name) {
        this.mrch_name = mrch_name;
    }

    public String getMrch_id() {
        return mrch_id;
    }

    public void setMrch_id(String mrch_id) {
        this.mrch_id = mrch_id;
    }

    /**
     * codeUrl is returned as stored, with no check that it is a well-formed URL.
     */
    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public MerchantDetailBean() {
        check = false;
    }

    @Override
    public String toString() {
        return "MerchantDetailBean{" +
                "check=" + check +
                ", stoe_adds='" + stoe_adds + '\'' +
                ", stoe_nm='" + stoe_nm + '\'' +
                ", stoe_id='" + stoe_id + '\'' +
                '}';
    }

}
