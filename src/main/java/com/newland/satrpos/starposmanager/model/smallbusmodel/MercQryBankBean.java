/*
 * Result entry extending BaseBeanNew in which getCode returns wc_lbnk_no and getName returns
 * lbnk_nm, each duplicating a getter named after its field.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

import com.newland.satrpos.starposmanager.model.BaseBeanNew;

public class MercQryBankBean extends BaseBeanNew {
    private String wc_lbnk_no;
    private String lbnk_nm;

    public String getCode() {
        return wc_lbnk_no;
    }

    public String getLbnk_nm() {
        return lbnk_nm;
    }

    public String getName() {
        return lbnk_nm;
    }

    public String getWc_lbnk_no() {
        return wc_lbnk_no;
    }

    public void setLbnk_nm(String lbnk_nm) {
        this.lbnk_nm = lbnk_nm;
    }

    public void setWc_lbnk_no(String wc_lbnk_no) {
        this.wc_lbnk_no = wc_lbnk_no;
    }

    @Override
    public String toString() {
        return "MercQryBankBean{" +
                "wc_lbnk_no='" + wc_lbnk_no + '\'' +
                ", lbnk_nm='" + lbnk_nm + '\'' +
                '}';
    }
}
