/*
 * Holds one refund record of five strings, and every getter returns "" in place of null so callers
 * can use them without checks.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

/**
 * 退货单信息
 */

public class PosRefundItemBean implements Serializable{

    /**
     * 退货日期
     */
    private String refund_tm;

    /**
     * 交易流水号
     */
    private String log_no;

    /**
     * 交易号
     */
    private String orderno;

    /**
     * 交易日期
     */
    private String txn_tm;

    /**
     * 退货金额
     */
    private String ref_amt;

    public String getLog_no() {
        return log_no==null?"":log_no;
    }

    public String getOrderno() {
        return orderno==null?"":orderno;
    }

    /**
     * The refund amount stays a string; parsing the "" of an unset value as a number would throw,
     * so check for empty first.
     */
    public String getRef_amt() {
        return ref_amt==null?"":ref_amt;
    }

    public String getRefund_tm() {
        return refund_tm==null?"":refund_tm;
    }

    /**
     * Both txn_tm and refund_tm are kept as unparsed strings; this bean does no date handling.
     */
    public String getTxn_tm() {
        return txn_tm==null?"":txn_tm;
    }

    public void setLog_no(String log_no) {
        this.log_no = log_no;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setRef_amt(String ref_amt) {
        this.ref_amt = ref_amt;
    }

    public void setRefund_tm(String refund_tm) {
        this.refund_tm = refund_tm;
    }

    public void setTxn_tm(String txn_tm) {
        this.txn_tm = txn_tm;
    }
}
