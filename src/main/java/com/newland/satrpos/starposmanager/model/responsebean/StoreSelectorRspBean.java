/*
 * Carries one list of StoreSelectorBean entries; getStoeList returns it as stored, so it is null
 * until setStoeList is called.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.StoreSelectorBean;

import java.util.List;

public class StoreSelectorRspBean extends BaseRspBean
{
    private   List<StoreSelectorBean> stoeList;

    public List<StoreSelectorBean> getStoeList()
    {
        return stoeList;
    }

    public void setStoeList(List<StoreSelectorBean> stoeList)
    {
        this.stoeList = stoeList;
    }
}
