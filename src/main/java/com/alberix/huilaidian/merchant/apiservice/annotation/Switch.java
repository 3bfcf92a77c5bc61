/*
 * On/off switch whose string code is what callers compare, such as MrchInfo.mercNotifyOnOff: "1"
 * for ON, "0" for OFF.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation;

/** 开关 */
public enum Switch {
    ON("1", "开"),
    OFF("0", "关");

    private final String code;
    private final String desc;

    Switch(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
