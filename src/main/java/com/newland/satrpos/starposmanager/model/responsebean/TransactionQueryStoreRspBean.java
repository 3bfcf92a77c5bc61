/*
 * Holds a list of TransactionQueryStoreBean entries and a tot_rec_num string. getTot_rec_num
 * returns "" in place of null, while getStoeTxnList returns the list as stored, which is null
 * until setStoeTxnList is called.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.TransactionQueryStoreBean;

import java.util.List;

public class TransactionQueryStoreRspBean extends BaseRspBean
{
    private   List<TransactionQueryStoreBean> stoeTxnList;
    private    String  tot_rec_num;

    public List<TransactionQueryStoreBean> getStoeTxnList()
    {
        return stoeTxnList;
    }

    public String getTot_rec_num()
    {
        return tot_rec_num == null?"":tot_rec_num;
    }

    public void setStoeTxnList(List<TransactionQueryStoreBean> stoeTxnList)
    {
        this.stoeTxnList = stoeTxnList;
    }

    public void setTot_rec_num(String tot_rec_num)
    {
        this.tot_rec_num = tot_rec_num;
    }
}
