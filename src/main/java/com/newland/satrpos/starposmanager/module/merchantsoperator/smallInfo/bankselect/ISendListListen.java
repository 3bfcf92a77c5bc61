/*
 * Receives each list the picker loads, or a signal that the load failed.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect;

import com.newland.satrpos.starposmanager.model.BaseBeanNew;

import java.util.List;

public interface ISendListListen {
    void sendListBean(List<BaseBeanNew> baseBeanNews);
    void sendErrorList();
}
