/*
 * Response holding one day's ac_dt, totals and txn_tm as strings on top of BaseRspBean;
 * HomePageRspBean keeps a list of these as daybillList. Each of its five getters returns an empty
 * string in place of null, so an entry missing any field still yields displayable text.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

public class HomeDailyBillRspBean extends BaseRspBean {

    private String ac_dt;
    private String tot_txn_amt;
    private String tot_txn_cnt;
    private String tot_txn_fee;
    private String txn_tm;

    public String getAc_dt() {
        return ac_dt == null ? "" : ac_dt;
    }

    public void setAc_dt(String ac_dt) {
        this.ac_dt = ac_dt;
    }

    public String getTot_txn_amt() {
        return tot_txn_amt == null ? "" : tot_txn_amt;
    }

    public void setTot_txn_amt(String tot_txn_amt) {
        this.tot_txn_amt = tot_txn_amt;
    }

    public String getTot_txn_cnt() {
        return tot_txn_cnt == null ? "" : tot_txn_cnt;
    }

    public void setTot_txn_cnt(String tot_txn_cnt) {
        this.tot_txn_cnt = tot_txn_cnt;
    }

    public String getTot_txn_fee() {
        return tot_txn_fee == null ? "" : tot_txn_fee;
    }

    public void setTot_txn_fee(String tot_txn_fee) {
        this.tot_txn_fee = tot_txn_fee;
    }

    public String getTxn_tm() {
        return txn_tm == null ? "":txn_tm;
    }

    public void setTxn_tm(String txn_tm) {
        this.txn_tm = txn_tm;
    }
}
