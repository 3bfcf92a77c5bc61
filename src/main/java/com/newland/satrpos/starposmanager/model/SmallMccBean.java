/*
 * Holds one entry made of a type code and its name, and reports them through BaseBeanNew's getCode
 * and getName, so code written against that base can treat it like other code/name beans.
 */
package com.newland.satrpos.starposmanager.model;

public class SmallMccBean extends BaseBeanNew {

    /**
     * mcc_typ : 0001
     * mcc_typ_nm : 小分类1
     */

    private String mcc_typ;
    private String mcc_typ_nm;

    public SmallMccBean() {

    }

    public SmallMccBean(String mcc_typ, String mcc_typ_nm) {
        this.mcc_typ = mcc_typ;
        this.mcc_typ_nm = mcc_typ_nm;
    }

    public String getMcc_typ() {
        return mcc_typ;
    }

    public void setMcc_typ(String mcc_typ) {
        this.mcc_typ = mcc_typ;
    }

    public String getMcc_typ_nm() {
        return mcc_typ_nm;
    }

    public void setMcc_typ_nm(String mcc_typ_nm) {
        this.mcc_typ_nm = mcc_typ_nm;
    }

    @Override
    public String getCode() {
        // Returns the same value as getMcc_typ, and getName the same as getMcc_typ_nm; either is
        // null if never set.
        return mcc_typ;
    }

    @Override
    public String getName() {
        return mcc_typ_nm;
    }
}
