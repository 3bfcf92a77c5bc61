/*
 * Loads the store list once and keeps it as the full data set, then answers each search keyword by
 * filtering that saved copy locally and pushing the result to the view. The fetch in getStoreList
 * must finish before filterByKey does anything, and the view is always handed a list rather than
 * asked to filter itself.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery.selectorstore;

import android.text.TextUtils;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.StoreSelectorBean;
import com.newland.satrpos.starposmanager.model.responsebean.StoreSelectorRspBean;
import com.newland.satrpos.starposmanager.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreSeclectorPresenter extends BasePresenter<IStoreSelectorView> {

    //全量数据，保存起来做查询过滤
    private List<StoreSelectorBean> mDataList;

    /**
     * 过滤数据
     *
     * @param key 名称关键字
     */
    public void filterByKey(String key) {
        if (mDataList == null) {
            return;
        }
        // An empty or cleared keyword restores the complete list instead of filtering, so clearing
        // the search box shows every store again.
        if (TextUtils.isEmpty(key)) {
            mView.resetData(mDataList);
            return;
        }
        List<StoreSelectorBean> listResult = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            String storeName = mDataList.get(i).getStoe_nm();
            // Stores without a name can never match a keyword, so they are skipped rather than
            // risking a null dereference.
            if (storeName == null) {
                continue;
            }
            // Plain case-sensitive substring match: key "Mall" keeps "City Mall" but not "city
            // mall".
            if (storeName.contains(key)) {
                listResult.add(mDataList.get(i));
            }
        }
        mView.resetData(listResult);
    }

    public void getStoreList() {
        subscriber = new CustomSubscriber<StoreSelectorRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(StoreSelectorRspBean bean) {
                // Only a response code of "000000" counts as success; any other code shows the
                // server's message as a toast and leaves the saved list untouched.
                if ("000000".equals(bean.getRepCode())) {
                    // Saving the list here is what lets filterByKey work; until this runs,
                    // filtering returns without changing the view.
                    StoreSeclectorPresenter.this.mDataList = bean.getStoeList();
                    StoreSeclectorPresenter.this.mView.resetData(StoreSeclectorPresenter.this.mDataList);
                } else {
                    ToastUtils.showToast(bean.getRepMsg());
                }
            }

            @Override
            public void onError(String msg) {
            }
        };
        // The subscriber is built before the request so the response is routed back through
        // onSuccess on this presenter.
        RequestService.getInstance().qryStoe(mView.getMap(), subscriber);
    }

}
