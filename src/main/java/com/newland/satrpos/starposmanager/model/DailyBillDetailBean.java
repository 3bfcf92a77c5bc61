/*
 * Holds one detail row of strings; most getters turn null into "", but getPay_type returns the
 * field unchanged. Unlike DailyBillBean it does not implement Serializable.
 */
package com.newland.satrpos.starposmanager.model;

public class DailyBillDetailBean{

    private String flag;
    private String txn_typ;
    private String crd_flg;
    private String txn_amt;
    private String txn_fee_amt;
    private String pay_type;
    private String paychannel;

    public String getCrd_flg() {
        return crd_flg==null?"":crd_flg;
    }

    /**
     * Returns "" for an unset flag, so a check against a specific flag value simply fails instead
     * of throwing.
     */
    public String getFlag() {
        return flag==null?"":flag;
    }

    /**
     * Can return null, so callers comparing it should call equals on a constant rather than on
     * this result.
     */
    public String getPay_type() {
        return pay_type;
    }

    public String getPaychannel() {
        return paychannel==null?"":paychannel;
    }

    public String getTxn_amt() {
        return txn_amt==null?"":txn_amt;
    }

    public String getTxn_fee_amt() {
        return txn_fee_amt==null?"":txn_fee_amt;
    }

    public String getTxn_typ() {
        return txn_typ==null?"":txn_typ;
    }

    public void setCrd_flg(String crd_flg) {
        this.crd_flg = crd_flg;
    }

    public void setFlag(String flag) {
        this.flag = flag;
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

    public void setTxn_fee_amt(String txn_fee_amt) {
        this.txn_fee_amt = txn_fee_amt;
    }

    public void setTxn_typ(String txn_typ) {
        this.txn_typ = txn_typ;
    }
}
