package com.newland.satrpos.starposmanager.model.responsebean;

/**
 * Reply of a scan-payment refund: result "S" done, "F" failed, anything else still running.
 */
public class TaiWanRefundRspBean extends BaseRspBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
