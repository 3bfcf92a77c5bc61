/*
 * Shows the user's merchants with pull-to-refresh, and lets non-operators open a merchant or bind
 * a device by CSN code. Every load goes through doQryMerList, which stores the search text and
 * flag in fields and asks the presenter for the list. Those fields are read again in getCheckmer
 * when the reply arrives. getCheckmer filters the reply, refreshes the adapter, and updates and
 * saves the bound flag on the shared MyApplication.user. Binding runs from the CSN input dialog
 * through the presenter to toBoundMerchant, whose confirm dialog reloads the list. initViews must
 * run before any other member is used, since it creates the adapter and both dialogs.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.config.OperatorFuncs;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.MerchantListAdapter;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.base.BaseActivity;
import com.newland.satrpos.starposmanager.base.BaseMVPFragment;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.model.UserBean;
import com.newland.satrpos.starposmanager.model.responsebean.BoundMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.module.merchantsoperator.scansign.ScanSignActivity;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.LogUtils;
import com.newland.satrpos.starposmanager.utils.PreferenceUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.ConfirmDialog;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;
import com.newland.satrpos.starposmanager.widget.TextInputDialog;
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsHeader;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户管理
 */
public class MerchantsFragment extends BaseMVPFragment<IMerchantsView, MerchantsPresenter> implements IMerchantsView {
    @BindView(R.id.recyclerView)
    EmptyRecycleView recyclerView;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private MerchantListAdapter adapter;

    /**
     * Merchant last tapped in the list; it is passed on to whichever screen the tap opens.
     */
    private MerchantBean mClickBean;

    private TextInputDialog mTextConfirmDialog;

    /**
     * Input box inside mTextConfirmDialog, looked up once in initViews; its text feeds both the
     * empty check and the sn_no request parameter.
     */
    private EditText mCsnEdit;
    /**
     * Shown after a successful bind; its confirm button reloads the list.
     */
    private ConfirmDialog mConfirmDialog;
    /**
     * Search text and flag from the latest doQryMerList call, read when the list reply reaches
     * getCheckmer. A later call overwrites both, so a reply is filtered with the newest values;
     * empty text means no search filter.
     */
    private String mSearch = "";
    private boolean mIsSearched;

    @Override
    protected MerchantsPresenter createPresenter() {
        return new MerchantsPresenter();
    }

    @Override
    protected void initViews() {
        Logger.d("MerchantsFragment Creat>>>>>>>>>>>>>>>>>>>>>>>");

        recyclerView.setLayoutManager(new LinearLayoutManager(instance));
        // The adapter is told whether the user is an operator, the same test the item click uses
        // to ignore taps.
        adapter = new MerchantListAdapter(instance, MyApplication.user.isOperator());
        recyclerView.setAdapter(adapter);


        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(instance));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // sShowProgressDialog is static, so clearing it here affects every
                // CustomSubscriber created afterwards, not only this refresh's request.
                CustomSubscriber.sShowProgressDialog = false;
                // 隐藏查询布局
                Intent intent = new Intent();
                intent.setAction("com.alberix.huilaidian.merchant.action_hide_search_bar");
                instance.sendBroadcast(intent);
                // Pull-to-refresh always reloads with empty search text and mIsSearched false, so
                // the no-result toast never appears for it.
                doQryMerList("", false);
            }
        });


        adapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<MerchantBean>() {
            @Override
            public void onClick(MerchantBean result, int position) {
                //操作员直接返回
                if (MyApplication.user.isOperator()) {
                    return;
                }

                //点击商户 根据认证状态跳转
                mClickBean = result;
                String merc_auth_sts = mClickBean.getMerc_auth_sts();
                // Routing by auth status: "2" opens ScanSignActivity with the bean and its id;
                // "0", "3", "6" or "7" go through the host activity's gotoNextActivityForResult;
                // an empty or any other value does nothing.
                if (!TextUtils.isEmpty(merc_auth_sts)) {
                    if (TextUtils.equals(merc_auth_sts, "2")) {
                        // Static flag on OperatorFuncs, set before the launch and not reset in
                        // this class.
                        OperatorFuncs.isFromMerchantItem = true;
                        Intent intent = new Intent(instance, ScanSignActivity.class);
                        intent.putExtra("jump_type", 2);
                        intent.putExtra("JUMP_TYPE_FROM_ITEM", 2);
                        intent.putExtra("com.alberix.huilaidian.merchant.extra_serializable", mClickBean);
                        intent.putExtra("merc_id", mClickBean.getMerc_id());
                        startActivity(intent);
                    } else if ("0".equals(merc_auth_sts) || "3".equals(merc_auth_sts) || "6".equals(merc_auth_sts) || "7".equals(merc_auth_sts)) {
                        ((BaseActivity) instance).gotoNextActivityForResult(mClickBean);
                    }
                }
            }
        });


        //通过CSN码关联门店
        mTextConfirmDialog = new TextInputDialog(getActivity()) {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        // The check uses the untrimmed text while toBoundMap trims it, so input of
                        // only spaces passes here and is sent as an empty sn_no.
                        if (TextUtils.isEmpty(mCsnEdit.getText().toString())) {
                            ToastUtils.showToast("请输入CSN号或电子台牌码");
                            return;
                        }
                        // The presenter reads the entered code back through toBoundMap; the dialog
                        // stays open until toBoundMerchant closes it on success.
                        mPresenter.toBoundMerchant();
                        break;
                    case R.id.rl_cancel:
                        mTextConfirmDialog.cancel();
                        break;
                    default:
                        break;
                }
            }
        };
        // Looked up right after the dialog is built; toBoundMap and csnDialogShow use it without a
        // null check.
        mCsnEdit = (EditText) mTextConfirmDialog.findViewById(R.id.et_text);
        mTextConfirmDialog.setTextTitle("请填写关联CSN号、电子台牌码");
        mTextConfirmDialog.setTextHint("请输入CSN号、电子台牌码");
        mTextConfirmDialog.isCanceledOnTouchOutside(true);
        mTextConfirmDialog.isCancelable(true);


        mConfirmDialog = new ConfirmDialog(getActivity()) {
            @Override
            public void onClick(View v) {
                // Only the confirm button is handled; other clicks leave the dialog open.
                if (v.getId() == R.id.confirm) {
                    LogUtils.debug("confirm");
                    mConfirmDialog.cancel();
                    // Cancels first, then reloads the whole list without a search filter to pick
                    // up the bind.
                    refreshDat();
                }
            }
        };
        mConfirmDialog.setButton("返回商户管理");
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(instance);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismiss();
    }


    @Override
    public Map<String, String> toBoundMap() {
        // Read by the presenter when a bind request is sent; sn_no is the trimmed dialog text,
        // e.g. "  ABC1 " is sent as "ABC1".
        Map<String, String> params = new HashMap<>(16);
        params.put("usr_typ", MyApplication.user.getType());
        params.put("sn_no", mCsnEdit.getText().toString().trim());
        return params;
    }

    @Override
    public void onCallBackValue() {
        doQryMerList("", false);
    }

    @Override
    public void toBoundMerchant(BoundMerRspBean rspBean) {
        // Only reply code "000000" is handled as a bind result; any other code shows the server
        // message and leaves the input dialog open.
        if (TextUtils.equals(rspBean.getRepCode(), "000000")) {
            mConfirmDialog.show();
            //用户类型为1时提示首次绑定门店并刷新首页
            if (!TextUtils.isEmpty(MyApplication.user.getType()) && TextUtils.equals(MyApplication.user.getType(), "1")) {
                // The amount toast shows only when the reply carries an amount; the user is saved
                // and the broadcast goes out either way.
                if (!TextUtils.isEmpty(rspBean.getAmount()))
                    ToastUtils.showValue("首次绑定门店", rspBean.getAmount());
                PreferenceUtils.save("user", MyApplication.user);
                Intent intent = new Intent();
                intent.setAction("com.alberix.huilaidian.merchant.action_init_home_adapter");
                instance.sendBroadcast(intent);
            }
            // The input dialog is closed last, after the confirm dialog is already showing.
            if (mTextConfirmDialog != null && mTextConfirmDialog.isShowing())
                mTextConfirmDialog.cancel();
        } else {
            CommonUtils.showMessage(rspBean.getRepMsg());
        }
    }


    @Override
    public void refreshDat() {
        doQryMerList("", false);
    }

    @Override
    public Map<String, String> map() {
        // Parameters for the list request, sent with the user type only.
        Map<String, String> params = new HashMap<>(16);
        params.put("usr_typ", MyApplication.user.getType());
        return params;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_merchants;
    }

    @Override
    protected void netRequest() {
        super.netRequest();
        // The static loadingType is set only on this first load of the screen; pull-to-refresh and
        // other reloads leave it unchanged.
        LoadingUtils.loadingType = 1;
        doQryMerList("", false);
    }

    @Override
    public void getCheckmer(CheckMerRspBean rspBean) {
        // At entry this is the same object as MyApplication.user, so setBoundMerc changes it in
        // place before it is written back and saved.
        UserBean userBean = MyApplication.user;
        if (TextUtils.equals(rspBean.getRepCode(), "000000")) {
            // The header is stopped as successful before the list is filled, for both handled
            // codes.
            if (mSmartRefreshLayout.isRefreshing())
                mSmartRefreshLayout.finishRefresh();
            if (rspBean.getMercList() != null) {
                // Matching is a case-sensitive substring test on id or name, e.g. mSearch "12"
                // keeps id "881200" or any name containing "12"; beans with status "5" are dropped
                // even when they match.
                if (!TextUtils.isEmpty(mSearch)) {
                    //按搜索内容匹配商户编号或商户名称
                    List<MerchantBean> datas = new ArrayList<>();
                    for (MerchantBean merchantBean : rspBean.getMercList()) {
                        //过滤掉状态为5的商户
                        if (merchantBean.getMerc_id().contains(mSearch) || merchantBean.getMerc_nm().contains(mSearch)) {
                            if (!TextUtils.equals(merchantBean.getMerc_auth_sts(), "5")) {
                                datas.add(merchantBean);
                            }
                        }
                    }

                    adapter.refreshData(datas);
                    // The toast needs both non-empty search text and mIsSearched true; search text
                    // with the flag false fills the list silently.
                    if (mIsSearched && datas.size() == 0) {
                        ToastUtils.showToast("抱歉，没有搜索到相关内容");
                    }
                } else {
                    //仅按商户状态选择商户
                    List<MerchantBean> datas = new ArrayList<>();
                    List<MerchantBean> merchantBeanList = rspBean.getMercList();
                    if (merchantBeanList != null) {
                        for (int i = 0; i < merchantBeanList.size(); i++) {
                            MerchantBean bean = merchantBeanList.get(i);
                                //过滤掉状态为5的商户
                                if (!TextUtils.equals(bean.getMerc_auth_sts(), "5")) {
                                    datas.add(bean);
                                }
                        }
                        adapter.refreshData(datas);
                    }
                }
                // Jumps back to the top after each filled reply so the new first row is visible.
                recyclerView.scrollToPosition(0);

                List<MerchantBean> openTablets = new ArrayList<>();
                // The bound flag comes from the full reply list, including status "5" beans and
                // search misses, not from the rows shown; it is true when filterBoundMerchants
                // puts at least one bean into openTablets.
                CommonUtils.filterBoundMerchants(rspBean.getMercList(), openTablets);
                if (openTablets.size() == 0) {
                    userBean.setBoundMerc(false);
                } else {
                    userBean.setBoundMerc(true);
                }
            } else {
                // A null merchant list clears the adapter and marks the user as having no bound
                // merchant.
                adapter.refreshData(null);
                userBean.setBoundMerc(false);
            }
        } else if (TextUtils.equals(rspBean.getRepCode(), "100002")) {
            if (mSmartRefreshLayout.isRefreshing())
                mSmartRefreshLayout.finishRefresh();
            adapter.refreshData(null);
            userBean.setBoundMerc(false);
        } else {
            // "STM001" ends the refresh as failed with no message. This and every other error code
            // return before the user is saved, so the stored bound flag keeps its last value.
            if ("STM001".equalsIgnoreCase(rspBean.getRepCode())) {
                if (mSmartRefreshLayout.isRefreshing())
                    mSmartRefreshLayout.finishRefresh(false);
                return;
            }
            if (mSmartRefreshLayout.isRefreshing())
                mSmartRefreshLayout.finishRefresh(false);
            CommonUtils.showMessage(rspBean.getRepMsg());
            return;
        }
        // Reached only for "000000" and "100002"; the user is saved under key "user" so the bound
        // flag persists.
        MyApplication.user = userBean;
        PreferenceUtils.save("user", userBean);
    }

    @Override
    public void csnDialogShow() {
        // The previous entry is cleared after showing, so each bind starts with empty input.
        mTextConfirmDialog.show();
        mCsnEdit.setText("");
    }

    @Override
    public void doQryMerList(String search, boolean isSearched) {
        // Stored before the request so getCheckmer filters the reply with these values.
        mSearch = search;
        mIsSearched = isSearched;
        mPresenter.getCheckmer();
    }

    @Override
    public void closeRefreshing() {
        // Called from the presenter's error path; it ends the header as failed only while a pull
        // is in progress, so a load started without a pull changes nothing here.
        if (mSmartRefreshLayout.isRefreshing())
            mSmartRefreshLayout.finishRefresh(false);
    }
}
