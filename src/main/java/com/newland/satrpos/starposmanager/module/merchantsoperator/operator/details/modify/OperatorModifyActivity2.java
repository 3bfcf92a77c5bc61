/*
 * Second step of editing an operator. It receives the name, number, optional new password,
 * permission string and previous store list from OperatorModifyActivity1, preselects the store ids
 * in that list, and asks the presenter for the merchant list shown in the RecyclerView.
 * getMerchantDetail requests a merchant's stores, and merchantDetailResult adds a checkbox row per
 * store, keeps mSelectStoreList in step with the checkboxes and slides the container open. Submit
 * joins the selected ids into mOpprstoeqx and triggers modifyOpr, whose parameters come from
 * getModifyOprMap. On success a dialog broadcasts a refresh action and finishes this screen,
 * OperatorModifyActivity1 and OperatorDetailsActivity.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.modify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.ActivityStack;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.MerchantSelectAdapter2;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.model.MerchantDetailBean;
import com.newland.satrpos.starposmanager.model.StoeqxListItemBean;
import com.newland.satrpos.starposmanager.model.responsebean.AddOprRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.OperatorDetailsActivity;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.EncryptUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.ConfirmDialog;
import com.newland.satrpos.starposmanager.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class OperatorModifyActivity2 extends BaseMVPActivity<IOperatorModifyView, OperatorModifyPresenter>
        implements IOperatorModifyView, View.OnClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.submit)
    Button mSubmit;
    @BindView(R.id.rl_empty)
    RelativeLayout mRlEmpty;

    private String mUsrNm;
    /**
     * Null or empty when no new password was chosen; getModifyOprMap then leaves "passwd" out.
     */
    private String mPasswd;
    private String mOprUsrNo;
    private String mOpprfuncs;
    /**
     * Comma-joined selected store ids, rebuilt on every submit click before modifyOpr is called.
     */
    private String mOpprstoeqx;
    /**
     * Set together with mMercId by getMerchantDetail just before the presenter request and read by
     * getMerchantDetailMap, so both describe the merchant most recently expanded.
     */
    private String mMercId;
    private String mLogNo;
    private MerchantSelectAdapter2 mOperatorModifyMerchantAdapter;

    /**
     * Distinct merchant names from the previous store list in first-seen order; the same set is
     * handed to the adapter.
     */
    private LinkedHashSet<String> mLinkedHashSet;

    /**
     * Store ids currently ticked; it starts with the ids from the previous list and is the only
     * source of the submitted opprstoeqx.
     */
    private List<String> mSelectStoreList = new ArrayList<>();
    private List<StoeqxListItemBean> mOprlist;
    private ConfirmDialog mConfirmDialog;

    @Override
    protected void initViews() {
        ActivityStack.getInstance().push(this);
        setTitle("操作员修改");
        Intent intent = getIntent();
        mUsrNm = intent.getStringExtra("usr_nm");
        mOprUsrNo = intent.getStringExtra("opr_usr_no");
        mPasswd = intent.getStringExtra("passwd");
        mOpprfuncs = intent.getStringExtra("opprfuncs");
        mOprlist = (List<StoeqxListItemBean>) getIntent().getSerializableExtra("List");

        mLinkedHashSet = new LinkedHashSet<>();
        if (mOprlist != null) {
            for (StoeqxListItemBean bean : mOprlist) {
                mLinkedHashSet.add(bean.getMerc_nm());
            }

            // Walks the names in set order and collects every store id under each one, so
            // (A,s1),(B,s2),(A,s3) gives names [A,B] and ids [s1,s3,s2].
            for (String temp : mLinkedHashSet) {
                for (StoeqxListItemBean bean : mOprlist) {
                    if (temp.equals(bean.getMerc_nm()))//选中门店
                        mSelectStoreList.add(bean.getStoe_id());
                }
            }
        }

        mOperatorModifyMerchantAdapter = new MerchantSelectAdapter2(this, mLinkedHashSet);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(30));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mOperatorModifyMerchantAdapter);
        mSubmit.setOnClickListener(this);

        mConfirmDialog = new ConfirmDialog(this) {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.confirm:
                        // Tells listeners of this action to reload the operator list, then
                        // finishes all three screens of the edit flow before closing the dialog.
                        Intent intent = new Intent();
                        intent.setAction("com.alberix.huilaidian.merchant.action_qry_opr_list");
                        OperatorModifyActivity2.this.sendBroadcast(intent);
                        ActivityStack.getInstance().finishActivity(OperatorModifyActivity2.class);
                        ActivityStack.getInstance().finishActivity(OperatorModifyActivity1.class);
                        ActivityStack.getInstance().finishActivity(OperatorDetailsActivity.class);
                        mConfirmDialog.dismiss();
                        break;
                }
            }
        };
        mConfirmDialog.setMsg("提交成功");
        mConfirmDialog.setButton("返回操作员管理");

        // LoadingUtils.loadingType applies to the next spinner only.
        LoadingUtils.loadingType = 1;
        // The merchant list is requested once, as the screen opens; the response arrives in
        // checkMerResult.
        mPresenter.checkMer();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_operator_add2;
    }

    @Override
    public OperatorModifyPresenter createPresenter() {
        return new OperatorModifyPresenter();
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Popping after super balances the push made in initViews.
        super.onBackPressed();
        ActivityStack.getInstance().pop();
    }

    @Override
    public Map<String, String> getCheckMerMap() {
        // The only parameter is the logged-in user's type, read from MyApplication.user.
        Map<String, String> map = new HashMap<>(16);
        map.put("usr_typ", MyApplication.user.getType());
        return map;
    }

    @Override
    public void checkMerResult(CheckMerRspBean bean) {
        // "000000" with merchants fills the list and hides the empty view; "000000" with no
        // merchants, or "100002", clears the adapter and shows the empty view; any other code
        // shows the server message and leaves the list as it was.
        if (TextUtils.equals(bean.getRepCode(), "000000")) {//000000 成功
            List<MerchantBean> list = new ArrayList<>();
            CommonUtils.convertMerchants(bean.getMercList(), list);
            if (list.size() > 0) {
                mRlEmpty.setVisibility(View.GONE);
                mOperatorModifyMerchantAdapter.refreshData(list);
                mRecyclerView.scrollToPosition(0);
                return;
            }
        } else if (!TextUtils.equals(bean.getRepCode(), "100002")) {
            CommonUtils.showError(bean.getRepMsg());
            return;
        }
        mOperatorModifyMerchantAdapter.refreshData(null);
        mRlEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the merchant's id and log number for getMerchantDetailMap and passes the row's
     * container and indicator through the presenter to merchantDetailResult.
     */
    public void getMerchantDetail(MerchantBean bean, LinearLayout linearLayout, ImageView iv) {
        mMercId = bean.getMerc_id();
        mLogNo = bean.getLog_no();
        mPresenter.getMerchantDetail(linearLayout, iv);
    }

    @Override
    public Map<String, String> getMerchantDetailMap() {
        Map<String, String> map = new HashMap<>(16);
        map.put("merc_id", mMercId);
        map.put("log_no", mLogNo);
        return map;
    }

    @Override
    public void merchantDetailResult(MerchantDetailRspBean rspBean, LinearLayout linearLayout, ImageView iv) {
        if (TextUtils.equals(rspBean.getRepCode(), "000000")) {//000000 成功
            List<MerchantDetailBean> list = rspBean.getStoeList();
            if (list != null && list.size() > 0) {
                for (final MerchantDetailBean bean : list) {
                    View view = addStoreView(bean);
                    CheckBox checkBox = view.findViewById(R.id.checkbox);
                    //绑定 及 选中
                    checkBox.setChecked(mSelectStoreList.contains(bean.getStoe_id()));

                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Each toggle adds or removes one occurrence of the id;
                            // ArrayList.remove(Object) drops only the first match.
                            if (b)
                                mSelectStoreList.add(bean.getStoe_id());
                            else
                                mSelectStoreList.remove(bean.getStoe_id());
                        }
                    });
                    linearLayout.addView(view);
                }

                //展开
                animateOpen(linearLayout, iv, AmountFormatter.measureHeight(linearLayout) + 30);
                return;
            }
        } else if (!TextUtils.equals(rspBean.getRepCode(), "100002")) {
            CommonUtils.showError(rspBean.getRepMsg());
            return;
        }
        // Reached for "000000" with no stores and for "100002"; any other failure code has already
        // returned after showing its error.
        ToastUtils.showToast("暂无可绑定的门店");
    }

    @Override
    public Map<String, String> getModifyOprMap() {
        Map<String, String> map = new HashMap<>(16);
        map.put("usr_nm", mUsrNm);
        map.put("opr_usr_no", mOprUsrNo);
        if (!TextUtils.isEmpty(mPasswd))//密码不为空，操作员修改密码
            map.put("passwd", EncryptUtils.encrypt(mPasswd));
        map.put("opprfuncs", mOpprfuncs);
        // Carries the value built by the most recent submit click.
        map.put("opprstoeqx", mOpprstoeqx);
        return map;
    }

    @Override
    public void modifyOprResult(AddOprRspBean bean) {
        if (TextUtils.equals(bean.getRepCode(), "000000")) {//000000 成功
            // A non-empty amount is shown as a separate message before the success dialog.
            if (!TextUtils.isEmpty(bean.getAmount()))
                ToastUtils.showMessage("首次绑定门店", bean.getAmount());
            mConfirmDialog.show();
        } else {
            CommonUtils.showError(bean.getRepMsg());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Reset on each click so a repeated submit does not append to the previous string.
                mOpprstoeqx = "";
                if (mSelectStoreList.size() == 0) {
                    ToastUtils.showToast( "必须绑定至少一家门店");
                    return;
                }
                for (String opr : mSelectStoreList) {
                    mOpprstoeqx += opr + ",";
                }
                // The list is non-empty here, so there is always one trailing comma to drop:
                // [s1,s2] becomes "s1,s2," and then "s1,s2".
                mOpprstoeqx = mOpprstoeqx.substring(0, mOpprstoeqx.length() - 1);
                mPresenter.modifyOpr();
                break;
        }
    }

    /**
     * 根据门店信息，创建View
     */
    private View addStoreView(MerchantDetailBean bean) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(54, 30, 30, 0);
        // Inflating with a null parent ignores the root's layout_ attributes from the XML, which
        // is why lp, with MATCH_PARENT width and pixel margins, is set explicitly below.
        View view = LayoutInflater.from(this).inflate(R.layout.item_store_list, null);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        checkBox.setText(bean.getStoe_nm());
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 设置展开动画
     */
    private void animateOpen(final View view, final View iv, int height) {
        ValueAnimator va = createDropAnimator(view, 0, height);
        // The indicator appears as the opening animation starts, while animateClose hides it only
        // once its animation ends.
        iv.setVisibility(View.VISIBLE);//显示三角标志
        va.start();
    }

    /**
     * 设置收缩动画
     */
    public void animateClose(final View view, final View iv) {
        // Starts from the current laid-out height, which is 0 for a view that has not been laid
        // out yet.
        int origHeight = view.getHeight();
        ValueAnimator va = createDropAnimator(view, origHeight, 0);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                iv.setVisibility(View.INVISIBLE);//隐藏三角标志
            }
        });
        va.start();
    }

    /**
     * 创建动画
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        // Each frame writes the animated int into the view's layout height, so the view ends with
        // a fixed pixel height rather than WRAP_CONTENT; the view must already have LayoutParams.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                int value = (int) arg0.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
