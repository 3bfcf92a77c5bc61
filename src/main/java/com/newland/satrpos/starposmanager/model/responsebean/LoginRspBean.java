/*
 * Login response adding the user's role, name, number, mobile and type strings to BaseRspBean.
 * Every getter except getRole maps null to an empty string.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

/**
 * @名称：登录
 */
public class LoginRspBean extends BaseRspBean {
    private String role;
    private String usr_nm;
    private String usr_no;
    private String mobile;
    private String usr_typ;

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    /**
     * Returns null when the response lacks a role, unlike the other getters here; compare it with
     * the constant first, as UserBean.isOperator does, to avoid a NullPointerException.
     */
    public String getRole() {
        return role;
    }

    public String getUsr_nm() {
        return usr_nm == null ? "" : usr_nm;
    }

    public String getUsr_no() {
        return usr_no == null ? "" : usr_no;
    }

    public String getUsr_typ() {
        return usr_typ == null ? "" : usr_typ;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUsr_nm(String usr_nm) {
        this.usr_nm = usr_nm;
    }

    public void setUsr_no(String usr_no) {
        this.usr_no = usr_no;
    }

    public void setUsr_typ(String usr_typ) {
        this.usr_typ = usr_typ;
    }
}
