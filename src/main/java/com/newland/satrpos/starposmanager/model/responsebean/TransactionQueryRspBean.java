/*
 * Holds the server's transaction summary reply: four totals kept as raw strings beside the code,
 * message and token from BaseRspBean, and one TransactionQueryBean row per store in qryList.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.TransactionQueryBean;

import java.util.List;

/**
 * Reply of the transaction summary: totals (amount in fen, count, merchants, stores) and one
 * row per store.
 */
public class TransactionQueryRspBean extends BaseRspBean {
    /**
     * The total amount as text in fen, not yuan, so "12345" stands for 123.45;
     * AmountFormatter.formatAmount makes that conversion for display.
     */
    private String tot_amt;
    private String tot_cnt;
    private String tot_merc;
    private String tot_stoe;
    private List<TransactionQueryBean> qryList;

    public String getTot_amt() {
        return tot_amt;
    }

    public void setTot_amt(String tot_amt) {
        this.tot_amt = tot_amt;
    }

    public String getTot_cnt() {
        return tot_cnt;
    }

    public void setTot_cnt(String tot_cnt) {
        this.tot_cnt = tot_cnt;
    }

    public String getTot_merc() {
        return tot_merc;
    }

    public void setTot_merc(String tot_merc) {
        this.tot_merc = tot_merc;
    }

    public String getTot_stoe() {
        return tot_stoe;
    }

    public void setTot_stoe(String tot_stoe) {
        this.tot_stoe = tot_stoe;
    }

    public List<TransactionQueryBean> getQryList() {
        return qryList;
    }

    /**
     * The list passed in is stored as the same object, not copied, so later changes to it show
     * through getQryList.
     */
    public void setQryList(List<TransactionQueryBean> qryList) {
        this.qryList = qryList;
    }
}
