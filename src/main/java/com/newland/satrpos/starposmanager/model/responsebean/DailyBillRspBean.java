/*
 * Response carrying daily totals, a few single-value strings and a list of DailyBillBean entries
 * on top of BaseRspBean. Every string getter turns null into an empty string except
 * getStar_currency, which turns null into "0". getTxnList returns the stored list or null. All
 * values stay strings, so any sum or comparison needs parsing by the caller.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.DailyBillBean;

import java.util.List;

public class DailyBillRspBean extends BaseRspBean {

    private String tot_amt_day;
    private String tot_fee_day;
    private String ac_dt;
    private String star_currency;
    private String tot_cnt_day;
    private String receive_flg;
    private String jnl_no;
    private String amount;
    private List<DailyBillBean> txnList;

    public String getAc_dt() {
        return ac_dt == null ? "" : ac_dt;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public String getJnl_no() {
        return jnl_no == null ? "" : jnl_no;
    }

    public String getReceive_flg() {
        return receive_flg == null ? "" : receive_flg;
    }

    /**
     * Null becomes "0" rather than "", so an unset value still parses as a number:
     * Integer.parseInt on the result gives 0, where the empty string would throw
     * NumberFormatException.
     */
    public String getStar_currency() {
        return star_currency == null ? "0" : star_currency;
    }

    public String getTot_amt_day() {
        return tot_amt_day == null ? "" : tot_amt_day;
    }

    public String getTot_cnt_day() {
        return tot_cnt_day == null ? "" : tot_cnt_day;
    }

    public String getTot_fee_day() {
        return tot_fee_day == null ? "" : tot_fee_day;
    }

    public List<DailyBillBean> getTxnList() {
        return txnList;
    }

    public void setAc_dt(String ac_dt) {
        this.ac_dt = ac_dt;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setJnl_no(String jnl_no) {
        this.jnl_no = jnl_no;
    }

    public void setReceive_flg(String receive_flg) {
        this.receive_flg = receive_flg;
    }

    public void setStar_currency(String star_currency) {
        this.star_currency = star_currency;
    }

    public void setTot_amt_day(String tot_amt_day) {
        this.tot_amt_day = tot_amt_day;
    }

    public void setTot_cnt_day(String tot_cnt_day) {
        this.tot_cnt_day = tot_cnt_day;
    }

    public void setTot_fee_day(String tot_fee_day) {
        this.tot_fee_day = tot_fee_day;
    }

    public void setTxnList(List<DailyBillBean> txnList) {
        this.txnList = txnList;
    }
}
