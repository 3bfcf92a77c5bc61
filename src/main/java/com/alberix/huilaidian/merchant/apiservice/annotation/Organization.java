/*
 * A Java enum of organizations in which each constant's orgNo equals its own name and getDesc
 * returns its label. Both fields are final and are set once by the constructor.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation;

/** 机构 */
public enum Organization {
    EMS_ZJ("EMS_ZJ", "浙江邮政"),
    EMS_HN("EMS_HN", "河南邮政"),
    GZ_XY("GZ_XY", "广州兴业");

    private final String orgNo;
    private final String desc;

    Organization(String orgNo, String desc) {
        this.orgNo = orgNo;
        this.desc = desc;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public String getDesc() {
        return desc;
    }
}
