package com.newland.satrpos.starposmanager.model.responsebean;

import java.io.Serializable;

/**
 * What every reply of the older server carries: the reply code ("000000" is success), its message
 * and the session token.
 */
public class BaseRspBean implements Serializable {
    private String repCode;
    private String repMsg;
    private String token_id;

    public String getRepCode() {
        return repCode;
    }

    public void setRepCode(String repCode) {
        this.repCode = repCode;
    }

    public String getRepMsg() {
        return repMsg;
    }

    public void setRepMsg(String repMsg) {
        this.repMsg = repMsg;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public String getCode() {
        return repCode;
    }

    public void setCode(String code) {
        this.repCode = code;
    }

    public String getMessage() {
        return repMsg;
    }
}
