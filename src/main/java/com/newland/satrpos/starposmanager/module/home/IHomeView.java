/*
 * View callbacks for the home screen: take home page data, end a pull-to-refresh, and reload.
 */
package com.newland.satrpos.starposmanager.module.home;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.HomePageRspBean;

public interface IHomeView extends BaseView {
    void qryHomePage(HomePageRspBean mBean);

    void closeRefreshing();

    void refresh();
}
