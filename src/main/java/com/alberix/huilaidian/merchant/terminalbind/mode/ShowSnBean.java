/*
 * Holds the serial numbers shown when a bind is confirmed; DeviceActivationActivity fills only
 * voiceSn before passing the bean to ConfirmBindDialog.
 */
package com.alberix.huilaidian.merchant.terminalbind.mode;

public class ShowSnBean {
    /**
     * Scanned voice code; DeviceActivationActivity sets it only after VoiceCodeUtils.isValid has
     * passed.
     */
    private String voiceSn;

    //桌台sn
    private String tableSn;

    //桌台终端号
    private String tableTerNo;

    public String getTableSn() {
        return tableSn;
    }

    public String getTableTerNo() {
        return tableTerNo;
    }

    public String getVoiceSn() {
        return voiceSn;
    }

    public void setTableSn(String tableSn) {
        this.tableSn = tableSn;
    }

    public void setTableTerNo(String tableTerNo) {
        this.tableTerNo = tableTerNo;
    }

    public void setVoiceSn(String voiceSn) {
        this.voiceSn = voiceSn;
    }
}
