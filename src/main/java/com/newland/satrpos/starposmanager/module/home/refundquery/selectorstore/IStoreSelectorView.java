/*
 * View contract for the store picker: the presenter gets its request parameters from getMap and
 * pushes each full or filtered store list through resetData.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery.selectorstore;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.StoreSelectorBean;

import java.util.List;
import java.util.Map;

public interface IStoreSelectorView extends BaseView {

    Map<String, String> getMap();

    void resetData(List<StoreSelectorBean> listResult);
}
