/*
 * Carries only a list of OprListItemBean entries beyond what BaseRspBean holds; getOprlist returns
 * it as stored, so it is null until setOprlist is called.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.OprListItemBean;

import java.util.List;

public class OperatorMainRspBean extends BaseRspBean
{
    private           List<OprListItemBean> oprlist;

    public List<OprListItemBean> getOprlist()
    {
        return oprlist;
    }

    public void setOprlist(List<OprListItemBean> oprlist)
    {
        this.oprlist = oprlist;
    }
}
