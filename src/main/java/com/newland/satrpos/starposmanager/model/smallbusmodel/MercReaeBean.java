/*
 * Area entry extending BaseBeanNew: getCode returns merc_area and getName returns area_nm,
 * duplicating getMerc_area and getArea_nm, so either accessor pair reads the same two fields.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

import com.newland.satrpos.starposmanager.model.BaseBeanNew;

public class MercReaeBean extends BaseBeanNew {

    private String merc_area;//商户区域编号
    private String area_nm;//商户区域名称

    public String getArea_nm() {
        return area_nm;
    }

    public String getCode() {
        return merc_area;
    }

    public String getMerc_area() {
        return merc_area;
    }

    public String getName() {
        return area_nm;
    }

    public void setArea_nm(String area_nm) {
        this.area_nm = area_nm;
    }

    public void setMerc_area(String merc_area) {
        this.merc_area = merc_area;
    }

    @Override
    public String toString() {
        // Prints merc_area before area_nm, so merc_area 01 with area_nm X gives
        // MercReaeBean{merc_area='01', area_nm='X'}.
        return "MercReaeBean{" +
                "merc_area='" + merc_area + '\'' +
                ", area_nm='" + area_nm + '\'' +
                '}';
    }
}
