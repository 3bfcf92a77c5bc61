/*
 * Holds one merchant's number, name, status, org, contact and settlement fields, plus a boolean
 * selection flag. Getters for the ids, names, status and contact data return "" for null. isPay,
 * settleType, settleAmt and getDisplayValue hand back raw values that may be null. isSupportPay
 * turns isPay into a yes or no.
 */
package com.newland.satrpos.starposmanager.model;

import com.alberix.huilaidian.merchant.settle.trans.SettleInfo;

import java.io.Serializable;

public class MerchantBean implements Serializable{
    /**
     * 商户编号
     */
    private String merc_id;
    /**
     * 商户名称
     */
    private String merc_nm;
    /**
     * 商户认证状态
     */
    private String merc_auth_sts;
    private String log_no;
    /**
     * 所属机构号
     */
    private String merc_own_org;
    /**
     * 商户用户ID
     */
    private String merUserId;
    /**
     * 是否支持手刷(pos)交易
     * (1:支持,其它:不支持)
     */
    private String isPay;

    /**
     * 商户结算方式
     */
    private SettleInfo settleType;
    /**
     * mobileNo, userName and idCard read back as "" when unset, but toString prints them raw.
     */
    private String mobileNo;
    private String userName;
    private String idCard;

    private String settleAmt;

    /**
     * Defaults to false until setSelected is called.
     */
    private boolean isSelected; //是否被选中

    public String getIdCard() {
        return idCard == null ? "" : idCard;
    }

    public String getMobileNo() {
        return mobileNo == null ? "" : mobileNo;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    /**
     * Returns the raw value, possibly null; use isSupportPay for the yes or no decision.
     */
    public String getIsPay() {
        return isPay;
    }

    public String getLog_no() {
        return log_no == null ? "" : log_no;
    }

    public String getMerc_auth_sts() {
        return merc_auth_sts == null ? "" : merc_auth_sts;
    }

    public String getMerc_id() {
        return merc_id == null ? "" : merc_id;
    }

    public String getMerc_nm() {
        return merc_nm == null ? "" : merc_nm;
    }

    public String getMerc_own_org() {
        return merc_own_org == null ? "" : merc_own_org;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMerUserId() {
        return merUserId == null ? "" : merUserId;
    }

    public void setMerUserId(String merUserId) {
        this.merUserId = merUserId;
    }

    public void setLog_no(String log_no) {
        this.log_no = log_no;
    }

    public void setMerc_auth_sts(String merc_auth_sts) {
        this.merc_auth_sts = merc_auth_sts;
    }

    public void setMerc_id(String merc_id) {
        this.merc_id = merc_id;
    }

    public void setMerc_nm(String merc_nm) {
        this.merc_nm = merc_nm;
    }

    public void setMerc_own_org(String merc_own_org) {
        this.merc_own_org = merc_own_org;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    /**
     * True only for the exact string "1"; null, "", "0" or " 1" all give false.
     */
    public boolean isSupportPay() {
        return "1".equals(isPay);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns merc_nm itself, so it can be null where getMerc_nm would give "".
     */
    public String getDisplayValue() {
        return merc_nm;
    }

    /**
     * Returns the stored SettleInfo reference, so changes made through it show in this bean; it
     * may be null.
     */
    public SettleInfo getSettleType() {
        return settleType;
    }

    public void setSettleType(SettleInfo settleType) {
        this.settleType = settleType;
    }


    /**
     * settleAmt is kept as a string and returned raw, so it may be null.
     */
    public String getSettleAmt() {
        return settleAmt;
    }

    public void setSettleAmt(String settleAmt) {
        this.settleAmt = settleAmt;
    }

    /**
     * Covers only id, name, idCard, mobileNo and userName; the status, org, settlement and
     * selection fields are left out.
     */
    @Override
    public String toString() {
        return "MerchantBean{" +
                "merc_id='" + merc_id + '\'' +
                ", merc_nm='" + merc_nm + '\'' +
                ", idCard='" + idCard + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
