package com.newland.satrpos.starposmanager.model;

/**
 * One entry of the home action grid: its label, icon and what it opens.
 */
public class HomeActionBean {
    private String name;
    private int imgId;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
