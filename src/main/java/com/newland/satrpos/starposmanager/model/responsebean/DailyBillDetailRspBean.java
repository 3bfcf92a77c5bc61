/*
 * Response adding a record count string and a list of DailyBillDetailBean entries to BaseRspBean.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.DailyBillDetailBean;

import java.util.List;

/**
 * 当日交易流水
 */
public class DailyBillDetailRspBean extends BaseRspBean {
    /**
     * The count is read through a getter that returns an empty string for null, while getTxnList
     * returns null when no list was set, so check the list before iterating.
     */
    private String tot_rec_num;
    private List<DailyBillDetailBean> txnList;

    public String getTot_rec_num() {
        return tot_rec_num == null ? "" : tot_rec_num;
    }

    public List<DailyBillDetailBean> getTxnList() {
        return txnList;
    }

    public void setTot_rec_num(String tot_rec_num) {
        this.tot_rec_num = tot_rec_num;
    }

    public void setTxnList(List<DailyBillDetailBean> txnList) {
        this.txnList = txnList;
    }
}
