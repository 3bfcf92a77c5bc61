/*
 * Callbacks through which the picker pages report the chosen bank, province, city or branch to
 * their host.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect;

import com.newland.satrpos.starposmanager.model.BaseBeanNew;

public interface IBankSelectListen {
     void sendBankNameRequst(BaseBeanNew bankName);
     void sendBankRequst(BaseBeanNew bank);
     void sendCityRequst(BaseBeanNew city);
     void sendProRequst(BaseBeanNew province);

}
