/*
 * Entry extending BaseBeanNew with a single lbnk_cd_nm field, returned by both getLbnk_cd_nm and
 * the overridden getName; unlike its siblings it defines no getCode, and a null lbnk_cd_nm makes
 * getName return null.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

import com.newland.satrpos.starposmanager.model.BaseBeanNew;

public class RECBean extends BaseBeanNew {
    private String lbnk_cd_nm;

    public String getLbnk_cd_nm() {
        return lbnk_cd_nm;
    }

    @Override
    public String getName() {
        return lbnk_cd_nm;
    }

    public void setLbnk_cd_nm(String lbnk_cd_nm) {
        this.lbnk_cd_nm = lbnk_cd_nm;
    }

    @Override
    public String toString() {
        return "RECBean{" +
                "lbnk_cd_nm='" + lbnk_cd_nm +
                '}';
    }
}
