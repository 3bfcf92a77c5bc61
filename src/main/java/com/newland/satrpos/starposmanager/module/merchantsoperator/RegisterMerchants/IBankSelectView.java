/*
 * Contract between the branch picker screen and its presenter. Three getters build query beans
 * from the screen's current selections. The callbacks deliver bank names, provinces, cities or
 * branches, or signal an empty branch or search result.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.RegisterMerchants;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.BaseBeanNew;
import com.newland.satrpos.starposmanager.model.smallbusmodel.BankNameReqBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.CityReqBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercQryBankReqBean;

import java.util.List;

public interface IBankSelectView extends BaseView {

    BankNameReqBean getBankNameReqBean();

    CityReqBean getCityReqBean();

    MercQryBankReqBean getMercQryBankReqBean();

    void getMercQryBankName (List<BaseBeanNew> baseBeanNewList);

    void getMercQryOpnBnkProv (List<BaseBeanNew> baseBeanNewList);
    void getMercQryOpnBnkCity (List<BaseBeanNew> baseBeanNewList);


    void getMercQryBank (List<BaseBeanNew> baseBeanNewList);
    void getResult();
    void getSearchResult();

    /**
     * Switches the screen to its tips state, hiding the lists.
     */
    void setVisibility();
}
