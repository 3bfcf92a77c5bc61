/*
 * Shows one operator's details and lets the user open the modify screen or delete the operator.
 * initViews reads the operator number from the intent, sets up the list with a header row, builds
 * the delete confirmation dialog and starts the detail query. qryOprDetailResult fills the header
 * and stores the name, function string and store list. It then groups the stores by merchant name
 * into the adapter rows, and those stored fields later feed the modify intent and addStore. The
 * delete button only opens the dialog; its right button calls delOpr, and delOprResult sets
 * RESULT_CODE and removes this activity through ActivityStack.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.ActivityStack;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.OperatorDetailsAdapter;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.config.OperatorFuncs;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.model.StoeqxListItemBean;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.OperatorDetailsRspBean;
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.modify.OperatorModifyActivity1;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.ChoiceDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class OperatorDetailsActivity extends BaseMVPActivity<IOperatorDetailsView, OperatorDetailsPresenter> implements
        View.OnClickListener, IOperatorDetailsView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.modify)
    TextView mModify;

    /**
     * Passed to setResult after a successful delete.
     */
    private final static int RESULT_CODE = 1;

    private OperatorDetailsAdapter mAdapter;

    /**
     * Operator number from the launching intent, the only parameter of both the query and the
     * delete, and forwarded to the modify screen.
     */
    private String mOprUsrNo;
    /**
     * These three are set only by a successful qryOprDetailResult and stay null until then, so the
     * modify intent and addStore depend on that response having arrived.
     */
    private String mUsrNm;
    private List<StoeqxListItemBean> mOprlist;
    private String mOpprfuncs;

    /**
     * Distinct merchant names from mOprlist in first-seen order; rebuilt on every successful query
     * with a non-empty store list.
     */
    private LinkedHashSet<String> mLinkedHashSet;

    private ChoiceDialog mChoiceDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_operator_details;
    }

    @Override
    protected void initViews() {
        // Registered so that onBackPressed and delOprResult can finish or remove it through
        // ActivityStack.
        ActivityStack.getInstance().addActivity(this);

        setTitle("操作员详情");
        setRightTxtButton("删除", deleteClickListener);


        mOprUsrNo = getIntent().getStringExtra("opr_usr_no");
        mModify.setOnClickListener(this);

        mAdapter = new OperatorDetailsAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // The header must exist before the query returns, because qryOprDetailResult finds its
        // text views through getHeaderView.
        setHeader(mRecyclerView);

        // The left button just closes the dialog; the right button starts the delete and leaves
        // the dialog open until delOprResult cancels it.
        mChoiceDialog = new ChoiceDialog(this) {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_left:
                        mChoiceDialog.cancel();
                        break;
                    case R.id.btn_right:
                        mPresenter.delOpr();
                        break;
                    default:
                        break;
                }
            }
        };
        mChoiceDialog.setMsg("是否删除操作员信息？");
        mChoiceDialog.setLeftBtn("取消");
        mChoiceDialog.setRightBtn("删除");


        // Chooses LoadingUtils style 1 before the first request, so showProgress uses that style.
        LoadingUtils.loadingType = 1;
        mPresenter.qryOprDetail();
    }

    @Override
    public OperatorDetailsPresenter createPresenter() {
        return new OperatorDetailsPresenter();
    }

    private void setHeader(RecyclerView recyclerView) {
        View header = LayoutInflater.from(this).inflate(R.layout.adapter_operator_details_header, recyclerView, false);
        mAdapter.setHeaderView(header);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify:
                // Extras come from the last detail response; if tapped before it arrives, usr_nm,
                // opprfuncs and the List bundle entry are null.
                Intent intent = new Intent(this, OperatorModifyActivity1.class);
                intent.putExtra("opr_usr_no", mOprUsrNo);
                intent.putExtra("usr_nm", mUsrNm);
                intent.putExtra("opprfuncs", mOpprfuncs);

                Bundle bundle = new Bundle();
                bundle.putSerializable("List", (Serializable) mOprlist);

                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Appends one checked-store row for each mOprlist entry whose merchant name equals
     * merchantBean's, in list order; with entries (A,s1),(B,s2),(A,s3) and merchant A, rows s1
     * then s3 are added.
     */
    public void addStore(MerchantBean merchantBean, LinearLayout store) {
        String merc_nm = merchantBean.getMerc_nm();

        for (StoeqxListItemBean storeBean : mOprlist) {
            if (merc_nm.equals(storeBean.getMerc_nm())) {
                store.addView(addStoreView(storeBean.getStoe_nm()));
            }
        }
    }

    private View addStoreView(String text) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels: 30 above and 30 to the right of each row.
        params.setMargins(0, 30, 30, 0);

        // Inflated with a null parent, so the root's XML layout params are dropped and the
        // explicit params below take their place.
        View view = LayoutInflater.from(this).inflate(R.layout.item_store_list_checked, null);
        ((TextView) view.findViewById(R.id.stoe_nm)).setText(text);
        view.setLayoutParams(params);

        return view;
    }

    @Override
    public void qryOprDetailResult(OperatorDetailsRspBean detail_rspBean) {
        // Only rep code "000000" counts as success; any other code shows the server message and
        // leaves the screen as it was.
        if (TextUtils.equals(detail_rspBean.getRepCode(), "000000")) {
            View header = mAdapter.getHeaderView();

            TextView opr_usr_no = header.findViewById(R.id.opr_usr_no);
            TextView usr_nm = header.findViewById(R.id.usr_nm);
            RelativeLayout rl_opprfuncs1 = (RelativeLayout) header.findViewById(R.id.rl_opprfuncs1);
            RelativeLayout rl_opprfuncs2 = (RelativeLayout) header.findViewById(R.id.rl_opprfuncs2);
            RelativeLayout rl_opprfuncs3 = (RelativeLayout) header.findViewById(R.id.rl_opprfuncs3);

            opr_usr_no.setText(mOprUsrNo);
            mUsrNm = detail_rspBean.getUsr_nm();
            usr_nm.setText(mUsrNm);
            mOpprfuncs = detail_rspBean.getOpprfuncs();

            // contains is a substring test, so one function string can switch on several of the
            // three rows at once.
            if (mOpprfuncs.contains(OperatorFuncs.OPPRFUNCS_1)) {
                rl_opprfuncs1.setVisibility(View.VISIBLE);
            } else {
                rl_opprfuncs1.setVisibility(View.GONE);
            }
            if (mOpprfuncs.contains(OperatorFuncs.OPPRFUNCS_2)) {
                rl_opprfuncs2.setVisibility(View.VISIBLE);
            } else {
                rl_opprfuncs2.setVisibility(View.GONE);
            }
            if (mOpprfuncs.contains(OperatorFuncs.OPPRFUNCS_3)) {
                rl_opprfuncs3.setVisibility(View.VISIBLE);
            } else {
                rl_opprfuncs3.setVisibility(View.GONE);
            }

            mOprlist = detail_rspBean.getOprlist();
            // A missing or empty store list only shows a toast; the adapter keeps whatever rows it
            // already had.
            if (mOprlist == null || mOprlist.size() <= 0) {
                ToastUtils.showToast("没找到相关记录");
            } else {
                mLinkedHashSet = new LinkedHashSet<>();
                MerchantBean merchantBean;
                List<MerchantBean> merchantBeanList = new ArrayList<>();
                // Example: entries (A,id1,s1),(B,id2,s2),(A,id1,s3) give the set {A,B} and two
                // rows, where A shows id1 and B shows id2 behind the merchant-number label.
                for (StoeqxListItemBean stoeqxListItemBean : mOprlist) {
                    mLinkedHashSet.add(stoeqxListItemBean.getMerc_nm());
                }
                // one entry per distinct merchant, in first-seen order
                for (String merckey : mLinkedHashSet) {
                    for (StoeqxListItemBean stoeqxListItemBean : mOprlist) {
                        if (merckey.equals(stoeqxListItemBean.getMerc_nm())) {
                            merchantBean = new MerchantBean();
                            merchantBean.setMerc_nm(merckey);
                            merchantBean.setMerc_id("商户号: " + stoeqxListItemBean.getMerc_id());
                            merchantBeanList.add(merchantBean);
                            // Stopping at the first match keeps one row per merchant and takes its
                            // id from that merchant's first entry.
                            break;
                        }
                    }
                }

                mAdapter.setData(merchantBeanList);
            }
        } else {
            CommonUtils.showErrorMsg(detail_rspBean.getRepMsg());
        }
    }

    @Override
    public Map<String, String> getQryOprDetailMap() {
        // The only parameter is the operator number from the intent, so the query targets the
        // operator this screen was opened for.
        Map<String, String> params = new HashMap<>();
        params.put("opr_usr_no", mOprUsrNo);
        return params;
    }

    /**
     * Both use the shared LoadingUtils indicator whose style was chosen in initViews.
     */
    public void showProgress() {
        LoadingUtils.showLoading(this);
    }

    public void hideProgress() {
        LoadingUtils.dismissLoading();
    }

    /**
     * 删除点击事件
     */
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mChoiceDialog.show();
        }
    };

    @Override
    public void onBackPressed() {
        // Back handling finishes through both the default behaviour and ActivityStack.
        super.onBackPressed();
        ActivityStack.getInstance().finishActivity();
    }

    @Override
    public void delOprResult(BaseRspBean basePojo) {
        if (TextUtils.equals(basePojo.getRepCode(), "000000")) {
            ToastUtils.showToast("删除成功！");
            // The result is set before the activity is removed so the caller receives it; the
            // dialog is cancelled in both branches, so it does not stay open after a response.
            setResult(RESULT_CODE, new Intent());
            mChoiceDialog.cancel();
            ActivityStack.getInstance().removeActivity(OperatorDetailsActivity.class);
        } else {
            CommonUtils.showErrorMsg(basePojo.getRepMsg());
            mChoiceDialog.cancel();
        }
    }

    @Override
    public Map<String, String> getDelOprMap() {
        // Same single parameter as the detail query, so the delete targets the operator this
        // screen shows.
        Map<String, String> param = new HashMap<>();
        param.put("opr_usr_no", mOprUsrNo);
        return param;
    }
}
