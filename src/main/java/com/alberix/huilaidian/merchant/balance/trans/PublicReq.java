/*
 * Base request envelope for the balance calls. Each instance carries the user number, token,
 * device id, a fixed default address, device type and app version, plus a typed body T and an
 * optional detail string. The constructor fills the identity fields from the logged-in user, and
 * callers attach the payload through setReqBody.
 */
package com.alberix.huilaidian.merchant.balance.trans;

import android.os.Build;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.model.UserBean;

public class PublicReq<T> {
    /**
     * These defaults are copied into each new instance's fields, and the setters can override them
     * per request.
     */
    private static final String IP_ADDR = "192.168.1.118";
    private static final String APP_VER = "1.0.50";
    private static final String DEVICE_TYPE = "0";

    private String usrNo;
    private String tokenId;
    private String ipAddress = IP_ADDR;
    private String deviceType = DEVICE_TYPE;
    private String version = APP_VER;
    private String deviceId;
    /**
     * The constructor does not set this field; it stays null unless setReqDetail is called.
     */
    private String reqDetail;
    /**
     * Null until setReqBody is called.
     */
    private T reqBody;

    /**
     * Requires MyApplication.user to be set beforehand: the user number and token are read here,
     * so constructing before a user exists throws a NullPointerException.
     */
    public PublicReq() {
        super();
        UserBean user = MyApplication.user;
        this.usrNo = user.getUserNo();
        this.tokenId = user.getToken_id();
        this.deviceId = Build.SERIAL;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public T getReqBody() {
        return reqBody;
    }

    public String getReqDetail() {
        return reqDetail;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUsrNo() {
        return usrNo;
    }

    public String getVersion() {
        return version;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setReqBody(T reqBody) {
        this.reqBody = reqBody;
    }

    public void setReqDetail(String reqDetail) {
        this.reqDetail = reqDetail;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setUsrNo(String usrNo) {
        this.usrNo = usrNo;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
