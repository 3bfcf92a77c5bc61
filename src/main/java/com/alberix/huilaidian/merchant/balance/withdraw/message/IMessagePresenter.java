/*
 * Presenter contract for MessageCodeView with two calls: sendCode takes a phone number, and
 * sendWithdraw takes a prepared WithdrawReqBody.
 */
package com.alberix.huilaidian.merchant.balance.withdraw.message;

import com.alberix.huilaidian.merchant.balance.trans.req.WithdrawReqBody;
import com.newland.satrpos.starposmanager.base.IBasePresenter;

public interface IMessagePresenter extends IBasePresenter<MessageCodeView> {

    void sendWithdraw(WithdrawReqBody body);

    void sendCode(String phone);

}
