/*
 * Holds a response's invite_no, merc_remark and sn_no strings plus a list of MerchantDetailBean
 * entries, on top of what BaseRspBean carries. The three String getters turn a null field into "",
 * so unset values read as "" instead of null.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.MerchantDetailBean;

import java.util.List;

public class MerchantDetailRspBean extends BaseRspBean
{
    private   String     invite_no;
    private   String     merc_remark;
    private   String     sn_no;
    private List<MerchantDetailBean> stoeList;

    public String getInvite_no()
    {
        return invite_no == null?"":invite_no;
    }

    public String getMerc_remark()
    {
        return merc_remark == null?"":merc_remark;
    }

    public String getSn_no()
    {
        return sn_no == null?"":sn_no;
    }

    /**
     * No default is applied here: the list is returned as stored, so it is null until setStoeList
     * is called, and callers iterating it must check for null first.
     */
    public List<MerchantDetailBean> getStoeList()
    {
        return stoeList;
    }

    public void setInvite_no(String invite_no)
    {
        this.invite_no = invite_no;
    }

    public void setMerc_remark(String merc_remark)
    {
        this.merc_remark = merc_remark;
    }

    public void setSn_no(String sn_no)
    {
        this.sn_no = sn_no;
    }

    public void setStoeList(List<MerchantDetailBean> stoeList)
    {
        this.stoeList = stoeList;
    }
}
