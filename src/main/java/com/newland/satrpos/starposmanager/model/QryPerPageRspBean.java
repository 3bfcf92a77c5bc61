/*
 * Extends the base response bean with seven string fields; all getters except getMbl_no return ""
 * for null.
 */
package com.newland.satrpos.starposmanager.model;

import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

public class QryPerPageRspBean extends BaseRspBean{


    /**
     * mobile_no and mbl_no are separate fields with separate accessors; setting one does not
     * change the other.
     */
    private String mobile_no;

    private String clubfunc;

    private String bouns_flg;

    private String tot_merc;

    private String image;

    private String tot_cnt;

    private String mbl_no;

    public String getBouns_flg() {
        return bouns_flg==null?"":bouns_flg;
    }

    public String getClubfunc() {
        return clubfunc==null?"":clubfunc;
    }

    public String getImage() {
        return image==null?"":image;
    }

    /**
     * Returns the raw value, so it can be null where getMobile_no would give "".
     */
    public String getMbl_no() {
        return mbl_no;
    }

    public String getMobile_no() {
        return mobile_no==null?"":mobile_no;
    }

    /**
     * tot_cnt and tot_merc are strings; parsing them needs a check for the "" an unset value
     * gives.
     */
    public String getTot_cnt() {
        return tot_cnt==null?"":tot_cnt;
    }

    public String getTot_merc() {
        return tot_merc==null?"":tot_merc;
    }

    public void setBouns_flg(String bouns_flg) {
        this.bouns_flg = bouns_flg;
    }

    public void setClubfunc(String clubfunc) {
        this.clubfunc = clubfunc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMbl_no(String mbl_no) {
        this.mbl_no = mbl_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setTot_cnt(String tot_cnt) {
        this.tot_cnt = tot_cnt;
    }

    public void setTot_merc(String tot_merc) {
        this.tot_merc = tot_merc;
    }
}
