/*
 * Lets the user pick one store of the logged-in merchant, then either passes the choice on to
 * table selection or binds the terminal directly. initViews builds an empty DeviceReqBean from
 * intent extras and starts the merchant check. onMerchantChecked records the first merchant's id
 * and asks for that merchant's stores, and showStores fills the list. Item clicks keep at most one
 * store checked and copy its id into the request, which the activation button then reads.
 */
package com.alberix.huilaidian.merchant.terminalbind.activiys.selectStore;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alberix.huilaidian.merchant.R;
import com.alberix.huilaidian.merchant.adapter.StoreAdapter;
import com.alberix.huilaidian.merchant.base.MBaseActivity;
import com.alberix.huilaidian.merchant.terminalbind.activiys.selecttable.SelectTableActivity;
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.DeviceReqBean;
import com.alberix.huilaidian.merchant.utils.StringUtils;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.base.IBasePresenter;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.model.MerchantDetailBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择门店激活设备
 */
public class SelectStoreActivity extends MBaseActivity implements SelectStoreView {

    @BindView(R.id.rv_merc)
    RecyclerView mRvMerc;
    @BindView(R.id.tv_activation)
    TextView mTvActivation;
    /**
     * The default "voiceBind" is overwritten in initViews by the "type" extra, which may be null;
     * click treats null or empty the same as "voiceBind".
     */
    private String bindType = "voiceBind";
    private List<MerchantDetailBean> stores;
    private StoreAdapter storeAdapter;
    /**
     * The request is filled in across several callbacks: type and codes from the intent, merchant
     * id from onMerchantChecked, store id from item clicks. It is created in initViews, so that
     * must run before any callback touches it.
     */
    DeviceReqBean deviceReq;

    @Override
    public Map<String, String> getQueryParams() {
        Map<String, String> params = new HashMap<>(16);
        // usr_typ is read from the global logged-in user, so a user must already be set when this
        // screen loads.
        params.put("usr_typ", MyApplication.user.getType());
        return params;
    }

    @Override
    public void onMerchantChecked(CheckMerRspBean rsp) {


        // Only a "000000" reply with a non-empty list goes on, and only the first merchant in it
        // is used; any other reply leaves the screen with an empty list and no message.
        if ("000000".equals(rsp.getRepCode()) && rsp.getMercList() != null && rsp.getMercList().size() > 0) {
            MerchantBean merchantBean = rsp.getMercList().get(0);
            deviceReq.setMercId(merchantBean.getMerc_id());
            ((SelectStorePresenter) mPresenter).loadStoreDetails(merchantBean);
        }
    }

    @Override
    public void showStores(MerchantDetailRspBean rsp) {
        // A failed or empty reply keeps the previous list. stores is replaced along with the
        // adapter data so that the click handler walks the same list the adapter shows.
        if ("000000".equals(rsp.getRepCode()) && rsp.getStoeList() != null && rsp.getStoeList().size() > 0) {
            stores = rsp.getStoeList();
            storeAdapter.refreshData(stores);
        }
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.show("绑定成功");
        finish();
    }

    public SelectStorePresenter newPresenter() {
        return new SelectStorePresenter();
    }

    @OnClick
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_activation:
                // Voice binding needs a store and continues in SelectTableActivity, which reads
                // deviceReq back from the "reqBean" JSON extra. "tpBind" binds at once without
                // checking the store id, and any other type does nothing.
                if (TextUtils.isEmpty(bindType) || "voiceBind".equals(bindType)) {
                    if (StringUtils.isEmpty(deviceReq.getStoeId())) {
                        ToastUtils.show("先选择门店");
                    } else {
                        Intent intent = new Intent(this, SelectTableActivity.class);
                        intent.putExtra("reqBean", new Gson().toJson(deviceReq));
                        startActivity(intent);
                    }
                } else if ("tpBind".equals(bindType)) {
                    ((SelectStorePresenter) mPresenter).bindTerminal(deviceReq);
                }
                break;
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initViews() {
        deviceReq=new DeviceReqBean();
        setTitle("选择门店");
        mRvMerc.setLayoutManager(new LinearLayoutManager(this));
        mRvMerc.addItemDecoration(new SpaceItemDecoration(20));
        Intent intent = getIntent();
        bindType = intent.getStringExtra("type");
        deviceReq.setType(intent.getStringExtra("type"));
        deviceReq.setVoiceCsn(intent.getStringExtra("voiceScn"));
        deviceReq.setTpUrl(intent.getStringExtra("tpUrl"));
        stores = new ArrayList<>();
        storeAdapter = new StoreAdapter(this, stores);
        storeAdapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<MerchantDetailBean>() {
            @Override
            public void onClick(MerchantDetailBean target, int pos) {
                // Unchecks every other store, compared by store id, so at most one stays checked.
                // The target is then toggled, so tapping the checked store again clears both the
                // check and the request's store id.
                for (int i = 0; i < stores.size(); i++) {
                    if (!stores.get(i).getStoe_id().equals(target.getStoe_id())) {
                        stores.get(i).setCheck(false);
                    }
                }
                target.setCheck(!target.isCheck());
                if (target.isCheck()) {
                    deviceReq.setStoeId(target.getStoe_id());
                } else {
                    deviceReq.setStoeId(null);
                }
                storeAdapter.notifyDataSetChanged();
            }
        });
        // The merchant check starts only after the adapter is attached, because its reply chain
        // ends in storeAdapter.refreshData.
        mRvMerc.setAdapter(storeAdapter);
        ((SelectStorePresenter) mPresenter).checkMerchant();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_merc_list;
    }
}
