/*
 * Runs the four lookups of the bank picker through RequestService and hands the replies back to
 * the view. Each method builds a CustomSubscriber, stores it in the inherited subscriber field
 * (replacing any earlier one) and starts the request with it. On success, RxHelpUtils.beanList
 * turns the typed reply list into a List<BaseBeanNew> for the matching view method; on a
 * Throwable, the message goes to errorResult. The city and branch lookups read their parameters
 * from the view at call time, so they depend on picks the view has already stored.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect;

import com.newland.satrpos.starposmanager.api.ResultCallback;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.api.RxHelpUtils;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.BaseBeanNew;
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercQryBankBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercQryOpnBankCityBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercQryOpnBankProvBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.RECBean;

import java.util.List;

public class BankSelectsPresenter extends BasePresenter<IBankSelectsView> {



    public void getMercQryBank() {

        subscriber = new CustomSubscriber<List<MercQryBankBean>>(mView, mGuid) {
            @Override
            public void onSuccess(List<MercQryBankBean> result) {
                // Converts the reply items into BaseBeanNew, so all four lookups hand the view the
                // same list type.
                new RxHelpUtils().beanList(result).subscribe(new ResultCallback<List<BaseBeanNew>>() {
                    @Override
                    public void call(List<BaseBeanNew> baseBeanNews) {
                        mView.getMercQryBank(baseBeanNews);
                    }
                }).fromData();
            }

            // This overload does nothing; failures shown to the user come through
            // onError(Throwable).
            @Override
            public void onError(String error) {
            }

            @Override
            public void onError(Throwable e) {
                // super runs first, then the message goes to errorResult, which in
                // BankSelectActivitys also tells the list listener.
                super.onError(e);
                mView.errorResult(e.getMessage());
            }
        };

        // getMercQryBankReqBean is evaluated here, when the request starts, so the city and the
        // bank must already be chosen.
        RequestService.getInstance().getMercQryBank(subscriber,mView.getMercQryBankReqBean());
    }


    public void getMercQryOpnBnkCity() {

        subscriber = new CustomSubscriber<List<MercQryOpnBankCityBean>>(mView, mGuid) {
            @Override
            public void onSuccess(List<MercQryOpnBankCityBean> result) {
                new RxHelpUtils().beanList(result).subscribe(new ResultCallback<List<BaseBeanNew>>() {
                    @Override
                    public void call(List<BaseBeanNew> baseBeanNews) {
                        mView.getMercQryOpnBnkCity(baseBeanNews);
                    }
                }).fromData();
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.errorResult(e.getMessage());
            }
        };
        // Sends the province code that getCityReqBean reads.
        RequestService.getInstance().getMercQryOpnBnkCity(subscriber,mView.getCityReqBean());
    }


    public void getMercQryOpnBnkProv() {

        subscriber = new CustomSubscriber<List<MercQryOpnBankProvBean>>(mView, mGuid) {
            @Override
            public void onSuccess(List<MercQryOpnBankProvBean> result) {

                new RxHelpUtils().beanList(result).subscribe(new ResultCallback<List<BaseBeanNew>>() {
                    @Override
                    public void call(List<BaseBeanNew> baseBeanNews) {
                        mView.getMercQryOpnBnkProv(baseBeanNews);
                    }
                }).fromData();
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.errorResult(e.getMessage());
            }
        };

        // Takes no parameters from the view.
        RequestService.getInstance().getMercQryOpnBnkProv(subscriber);
    }



    public void getMercQryBankName() {



        // Started from the activity's onPostCreate before any pick, so it needs no view
        // parameters.
        subscriber = new CustomSubscriber<List<RECBean>>(mView, mGuid) {
            @Override
            public void onSuccess(List<RECBean> result) {
                new RxHelpUtils().beanList(result).subscribe(new ResultCallback<List<BaseBeanNew>>() {
                    @Override
                    public void call(List<BaseBeanNew> baseBeanNews) {
                        mView.getMercQryBankName(baseBeanNews);
                    }
                }).fromData();
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.errorResult(e.getMessage());
            }
        };

        RequestService.getInstance().getMercQryBankName(subscriber);
    }


}
