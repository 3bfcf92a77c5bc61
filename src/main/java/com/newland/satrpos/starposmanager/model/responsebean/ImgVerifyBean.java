/*
 * Response adding one img_verify string to BaseRspBean; the getter returns it as stored, or null
 * when unset.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

public class ImgVerifyBean extends BaseRspBean {
    private String img_verify;

    public String getImg_verify() {
        return img_verify;
    }

    public void setImg_verify(String img_verify) {
        this.img_verify = img_verify;
    }
}
