/*
 * Lists what the terminal lookup presenter needs from its view: request parameters, handling of
 * the result, and the not-found text.
 */
package com.newland.satrpos.starposmanager.module.filtrate.terminal;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.ChecktrmNoRspBean;

import java.util.Map;

interface IFiltrateTerminalView extends BaseView{
    Map<String, String> getChecktrmNo();

    void checktrmNoResult(ChecktrmNoRspBean checktrmNoRspBean);

    void setEmptyText();
}
