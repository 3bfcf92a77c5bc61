/*
 * Second step of adding an operator: it loads a merchant list, lets the user expand a merchant
 * into its stores and tick them, and submits the new operator with the values received from
 * OperatorAddActivity1. initViews reads the intent extras and calls mPresenter.checkMer, whose
 * answer arrives in checkMerResult. getMerchantDetail and merchantDetailResult fill one merchant's
 * store rows. The submit button joins the ticked store ids and calls mPresenter.addOpr, which is
 * answered in addOprResult. The get...Map methods read fields that are set just before each
 * presenter call.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.add;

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
import com.newland.satrpos.starposmanager.adapter.MerchantSelectAdapter;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.model.MerchantDetailBean;
import com.newland.satrpos.starposmanager.model.responsebean.AddOprRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.EncryptUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.ConfirmDialog;
import com.newland.satrpos.starposmanager.widget.SpaceItemDecoration;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperatorAddActivity2 extends BaseMVPActivity<IOperatorAddView, OperatorAddPresenter> implements View.OnClickListener, IOperatorAddView {
    @BindView(R.id.submit)
    Button mSubmit;
    @BindView(com.alberix.huilaidian.merchant.R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_empty)
    RelativeLayout mRlEmpty;
    private MerchantSelectAdapter mOperatorAddMerchantAdapter;
    /**
     * Set by getMerchantDetail right before the presenter call and read by getMerchantDetailMap; a
     * second call overwrites them.
     */
    private String mMercId, mLogNo;
    /**
     * The first four come from OperatorAddActivity1's extras; mOpprstoeqx is built in onClick just
     * before addOpr and read by getAddOprMap.
     */
    private String mUsrNm, mOprUsrNo, mPasswd, mOpprfuncs, mOpprstoeqx;
    private ConfirmDialog mConfirmDialog;
    /**
     * Ids of the ticked stores, in tick order; the check box listeners add and remove entries, and
     * rows that are drawn again take their state from it.
     */
    private List<String> mSelectStoreList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_operator_add2;
    }

    @Override
    protected void initViews() {
        ActivityStack.getInstance().push(this);
        setTitle("操作员添加");
        Intent intent = getIntent();
        mUsrNm = intent.getStringExtra("usr_nm");
        mOprUsrNo = intent.getStringExtra("opr_usr_no");
        mPasswd = intent.getStringExtra("passwd");
        mOpprfuncs = intent.getStringExtra("opprfuncs");
        mOperatorAddMerchantAdapter = new MerchantSelectAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(30));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mOperatorAddMerchantAdapter);
        mSubmit.setOnClickListener(this);
        // On confirm the dialog closes, a broadcast with the operator-list action goes out, and
        // both add screens are finished through ActivityStack.
        mConfirmDialog = new ConfirmDialog(this) {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.confirm:
                        OperatorAddActivity2.this.mConfirmDialog.cancel();
                        Intent intent = new Intent();
                        intent.setAction("com.alberix.huilaidian.merchant.action_qry_opr_list");
                        OperatorAddActivity2.this.sendBroadcast(intent);
                        ActivityStack.getInstance().finishActivity(OperatorAddActivity2.class);
                        ActivityStack.getInstance().finishActivity(OperatorAddActivity1.class);
                        break;
                    default:
                        break;
                }
            }
        };
        mConfirmDialog.setMsg("提交成功");
        mConfirmDialog.setButton("返回操作员管理");
        LoadingUtils.loadingType = 1;
        // The merchant list is requested when the screen opens, and the answer comes back in
        // checkMerResult.
        mPresenter.checkMer();
    }

    @Override
    public OperatorAddPresenter createPresenter() {
        return new OperatorAddPresenter();
    }

    @Override
    public void merchantDetailResult(MerchantDetailRspBean bean, final LinearLayout parent, final ImageView icon) {
        // Three outcomes: "000000" with at least one store builds the rows and expands parent;
        // "100002", or "000000" with no stores, falls through to the no-store toast; any other
        // code shows the server message and returns.
        if (TextUtils.equals(bean.getRepCode(), "000000")) {
            final List<MerchantDetailBean> stoeList = bean.getStoeList();
            if (stoeList != null && stoeList.size() > 0) {
                for (final MerchantDetailBean merchantDetailBean : stoeList) {
                    View storeView = addStoreView(merchantDetailBean);
                    CheckBox checkBox = (CheckBox) storeView.findViewById(R.id.checkbox);
                    // The box is set before its listener is attached, so restoring a ticked state
                    // does not add the id a second time.
                    checkBox.setChecked(mSelectStoreList.contains(merchantDetailBean.getStoe_id()));
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                mSelectStoreList.add(merchantDetailBean.getStoe_id());
                            } else {
                                // remove(Object) drops only the first matching id.
                                mSelectStoreList.remove(merchantDetailBean.getStoe_id());
                            }
                        }
                    });
                    parent.addView(storeView);
                }
                // parent grows from 0 to its measured height plus 30 px, and icon is made visible
                // as the animation starts.
                animateOpen(parent, icon, AmountFormatter.measureHeight(parent) + 30);
                return;
            }
        } else if (!TextUtils.equals(bean.getRepCode(), "100002")) {
            CommonUtils.showError(bean.getRepMsg());
            return;
        }
        ToastUtils.showToast("暂无可绑定的门店");
    }

    @Override
    public void addOprResult(AddOprRspBean bean) {
        // On success the confirm dialog opens, and a non-empty amount is stored with
        // ToastUtils.saveValue under the fixed key; any other code only shows the server message.
        if (TextUtils.equals(bean.getRepCode(), "000000")) {
            mConfirmDialog.show();
            String amount = bean.getAmount();
            if (!TextUtils.isEmpty(amount))
                ToastUtils.saveValue("首次添加操作员", amount);
        } else {
            CommonUtils.showError(bean.getRepMsg());
        }
    }

    /**
     * Returns an unstarted animator that writes each animated value into v's layout height and
     * reapplies the params, so the view resizes frame by frame.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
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

    private View addStoreView(final MerchantDetailBean bean) {
        // setMargins takes pixels, so the 54/30/30/0 indent does not scale with screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(54, 30, 30, 0);
        // Inflated with a null root, so the layout's own root params are dropped; the params above
        // are set by hand instead.
        View view = LayoutInflater.from(this).inflate(R.layout.item_store_list, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        checkBox.setText(bean.getStoe_nm());
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Collapses v from its current height to 0 and hides target only when the animation ends; if v
     * has not been laid out, getHeight is 0 and the height does not change.
     */
    public void animateClose(final View v, final View target) {
        int origHeight = v.getHeight();

        ValueAnimator animator = createDropAnimator(v, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    private void animateOpen(View v, View target, int v_height) {
        ValueAnimator animator = createDropAnimator(v, 0, v_height);
        // Unlike animateClose, this shows target at the start of the animation, not at the end.
        target.setVisibility(View.VISIBLE);
        animator.start();
    }

    @Override
    public void checkMerResult(CheckMerRspBean bean) {
        // Same three outcomes as merchantDetailResult: a non-empty list fills the adapter and
        // hides the empty view; "100002" or an empty list passes null to the adapter and shows the
        // empty view; any other code shows the server message.
        if (TextUtils.equals(bean.getRepCode(), "000000")) {
            List<MerchantBean> merchantBeans = new ArrayList<>();
            // The list is filled from the response by CommonUtils.fillMerchants, and the size
            // check below runs on the filled list.
            CommonUtils.fillMerchants(bean.getMercList(), merchantBeans);
            if (merchantBeans.size() > 0) {
                mRlEmpty.setVisibility(View.GONE);
                mOperatorAddMerchantAdapter.refreshData(merchantBeans);
                mRecyclerView.scrollToPosition(0);
                return;
            }
        } else if (!TextUtils.equals(bean.getRepCode(), "100002")) {
            CommonUtils.showError(bean.getRepMsg());
            return;
        }
        mOperatorAddMerchantAdapter.refreshData(null);
        mRlEmpty.setVisibility(View.VISIBLE);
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
        super.onBackPressed();
        ActivityStack.getInstance().pop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // Reset first, so a blocked submit leaves no store string from an earlier attempt.
            mOpprstoeqx = "";
            // The non-empty check also keeps the substring below from getting a negative end
            // index.
            if (mSelectStoreList.size() == 0) {
                Logger.d("必须绑定至少一家门店");
                ToastUtils.showToast("必须绑定至少一家门店");
                return;
            }
            // comma-separated store ids, trailing comma removed
            StringBuilder opprstoeqxBuilder = new StringBuilder();
            for (String store : mSelectStoreList) {
                opprstoeqxBuilder.append(store);
                opprstoeqxBuilder.append(",");
            }
            mOpprstoeqx = opprstoeqxBuilder.toString();
            // Example: ["S1", "S2"] builds "S1,S2," and the cut gives "S1,S2".
            mOpprstoeqx = mOpprstoeqx.substring(0, mOpprstoeqx.length() - 1);
            mPresenter.addOpr();
        }
    }

    @Override
    public Map<String, String> getMerchantDetailMap() {
        // Both values are null until getMerchantDetail has run.
        Map<String, String> map = new HashMap<>(16);
        map.put("merc_id", mMercId);
        map.put("log_no", mLogNo);
        return map;
    }

    /**
     * Stores the merchant's ids first because getMerchantDetailMap reads them; parent and icon go
     * to the presenter with the request.
     */
    public void getMerchantDetail(MerchantBean merchantBean, LinearLayout parent, final ImageView icon) {
        mMercId = merchantBean.getMerc_id();
        mLogNo = merchantBean.getLog_no();
        mPresenter.getMerchantDetail(parent, icon);
    }

    @Override
    public Map<String, String> getAddOprMap() {
        Map<String, String> map = new HashMap<>(16);
        map.put("usr_nm", mUsrNm);
        map.put("opr_usr_no", mOprUsrNo);
        // Only the password goes through EncryptUtils.encrypt; the other values are sent as
        // received, and opprstoeqx is the string built in onClick.
        map.put("passwd", EncryptUtils.encrypt(mPasswd));
        map.put("opprfuncs", mOpprfuncs);
        map.put("opprstoeqx", mOpprstoeqx);
        return map;
    }

    @Override
    public Map<String, String> getCheckMerMap() {
        Map<String, String> map = new HashMap<>(16);
        // MyApplication.user must be non-null by the time the merchant request runs, or getType
        // fails.
        map.put("usr_typ", MyApplication.user.getType());
        return map;
    }
}
