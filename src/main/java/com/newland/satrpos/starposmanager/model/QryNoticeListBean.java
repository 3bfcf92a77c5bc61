/*
 * Holds one notice list entry describing a transaction, as strings for amount, code, time, pay
 * type, store, merchant, org, channel and terminal, plus offerAmt. Every getter except getOfferAmt
 * returns "" for null. Amounts and times are kept as unparsed strings.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

/**
 * 消息列表查询信息
 */

public class QryNoticeListBean implements Serializable{

    /**
     * Unlike the other fields, offerAmt comes back from its getter as null when unset.
     */
    private String offerAmt;
    /**
     * 交易金额
     */
    private String txn_amt;



    /**
     * 交易代码
     */
    private String txn_cd;
    /**
     * 交易时间
     */
    private String txn_tm;
    /**
     * 支付方式
     */
    private String paytype;
    /**
     * 门店编号
     */
    private String stoe_id;
    /**
     * 商户编号
     */
    private String merc_id;
    /**
     * 机构
     */
    private String corg_no;
    /**
     * 门店名称
     */
    private String stoe_nm;
    /**
     * 支付通道
     */
    private String  paychannel;
    /**
     * 终端编号
     */
    private String trm_no;


    /**
     * Callers formatting this value or adding it to txn_amt must handle null themselves, since no
     * "" fallback is applied.
     */
    public String getOfferAmt() {
        return offerAmt;
    }

    public String getCorg_no() {
        return corg_no==null?"":corg_no;
    }

    public String getMerc_id() {
        return merc_id==null?"":merc_id;
    }

    public String getPaychannel() {
        return paychannel==null?"":paychannel;
    }

    public String getStoe_id() {
        return stoe_id==null?"":stoe_id;
    }

    public String getStoe_nm() {
        return stoe_nm==null?"":stoe_nm;
    }

    /**
     * Returns "" when unset, so numeric parsing of the result needs an empty check.
     */
    public String getTxn_amt() {
        return txn_amt==null?"":txn_amt;
    }

    public String getTxn_cd() {
        return txn_cd==null?"":txn_cd;
    }

    /**
     * The time string is returned exactly as received; this bean does not parse or format it.
     */
    public String getTxn_tm() {
        return txn_tm==null?"":txn_tm;
    }

    public String getTrm_no() {
        return trm_no==null?"":trm_no;
    }

    public String getPaytype() {
        return paytype==null?"":paytype;
    }



    /**
     * Setters store any value, null included; the getters above apply the "" fallback on read.
     */
    public void setCorg_no(String corg_no) {
        this.corg_no = corg_no;
    }

    public void setMerc_id(String merc_id) {
        this.merc_id = merc_id;
    }

    public void setPaychannel(String paychannel) {
        this.paychannel = paychannel;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setStoe_id(String stoe_id) {
        this.stoe_id = stoe_id;
    }

    public void setStoe_nm(String stoe_nm) {
        this.stoe_nm = stoe_nm;
    }

    public void setTrm_no(String trm_no) {
        this.trm_no = trm_no;
    }

    public void setTxn_amt(String txn_amt) {
        this.txn_amt = txn_amt;
    }

    public void setTxn_cd(String txn_cd) {
        this.txn_cd = txn_cd;
    }

    public void setTxn_tm(String txn_tm) {
        this.txn_tm = txn_tm;
    }

    public void setOfferAmt(String offerAmt) {
        this.offerAmt = offerAmt;
    }

}
