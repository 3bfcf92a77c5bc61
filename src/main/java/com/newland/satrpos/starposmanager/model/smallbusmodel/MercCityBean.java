/*
 * City entry extending BaseBeanNew that exposes merc_city through getCode and city_nm through
 * getName, alongside the plain accessors; toString prints both fields.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

import com.newland.satrpos.starposmanager.model.BaseBeanNew;

public class MercCityBean extends BaseBeanNew {
    private String city_nm;
    private String merc_city;

    public String getCity_nm() {
        return city_nm;
    }

    /**
     * getCode and getMerc_city return the same field, so setting merc_city changes what both
     * return.
     */
    public String getCode() {
        return merc_city;
    }

    public String getMerc_city() {
        return merc_city;
    }

    public String getName() {
        return city_nm;
    }

    public void setCity_nm(String city_nm) {
        this.city_nm = city_nm;
    }

    public void setMerc_city(String merc_city) {
        this.merc_city = merc_city;
    }

    @Override
    public String toString() {
        return "MercCityBean{" +
                "city_nm='" + city_nm + '\'' +
                ", merc_city='" + merc_city + '\'' +
                '}';
    }
}
