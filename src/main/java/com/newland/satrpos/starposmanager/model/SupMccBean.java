/*
 * Holds one entry made of a code and its name, and reports them through BaseBeanNew's getCode and
 * getName, so it can be handled alongside SmallMccBean through the shared base type.
 */
package com.newland.satrpos.starposmanager.model;

public class SupMccBean extends BaseBeanNew {

    /**
     * sup_mcc_cd : 05
     * sup_mcc_nm : 装饰建材，五金及汽车装饰业
     */

    private String sup_mcc_cd;
    private String sup_mcc_nm;

    public SupMccBean() {

    }

    public SupMccBean(String sup_mcc_cd, String sup_mcc_nm) {
        this.sup_mcc_cd = sup_mcc_cd;
        this.sup_mcc_nm = sup_mcc_nm;
    }

    public String getSup_mcc_cd() {
        return sup_mcc_cd;
    }

    public void setSup_mcc_cd(String sup_mcc_cd) {
        this.sup_mcc_cd = sup_mcc_cd;
    }

    public String getSup_mcc_nm() {
        return sup_mcc_nm;
    }

    public void setSup_mcc_nm(String sup_mcc_nm) {
        this.sup_mcc_nm = sup_mcc_nm;
    }

    @Override
    public String getCode() {
        // Returns the same value as getSup_mcc_cd, or null if it was never set.
        return sup_mcc_cd;
    }

    @Override
    public String getName() {
        return sup_mcc_nm;
    }
}
