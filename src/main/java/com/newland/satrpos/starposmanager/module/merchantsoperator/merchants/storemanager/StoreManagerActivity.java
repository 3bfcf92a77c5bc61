/*
 * Screen that lists the stores under one merchant and, for some user types, unbinds that merchant.
 * The merchant arrives as a serializable intent extra, and its id and log number parameterise the
 * store-list request. That request fires after creation and again on each pull-to-refresh.
 * Unbinding runs through two popups: the confirm popup opens the reason popup, first requesting
 * the reason list for type "0" users. The reason popup's OK stores the reason and asks the
 * presenter to unbind; on success the screen returns result 1000, closes and broadcasts a refresh
 * action.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storemanager;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.StoreListAdapter;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.model.MerchantDetailBean;
import com.newland.satrpos.starposmanager.model.UnboundMerchantReasonBean;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;
import com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storedetali.StoreDetaliActivity;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.widget.SpaceItemDecoration;
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreManagerActivity extends BaseMVPActivity<IStoreManagerView, StoreManagerPresenter> implements IStoreManagerView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.tv_merc_id)
    TextView tvMercId;
    @BindView(R.id.tv_merc_nm)
    TextView tvMercNm;

    private StoreListAdapter adapter;

    /**
     * Merchant passed in by the caller, read in initViews and by both parameter maps. The extra
     * must be present, or these reads throw NullPointerException.
     */
    private MerchantBean mBean;
    private MerchUnBindingPopup bindingPopup;
    private MerchUnBindingReasonPopup unBindingReasonPopup;
    /**
     * Reason from the reason popup, set just before the unbind request so that unBindingmap can
     * read it. It may be null for users not of type "0".
     */
    private String mUnboundReason;

    @Override
    protected int setContentView() {
        return R.layout.activity_store_manager;
    }

    @Override
    protected void initViews() {
        setTitle("门店管理");
        mBean = (MerchantBean) getIntent().getSerializableExtra("com.alberix.huilaidian.merchant.extra_serializable");
        tvMercNm.setText(mBean.getMerc_nm());
        tvMercId.setText("商户号：" + mBean.getMerc_id());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(30));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new StoreListAdapter(this);
        recyclerView.setAdapter(adapter);

        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(this));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the shared static progress-dialog flag so that a pull-to-refresh shows
                // only the refresh header. The flag stays false until other code sets it back.
                CustomSubscriber.sShowProgressDialog = false;
                //刷新商户下的门店列表
                mPresenter.getMerchantDetailList();
            }
        });

        adapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<MerchantDetailBean>() {
            @Override
            public void onClick(MerchantDetailBean mData, int position) {
                //跳转至门店详情
                Intent intent = new Intent(StoreManagerActivity.this, StoreDetaliActivity.class);
                intent.putExtra("com.alberix.huilaidian.merchant.extra_serializableDetail", mData);
                startActivity(intent);
            }
        });

        initPopup();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sets the shared loading style before the first store-list request. Unlike
        // pull-to-refresh, this path leaves sShowProgressDialog unchanged.
        LoadingUtils.loadingType = 1;
        mPresenter.getMerchantDetailList();
    }

    @Override
    public Map<String, String> map() {
        // Body of the store-list request: the merchant id plus the log number from the intent
        // extra.
        Map<String, String> map = new HashMap<>(16);
        map.put("merc_id", mBean.getMerc_id());
        map.put("log_no", mBean.getLog_no());
        return map;
    }


    @Override
    public void showProgress() {
        LoadingUtils.showLoading(this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.hideLoading();

    }

    /**
     * Handles three outcomes. Code "000000" shows the returned list, or an empty one when the list
     * is null; "100002" clears the list. Any other code stops the spinner as failed and shows the
     * server's message, leaving the old list on screen.
     */
    @Override
    public void getMerchantDetailResult(MerchantDetailRspBean rspBean) {
        if (TextUtils.equals(rspBean.getRepCode(), "000000") ) {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
            }
            if (rspBean.getStoeList() != null) {
                adapter.refreshData(rspBean.getStoeList());
            } else {
                adapter.refreshData(null);
            }
        } else if(TextUtils.equals(rspBean.getRepCode(), "100002")) {

            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
            }
            adapter.refreshData(null);
        } else
        {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            CommonUtils.showMsg(rspBean.getRepMsg());
        }
    }

    /**
     * 关闭头部正在加载的状态
     */
    @Override
    public void closeRefreshing() {
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public StoreManagerPresenter createPresenter() {
        return new StoreManagerPresenter();
    }


    private void initPopup(){
        // Only type "1" users get the header button that opens the confirm popup, but both popups
        // are still built for every user.
        if("1".equals(MyApplication.user.getType())){
            setRightImgButton(R.mipmap.icon_dian, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindingPopup.showPopupWindow();
                }
            });
        }
        bindingPopup=new MerchUnBindingPopup(this);
        unBindingReasonPopup=new MerchUnBindingReasonPopup(this);
        bindingPopup.setOnClickCallBack(new MerchUnBindingPopup.onClickCallBack() {
            @Override
            public void onUnBinDingListener() {
                // For type "0" users the reason list is requested while the popup opens. The popup
                // is shown right away, and its list fills in when unboundMerchantReasonBean
                // arrives.
                if(TextUtils.equals(MyApplication.user.getType(),"0")){
                    mPresenter.unboundMerchantReason();
                }

                unBindingReasonPopup.showPopupWindow();
            }
        });

        unBindingReasonPopup.setOnClickCallBack(new MerchUnBindingReasonPopup.onClickCallBack() {
            @Override
            public void onUnBinDingListener(String reason) {
                mUnboundReason=reason;
                mPresenter.toUnboundMerchant();
            }
        });

    }

    @Override
    public Map<String, String> unBindingmap() {
        Map<String, String> map = new HashMap<>(16);

        map.put("merc_id", mBean.getMerc_id());
        map.put("merc_nm", mBean.getMerc_nm());
        // The reason is sent only for type "0" users, matching the reason popup, which requires a
        // choice only from them. usr_typ is sent for every user.
        if(TextUtils.equals(MyApplication.user.getType(),"0")){
            map.put("unbound_reason", mUnboundReason);
        }
        map.put("usr_typ", MyApplication.user.getType());
        return map;
    }

    @Override
    public void toUnboundMerchant(BaseRspBean rspBean) {
        if (TextUtils.equals(rspBean.getRepCode(), "000000") ) {
            // Result code 1000 with an empty intent reports the unbinding to the calling screen.
            // The broadcast then lets receivers of that action reload.
            setResult(1000,new Intent());
            finish();

            Intent i = new Intent();
            i.setAction("com.alberix.huilaidian.merchant.action_refresh_home");
            sendBroadcast(i);
        } else  {
            CommonUtils.showMsg(rspBean.getRepMsg());
        }
    }
    @Override
    public void unboundMerchantReasonBean(UnboundMerchantReasonBean reasonBean) {
        // On the "000000" and "100002" paths, an entry labelled "其他" ("Other") is appended after
        // the server's reasons, so an empty response still leaves one choice. For example, two
        // server reasons give three rows.
        UnboundMerchantReasonBean.UnboundlistBean  unboundlistBean = new UnboundMerchantReasonBean.UnboundlistBean();
        unboundlistBean.setUnbound_reason("其他");

        List<UnboundMerchantReasonBean.UnboundlistBean> unboundlist = null;

        if (TextUtils.equals(reasonBean.getRepCode(), "000000") ) {

            if (reasonBean.getUnboundlist() != null) {
                // The server's own list object is reused, so the appended "Other" entry is added
                // to the response's list itself.
                unboundlist=reasonBean.getUnboundlist();

            } else {
                unboundlist=new ArrayList<UnboundMerchantReasonBean.UnboundlistBean>();
            }
        } else if(TextUtils.equals(reasonBean.getRepCode(), "100002")) {

            unboundlist=new ArrayList<UnboundMerchantReasonBean.UnboundlistBean>();

        } else  {
            CommonUtils.showMsg(reasonBean.getRepMsg());
            return;

        }

        unboundlist.add(unboundlistBean);
        unBindingReasonPopup.getAdapter().refreshData(unboundlist);

    }
}
