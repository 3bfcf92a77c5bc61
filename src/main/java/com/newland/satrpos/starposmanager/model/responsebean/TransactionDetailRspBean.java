/*
 * Holds one transaction's details as strings, plus a DeviceType value. Most String getters map
 * null to "", but getStar_currency maps null to "0". getDevName, getDevSn, getDeviceType and
 * getMerc_id return their fields unchanged, so those can be null. toString covers only the String
 * fields from merc_nm through corg_fee_amt.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.alberix.huilaidian.merchant.apiservice.device.DeviceType;

public class TransactionDetailRspBean extends BaseRspBean
{
    private String merc_nm;
    private String stoe_nm;
    private String trm_no;
    private String txn_cd;
    private String ttxn_sts;
    private String paychannel;
    private String crd_flg;
    private String crd_no;
    private String cseq_no;
    private String txn_tm;
    private String txn_amt;
    private String logno;
    private String acdt;
    private String orderno;
    private String merchantld;
    private String ref_amt;
    private String paytype;//支付方式
    private String remarks;//备注
    private String corg_fee_amt;
    private String devName;
    private String devSn;
    /**
     * This is the only field not of type String; it is kept exactly as set, and its getter applies
     * no default.
     */
    private DeviceType deviceType;
    /**
     * This is the one field whose getter defaults to "0" rather than "". A response that never
     * sets it reads as "0", while a value set to "" is returned as "" unchanged, because only null
     * is replaced.
     */
    private String star_currency;
    private String merc_id;

    public String getStar_currency() {
        return star_currency == null?"0":star_currency;
    }

    public String getAcdt()
    {
        return acdt == null?"":acdt;
    }

    public String getCorg_fee_amt()
    {
        return corg_fee_amt == null?"":corg_fee_amt;
    }

    public String getCrd_flg()
    {
        return crd_flg == null?"":crd_flg;
    }

    public String getCrd_no()
    {
        return crd_no == null?"":crd_no;
    }

    public String getCseq_no()
    {
        return cseq_no == null?"":cseq_no;
    }

    /**
     * Unlike the getters around them, getDevName and getDevSn return null when the field is unset,
     * so display code must check for null before calling methods on the result.
     */
    public String getDevName() {
        return devName;
    }

    public String getDevSn() {
        return devSn;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getLogno()
    {
        return logno == null?"":logno;
    }

    /**
     * The raw field is returned, so this can be null, while getMerchantld below maps null to "".
     */
    public String getMerc_id() {
        return merc_id;
    }

    public String getMerc_nm()
    {
        return merc_nm == null?"":merc_nm;
    }

    public String getMerchantld()
    {
        return merchantld == null?"":merchantld;
    }

    public String getOrderno()
    {
        return orderno == null?"":orderno;
    }

    public String getPaychannel()
    {
        return paychannel == null?"":paychannel;
    }

    public String getPaytype()
    {
        return paytype == null?"":paytype;
    }

    /**
     * ref_amt and txn_amt are kept as strings, and "" from these getters means unset, so
     * converting them to numbers needs a guard for the empty case.
     */
    public String getRef_amt()
    {
        return ref_amt == null?"":ref_amt;
    }

    public String getRemarks()
    {
        return remarks == null?"":remarks;
    }

    public String getStoe_nm()
    {
        return stoe_nm == null?"":stoe_nm;
    }

    public String getTrm_no()
    {
        return trm_no == null?"":trm_no;
    }

    public String getTtxn_sts()
    {
        return ttxn_sts == null?"":ttxn_sts;
    }

    public String getTxn_amt()
    {
        return txn_amt == null?"":txn_amt;
    }

    public String getTxn_cd()
    {
        return txn_cd == null?"":txn_cd;
    }

    public String getTxn_tm()
    {
        return txn_tm == null?"":txn_tm;
    }

    public void setAcdt(String acdt)
    {
        this.acdt = acdt;
    }

    public void setCorg_fee_amt(String corg_fee_amt)
    {
        this.corg_fee_amt = corg_fee_amt;
    }

    public void setCrd_flg(String crd_flg)
    {
        this.crd_flg = crd_flg;
    }

    public void setCrd_no(String crd_no)
    {
        this.crd_no = crd_no;
    }

    public void setCseq_no(String cseq_no)
    {
        this.cseq_no = cseq_no;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setLogno(String logno)
    {
        this.logno = logno;
    }

    public void setMerc_id(String merc_id) {
        this.merc_id = merc_id;
    }

    public void setMerc_nm(String merc_nm)
    {
        this.merc_nm = merc_nm;
    }

    public void setMerchantld(String merchantld)
    {
        this.merchantld = merchantld;
    }

    public void setOrderno(String orderno)
    {
        this.orderno = orderno;
    }

    public void setPaychannel(String paychannel)
    {
        this.paychannel = paychannel;
    }

    public void setPaytype(String paytype)
    {
        this.paytype = paytype;
    }

    public void setRef_amt(String ref_amt)
    {
        this.ref_amt = ref_amt;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    public void setStar_currency(String star_currency) {
        this.star_currency = star_currency;
    }

    public void setStoe_nm(String stoe_nm)
    {
        this.stoe_nm = stoe_nm;
    }

    public void setTrm_no(String trm_no)
    {
        this.trm_no = trm_no;
    }

    public void setTtxn_sts(String ttxn_sts)
    {
        this.ttxn_sts = ttxn_sts;
    }

    public void setTxn_amt(String txn_amt)
    {
        this.txn_amt = txn_amt;
    }

    public void setTxn_cd(String txn_cd)
    {
        this.txn_cd = txn_cd;
    }

    public void setTxn_tm(String txn_tm)
    {
        this.txn_tm = txn_tm;
    }

    /**
     * The fields are read directly, so unset ones print as 'null' rather than "". The output
     * covers the nineteen String fields from merc_nm to corg_fee_amt; devName, devSn, deviceType,
     * star_currency and merc_id do not appear in it.
     */
    @Override
    public String toString() {
        return "TransactionDetailRspBean{" +
                "merc_nm='" + merc_nm + '\'' +
                ", stoe_nm='" + stoe_nm + '\'' +
                ", trm_no='" + trm_no + '\'' +
                ", txn_cd='" + txn_cd + '\'' +
                ", ttxn_sts='" + ttxn_sts + '\'' +
                ", paychannel='" + paychannel + '\'' +
                ", crd_flg='" + crd_flg + '\'' +
                ", crd_no='" + crd_no + '\'' +
                ", cseq_no='" + cseq_no + '\'' +
                ", txn_tm='" + txn_tm + '\'' +
                ", txn_amt='" + txn_amt + '\'' +
                ", logno='" + logno + '\'' +
                ", acdt='" + acdt + '\'' +
                ", orderno='" + orderno + '\'' +
                ", merchantld='" + merchantld + '\'' +
                ", ref_amt='" + ref_amt + '\'' +
                ", paytype='" + paytype + '\'' +
                ", remarks='" + remarks + '\'' +
                ", corg_fee_amt='" + corg_fee_amt + '\'' +
                '}';
    }
}
