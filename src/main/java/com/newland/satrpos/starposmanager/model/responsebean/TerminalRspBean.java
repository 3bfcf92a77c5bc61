/*
 * Holds a list of TermListBean entries and a tot_rec_num count string. getTot_rec_num gives "" for
 * null, while getTermlist returns the list unchanged, which is null if it was never set.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.TermListBean;

import java.util.List;

public class TerminalRspBean  extends BaseRspBean
{
    private   List<TermListBean> termlist;
    private    String  tot_rec_num;

    public List<TermListBean> getTermlist()
    {
        return termlist;
    }

    public String getTot_rec_num()
    {
        return tot_rec_num == null?"":tot_rec_num;
    }

    public void setTermlist(List<TermListBean> termlist)
    {
        this.termlist = termlist;
    }

    public void setTot_rec_num(String tot_rec_num)
    {
        this.tot_rec_num = tot_rec_num;
    }
}
