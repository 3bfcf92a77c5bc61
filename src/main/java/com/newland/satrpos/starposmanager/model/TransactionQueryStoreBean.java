/*
 * Holds one store transaction with every value kept as a string, together with its day's totals.
 * The transaction fields have getters and setters. ac_dt, tot_amt_day and tot_fee_day have getters
 * only, so no code in this class can change them after the object is filled.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

/**
 * One transaction of a store (amounts in fen, txn_tm "yyyy-MM-dd HH:mm:ss"), with the totals of
 * its day (ac_dt).
 */
public class TransactionQueryStoreBean implements Serializable {
    private String log_no;
    private String trm_no;
    private String txn_cd;
    private String txn_typ;
    private String txn_amt;
    /**
     * Amount and fee stay unparsed strings, so whoever turns them into numbers must handle null or
     * non-numeric values.
     */
    private String txn_fee_amt;
    /**
     * txn_tm is stored unparsed; showing it in another form means parsing the pattern given in the
     * class comment.
     */
    private String txn_tm;
    private String paytype;
    /**
     * No setter is declared for the day fields below, so callers can read them but not replace
     * them.
     */
    private String ac_dt;
    private String tot_amt_day;
    private String tot_fee_day;

    public String getLog_no() {
        return log_no;
    }

    public void setLog_no(String log_no) {
        this.log_no = log_no;
    }

    public String getTrm_no() {
        return trm_no;
    }

    public void setTrm_no(String trm_no) {
        this.trm_no = trm_no;
    }

    public String getTxn_cd() {
        return txn_cd;
    }

    public void setTxn_cd(String txn_cd) {
        this.txn_cd = txn_cd;
    }

    public String getTxn_typ() {
        return txn_typ;
    }

    public void setTxn_typ(String txn_typ) {
        this.txn_typ = txn_typ;
    }

    public String getTxn_amt() {
        return txn_amt;
    }

    public void setTxn_amt(String txn_amt) {
        this.txn_amt = txn_amt;
    }

    public String getTxn_fee_amt() {
        return txn_fee_amt;
    }

    public void setTxn_fee_amt(String txn_fee_amt) {
        this.txn_fee_amt = txn_fee_amt;
    }

    public String getTxn_tm() {
        return txn_tm;
    }

    public void setTxn_tm(String txn_tm) {
        this.txn_tm = txn_tm;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getAc_dt() {
        return ac_dt;
    }

    public String getTot_amt_day() {
        return tot_amt_day;
    }

    public String getTot_fee_day() {
        return tot_fee_day;
    }
}
