/*
 * Holds an operator's number, user name, nickname and registration date as strings; each getter
 * returns "" in place of null.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

/**
 * 操作员基本信息
 */
public class OprListItemBean implements Serializable {
    /**
     * 操作员编号
     */
    private String opr_usr_no;
    /**
     * 操作员用户名
     */
    private String usr_nm;
    /**
     * 操作员昵称
     */
    private String nick_nm;
    /**
     * 注册日期
     */
    private String reg_dt;


    public String getNick_nm() {
        return nick_nm==null?"":nick_nm;
    }

    public String getOpr_usr_no() {
        return opr_usr_no==null?"":opr_usr_no;
    }

    /**
     * The date stays an unparsed string, so ordering or comparing by it depends on the server's
     * format; an unset date reads as "".
     */
    public String getReg_dt() {
        return reg_dt==null?"":reg_dt;
    }

    public String getUsr_nm() {
        return usr_nm==null?"":usr_nm;
    }

    public void setNick_nm(String nick_nm) {
        this.nick_nm = nick_nm;
    }

    public void setOpr_usr_no(String opr_usr_no) {
        this.opr_usr_no = opr_usr_no;
    }

    public void setReg_dt(String reg_dt) {
        this.reg_dt = reg_dt;
    }

    public void setUsr_nm(String usr_nm) {
        this.usr_nm = usr_nm;
    }
}
