/*
 * Adds an sn_no and a trm_sts to the Name and Code bean.
 */
package com.newland.satrpos.starposmanager.model;

public class CodeSignBean extends BaseBeanNew {
    /**
     * 终端状态
     */
    private String trm_sts;

    /**
     * sn号
     */
    private String sn_no;

    public CodeSignBean() {

    }

    /**
     * Takes sn_no first and trm_sts second; equality still comes from the inherited Name and Code
     * only, so these two values never affect equals or hashCode.
     */
    public CodeSignBean(String hbs_sn_no, String trm_sts) {
        this.sn_no = hbs_sn_no;
        this.trm_sts = trm_sts;
    }

    public String getSn_no() {
        return sn_no;
    }

    public String getTrm_sts() {
        return trm_sts;
    }

    public void setSn_no(String sn_no) {
        this.sn_no = sn_no;
    }

    public void setTrm_sts(String trm_sts) {
        this.trm_sts = trm_sts;
    }
}
