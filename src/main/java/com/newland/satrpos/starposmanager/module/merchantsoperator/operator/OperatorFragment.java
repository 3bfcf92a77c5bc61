/*
 * Shows the operator list in a pull-to-refresh list and holds its own nested presenter. initViews
 * builds the adapter and wires taps and pulls, and netRequest does the first load through refresh.
 * The presenter's subscriber casts mView back to OperatorFragment to end the pull animation and to
 * fill the adapter, so this presenter works only with this fragment as its view. A row opens the
 * details screen for a result, and a result code of 1 loads the list again.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.BaseViewHolder;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BaseMVPFragment;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.OprListItemBean;
import com.newland.satrpos.starposmanager.model.responsebean.OperatorMainRspBean;
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.OperatorDetailsActivity;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;

/**
 * 操作员管理: the operators of the user's stores (qry_opr_list.json); a pull-down loads them again,
 * a row opens the operator's details (the list loads again once it is deleted there).
 */
public class OperatorFragment extends BaseMVPFragment<BaseView, OperatorFragment.OperatorPresenter> implements BaseView {
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Written by the presenter's success callback, which replaces its rows with the server's list.
     */
    private BaseListAdapter<OprListItemBean> adapter;

    @Override
    protected int setContentView() {
        return R.layout.fragment_merchants;
    }

    @Override
    protected OperatorPresenter createPresenter() {
        return new OperatorPresenter();
    }

    @Override
    protected void initViews() {
        // requireView throws if the fragment has no view yet, so initViews must run after the
        // layout is inflated.
        EmptyRecycleView recyclerView = requireView().findViewById(R.id.recyclerView);
        mSmartRefreshLayout = requireView().findViewById(R.id.smartRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(instance));
        adapter = new BaseListAdapter<OprListItemBean>(instance) {
            @Override
            protected int attachLayoutRes() {
                return R.layout.adapter_operator_list_item;
            }

            @Override
            protected void toBindViewHolder(BaseViewHolder holder, int position, OprListItemBean item) {
                holder.setText(R.id.tvName, item.getUsr_nm());
                holder.setText(R.id.tvNo, item.getOpr_usr_no());
                // The item layout's menu button is hidden here; the only action on a row is the
                // tap that opens the details.
                holder.getView(R.id.btnMenus).setVisibility(View.GONE);
            }
        };
        // The request code 1 is never checked on return; onActivityResult reacts to the result
        // code alone.
        adapter.setOnClickListener((item, position) ->
                startActivityForResult(new Intent(instance, OperatorDetailsActivity.class).putExtra("opr_usr_no", item.getOpr_usr_no()), 1));
        recyclerView.setAdapter(adapter);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
    }

    @Override
    protected void netRequest() {
        super.netRequest();
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the details answer 1 once the operator is deleted
        if (resultCode == 1) {
            refresh();
        }
    }

    /** Loads the list again; the tab does so when an operator is added or changed. */
    public void refresh() {
        // A refresh asked for by the tab before the view exists or after it is gone does nothing,
        // so the callbacks never reach a null refresh layout or adapter.
        if (getView() != null) {
            mPresenter.qryOprList();
        }
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(instance);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.hide();
    }

    static class OperatorPresenter extends BasePresenter<BaseView> {
        void qryOprList() {
            // Each call replaces the presenter's subscriber field with a new one for this request.
            subscriber = new CustomSubscriber<OperatorMainRspBean>(mView, mGuid) {
                // On failure the pull ends marked as failed and the rows already shown stay as
                // they were.
                @Override
                public void onError(String msg) {
                    ((OperatorFragment) mView).mSmartRefreshLayout.finishRefresh(false);
                }

                @Override
                public void onSuccess(OperatorMainRspBean rspBean) {
                    OperatorFragment view = (OperatorFragment) mView;
                    view.mSmartRefreshLayout.finishRefresh();
                    view.adapter.refreshData(rspBean.getOprlist());
                }
            };
            // Sends an empty parameter map; the reply reaches the subscriber above.
            RequestService.getInstance().qryOprList(new HashMap<String, String>(), subscriber);
        }
    }
}
