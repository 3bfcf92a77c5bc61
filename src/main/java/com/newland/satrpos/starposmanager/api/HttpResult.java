/*
 * A generic reply envelope that holds a reply code, a message and a payload REC of any type.
 * ApiService uses it for list lookups such as HttpResult<List<MercProvBean>>.
 */
package com.newland.satrpos.starposmanager.api;

public class HttpResult<T> {
    private String repCode;
    private String repMsg;
    /**
     * The payload stays null when the reply carries none, so callers check repCode before they
     * read REC.
     */
    private T REC;


    public T getREC() {
        return REC;
    }

    public void setREC(T rEC) {
        REC = rEC;
    }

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

    @Override
    public String toString() {
        return "HttpResult{" +
                "repCode='" + repCode + '\'' +
                ", repMsg='" + repMsg + '\'' +
                ", REC=" + REC +
                '}';
    }
}
