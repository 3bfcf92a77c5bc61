/*
 * Serializable pair of strings, signValue and txnData, that does not extend BaseRspBean; both
 * getters return an empty string for null, so an unset value reads as "".
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import java.io.Serializable;

/**
 * 接口功能介绍：有卡分期下单接口返回数据
 */
public class InstallmentRSARspBean implements Serializable{

    private String signValue;
    private String txnData;

    public String getSignValue() {
        return signValue == null ? "":signValue;
    }

    public void setSignValue(String signValue) {
        this.signValue = signValue;
    }

    public String getTxnData() {
        return txnData == null ? "":txnData;
    }

    public void setTxnData(String txnData) {
        this.txnData = txnData;
    }
}
