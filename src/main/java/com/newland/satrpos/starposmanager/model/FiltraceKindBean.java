/*
 * Plain holder of a check flag, two int resource ids and a text; nothing here ties the flag to
 * which id is used, so that choice is left to callers.
 */
package com.newland.satrpos.starposmanager.model;

public class FiltraceKindBean {

    /**
     * Defaults are false for check and 0 for both ids until the setters run.
     */
    private boolean check;

    private int resourceId;

    private int resourceIdSelect;

    private String text;

    public int getResourceId() {
        return resourceId;
    }

    public int getResourceIdSelect() {
        return resourceIdSelect;
    }

    public String getText() {
        return text;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceIdSelect(int resourceIdSelect) {
        this.resourceIdSelect = resourceIdSelect;
    }

    public void setText(String text) {
        this.text = text;
    }
}
