/*
 * Response holder that adds log_no, merc_id and check_flag strings to whatever BaseRspBean
 * carries, and declares Serializable itself.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

import java.io.Serializable;

public class ResponseBean extends BaseRspBean implements Serializable {
    private String log_no;
    private String merc_id;
    /**
     * Stored as raw text; this class does not interpret its values.
     */
    private String check_flag;


    public String getCheck_flag() {
        return check_flag;
    }

    public String getLog_no() {
        return log_no;
    }

    public String getMerc_id() {
        return merc_id;
    }

    public void setCheck_flag(String check_flag) {
        this.check_flag = check_flag;
    }

    public void setLog_no(String log_no) {
        this.log_no = log_no;
    }

    public void setMerc_id(String merc_id) {
        this.merc_id = merc_id;
    }

}
