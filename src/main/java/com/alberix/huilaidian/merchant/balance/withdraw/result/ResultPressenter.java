/*
 * Empty presenter for WithdrawResultView that gets all its behaviour, including the Gson field,
 * from MBasePresenter.
 */
package com.alberix.huilaidian.merchant.balance.withdraw.result;

import com.alberix.huilaidian.merchant.base.MBasePresenter;

public class ResultPressenter extends MBasePresenter<WithdrawResultView>  {

}
