/*
 * Holds four strings: transTs, transAt, accNo and merId. Every getter returns its field unchanged,
 * so a value that was never set reads as null, not "" as in the beans that default their strings.
 * Callers must null-check before using any of them.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

public class QrySupplementRspBean extends BaseRspBean{

    private String transTs;
    private String transAt;
    private String accNo;
    private String merId;

    public String getAccNo() {
        return accNo;
    }

    public String getMerId() {
        return merId;
    }

    public String getTransAt() {
        return transAt;
    }

    public String getTransTs() {
        return transTs;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setTransAt(String transAt) {
        this.transAt = transAt;
    }

    public void setTransTs(String transTs) {
        this.transTs = transTs;
    }
}
