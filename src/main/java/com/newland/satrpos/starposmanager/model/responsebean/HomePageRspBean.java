/*
 * Aggregates the home-page response on top of BaseRspBean: a SettleBalanceRsp, account and binding
 * strings, a notice list and a list of HomeDailyBillRspBean day summaries. Only getAmount and
 * getBound_flag replace null with an empty string. The other getters return fields as stored, so
 * bind_flg, mbl_no, contact_type, qry_mercnm, advertising_sts and both lists may be null. isPayNum
 * and hasMrchList start with non-null defaults that stay until the setters overwrite them.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.alberix.huilaidian.merchant.settle.trans.SettleBalanceRsp;
import com.newland.satrpos.starposmanager.model.QryNoticeListBean;

import java.util.List;

public class HomePageRspBean extends BaseRspBean{
    private SettleBalanceRsp settleBalance;
    private String amount;//账户余额
    private String bound_flag;//绑定标识
    private String qry_mercnm;//名称标识
    private String mbl_no;//用户手机号码
    private String contact_type;


    private List<QryNoticeListBean> noticeList;//公告列表
    private List<HomeDailyBillRspBean> daybillList;
    /**
     * Starts as "0", so getIsPayNum returns "0" when the response never sets it, unless
     * setIsPayNum is called with null.
     */
    private String isPayNum = "0";//展示付款订单数量
    private String bind_flg; //绑定状态
    private String advertising_sts;//广告状态

    /**
     * Defaults to true, so isHasMrchList returns true unless setHasMrchList(false) is called.
     */
    private boolean hasMrchList = true;

    public String getAdvertising_sts() {
        return advertising_sts;
    }

    public String getAmount() {
        return amount==null?"":amount;
    }

    /**
     * Returns null when unset, unlike getBound_flag, which maps null to an empty string; the two
     * are separate fields.
     */
    public String getBind_flg() {
        return bind_flg;
    }

    public String getBound_flag() {
        return bound_flag==null?"":bound_flag;
    }

    public String getContact_type() {
        return contact_type;
    }

    public List<HomeDailyBillRspBean> getDaybillList() {
        return daybillList;
    }

    public String getIsPayNum() {
        return isPayNum;
    }

    public String getMbl_no() {
        return mbl_no;
    }

    public List<QryNoticeListBean> getNoticeList() {
        return noticeList;
    }

    public String getQry_mercnm() {
        return qry_mercnm;
    }

    public SettleBalanceRsp getSettleBalance() {
        return settleBalance;
    }

    public boolean isHasMrchList() {
        return hasMrchList;
    }

    public void setAdvertising_sts(String advertising_sts) {
        this.advertising_sts = advertising_sts;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBind_flg(String bind_flg) {
        this.bind_flg = bind_flg;
    }

    public void setBound_flag(String bound_flag) {
        this.bound_flag = bound_flag;
    }

    public void setContact_type(String contact_type) {
        this.contact_type = contact_type;
    }

    public void setDaybillList(List<HomeDailyBillRspBean> daybillList) {
        this.daybillList = daybillList;
    }

    public void setHasMrchList(boolean hasMrchList) {
        this.hasMrchList = hasMrchList;
    }

    public void setIsPayNum(String isPayNum) {
        this.isPayNum = isPayNum;
    }

    public void setMbl_no(String mbl_no) {
        this.mbl_no = mbl_no;
    }

    public void setNoticeList(List<QryNoticeListBean> noticeList) {
        this.noticeList = noticeList;
    }

    public void setQry_mercnm(String qry_mercnm) {
        this.qry_mercnm = qry_mercnm;
    }

    public void setSettleBalance(SettleBalanceRsp settleBalance) {
        this.settleBalance = settleBalance;
    }
}
