/*
 * Holds six strings for one summary row, each read back as "" when unset, so display code never
 * sees null.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

public class DailyBillBean implements Serializable{

    private String crd_flg;

    /**
     * txn_amt, txn_cnt and txn_fee_amt stay strings; code that does arithmetic on them must parse
     * them and cope with the "" an unset value yields, since parsing "" as a number throws.
     */
    private String txn_amt;

    private String txn_cnt;

    private String txn_fee_amt;

    private String pay_type;

    private String paychannel;

    /**
     * Every getter here follows the same rule: null in, "" out; the setters store what they get,
     * null included.
     */
    public String getCrd_flg() {
        return crd_flg==null?"":crd_flg;
    }

    public String getPay_type() {
        return pay_type==null?"":pay_type;
    }

    public String getPaychannel() {
        return paychannel==null?"":paychannel;
    }

    public String getTxn_amt() {
        return txn_amt==null?"":txn_amt;
    }

    public String getTxn_cnt() {
        return txn_cnt==null?"":txn_cnt;
    }

    public String getTxn_fee_amt() {
        return txn_fee_amt==null?"":txn_fee_amt;
    }

    public void setCrd_flg(String crd_flg) {
        this.crd_flg = crd_flg;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPaychannel(String paychannel) {
        this.paychannel = paychannel;
    }

    public void setTxn_amt(String txn_amt) {
        this.txn_amt = txn_amt;
    }

    public void setTxn_cnt(String txn_cnt) {
        this.txn_cnt = txn_cnt;
    }

    public void setTxn_fee_amt(String txn_fee_amt) {
        this.txn_fee_amt = txn_fee_amt;
    }


}
