/*
 * Response adding one icon_id string to BaseRspBean; its getter returns an empty string when the
 * field is unset.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

public class ChangeHeadRspBean extends BaseRspBean {
    private String icon_id;

    public String getIcon_id() {
        return icon_id == null ? "" : icon_id;
    }

    public void setIcon_id(String icon_id) {
        this.icon_id = icon_id;
    }
}
