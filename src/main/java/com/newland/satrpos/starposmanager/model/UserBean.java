/*
 * Serializable record of a logged-in user's details, set field by field and read through getters.
 * Most string getters map null to an empty string, but log_no, mbl_no, role and type come back as
 * stored. type starts at "0" until setType changes it, and isOperator derives the operator check
 * by comparing role with UserRole.TYPE_OPERATOR.
 */
package com.newland.satrpos.starposmanager.model;

import com.alberix.huilaidian.merchant.apiservice.user.UserRole;

import java.io.Serializable;

/**
 * @名称：userbean
 * @描述：用户登录成功的数据结构
 */
public class UserBean implements Serializable {
    /**
     * Kept fixed at 1, so serialized copies are read back across field changes only as long as
     * those changes stay compatible with Java serialization.
     */
    private static final long serialVersionUID = 1L;
    private String ac_mt;
    private String image;
    private String log_no;
    private String phone;
    private String mbl_no;
    private String token_id;
    private String name;
    private String role;
    /**
     * Defaults to "0", so getType never returns null unless setType is given null.
     */
    private String type = "0";
    private String userNo;
    private boolean isBoundMerc;

    public String getAc_mt() {
        return ac_mt == null ? "" : ac_mt;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public String getLog_no() {
        return log_no;
    }

    public String getMbl_no() {
        return mbl_no;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getRole() {
        return role;
    }

    public String getToken_id() {
        return token_id == null ? "" : token_id;
    }

    public String getType() {
        return type;
    }

    public String getUserNo() {
        return userNo == null ? "" : userNo;
    }

    public void setAc_mt(String ac_mt) {
        this.ac_mt = ac_mt;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLog_no(String log_no) {
        this.log_no = log_no;
    }

    public void setMbl_no(String mbl_no) {
        this.mbl_no = mbl_no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Calling equals on the constant means a null role gives false instead of throwing.
     */
    public boolean isOperator() {
        return UserRole.TYPE_OPERATOR.equals(role);
    }

    public boolean isBoundMerc() {
        return isBoundMerc;
    }

    public void setBoundMerc(boolean boundMerc) {
        isBoundMerc = boundMerc;
    }
}
