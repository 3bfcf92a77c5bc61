/*
 * Holds a tot_rec_num count string and a list of PosRefundItemBean entries. getTot_rec_num turns
 * null into "", while getRefundList returns the list unchanged, which is null if it was never set.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.PosRefundItemBean;

import java.util.List;

public class PosRefundRspBean extends BaseRspBean
{
    private String                    tot_rec_num;
    private List<PosRefundItemBean> refundList;

    public List<PosRefundItemBean> getRefundList()
    {
        return refundList;
    }

    public String getTot_rec_num()
    {
        return tot_rec_num == null?"":tot_rec_num;
    }

    public void setRefundList(List<PosRefundItemBean> refundList)
    {
        this.refundList = refundList;
    }

    public void setTot_rec_num(String tot_rec_num)
    {
        this.tot_rec_num = tot_rec_num;
    }
}
