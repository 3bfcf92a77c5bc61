/*
 * Contract for the serial filter: the fragment supplies the request map and receives the response
 * or the empty-text call.
 */
package com.newland.satrpos.starposmanager.module.filtrate.serial;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

import java.util.Map;

/**
 * 筛选
 */

interface IFiltrateSerialView extends BaseView {
    void checksnNoResult(BaseRspBean baseRspBean);
    Map<String, String> getChecksnNoMap();
    void setEmptyText();
}
