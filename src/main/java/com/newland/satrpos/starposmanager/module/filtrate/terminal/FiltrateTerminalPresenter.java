/*
 * Runs the terminal-number lookup for an IFiltrateTerminalView. It reads the parameters from the
 * view, sends them through RequestService and hands the outcome back to the view.
 */
package com.newland.satrpos.starposmanager.module.filtrate.terminal;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.ChecktrmNoRspBean;

class FiltrateTerminalPresenter extends BasePresenter<IFiltrateTerminalView> {
    /**
     * Parameters are read from the view when this is called. An error only sets the empty text;
     * the error string is not shown.
     */
    void checktrmNo() {
        subscriber = new CustomSubscriber<ChecktrmNoRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(ChecktrmNoRspBean checktrmNoRspBean) {
                mView.checktrmNoResult(checktrmNoRspBean);
            }
            @Override
            public void onError(String s) {
                mView.setEmptyText();
            }
        };
        RequestService.getInstance().checktrmNo(mView.getChecktrmNo(), subscriber);
    }
}
