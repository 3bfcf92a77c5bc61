/*
 * Lets the user subscribe a merchant to bills by choosing a merchant and a subscription period and
 * entering an email address. initViews fills the fixed period choices, defaults the period to one
 * month and asks the presenter for the merchants that can be subscribed. checkmerResult then fills
 * the shared name list and the name-to-id map that the merchant picker reads. The pickers write
 * mMercNm, mMercId and mSubPeriod, which doSubmit checks before the presenter pulls them through
 * getAddSubscriptionMerchantMap. On success a confirm dialog hands a result back to the calling
 * screen and closes this one.
 */
package com.newland.satrpos.starposmanager.module.me.subscription.add;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.ConfirmDialog;
import com.newland.satrpos.starposmanager.widget.WheelPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSubscriptionMerchantActivity extends BaseMVPActivity<IAddSubscriptionMerchantView, AddSubscriptionMerchantPresenter>
        implements View.OnClickListener,TextView.OnEditorActionListener,IAddSubscriptionMerchantView
{
    /**
     * Passed to setResult when the success dialog is confirmed, so the calling screen can tell
     * that a subscription was added.
     */
    private static final int RESULT_CODE = 1;//返回码
    // 商户名选择器
    @BindView(R.id.tv_merc_nm)
    TextView mTvMercNm;
    @BindView(R.id.rl_merc_nm)
    RelativeLayout mRlMercNm;
    // 订阅周期
    @BindView(R.id.tv_sub_period)
    TextView mTvSubPeriod;
    @BindView(R.id.rl_sub_period)
    RelativeLayout mRlSubPeriod;
    // 邮箱输入框
    @BindView(R.id.et_e_mail)
    ClearableEditText mEtEMail;
    // 错误提示
    @BindView(R.id.tv_error)
    TextView mTvError;
    // 提交
    @BindView(R.id.bt_submit)
    Button mBtSubmit;
    // 弹出对话框
    private WheelPickerDialog mChooseWheel;
    /**
     * Built once in initViews and only shown after the add request succeeds.
     */
    private ConfirmDialog mConfirmDialog;
    // 订阅商户列表
    private List<String> mercList = new ArrayList<>();
    // 商户名和商户id的对应
    private Map<String, String> mMercMap = new HashMap<>(16);
    // 商户id
    private String mMercId;
    // 商户名
    private String mMercNm;
    // 订阅周期列表
    private List<String> subPeriodList;
    /**
     * Maps each period label to the code that is sent, for example "半年" to "3"; mSubPeriod holds
     * the code, not the label.
     */
    private Map<String, String> mSubPeriodMap;
    // 订阅周期
    private String mSubPeriod;

    @Override
    public AddSubscriptionMerchantPresenter createPresenter() {
        return new AddSubscriptionMerchantPresenter();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_add_subscr;
    }

    @Override
    protected void initViews() {
        setTitle("订阅账单");
        mRlMercNm.setOnClickListener(this);
        mRlSubPeriod.setOnClickListener(this);
        mBtSubmit.setOnClickListener(this);
        mEtEMail.setOnEditorActionListener(this);
        // The list order sets the picker order, and each label must match a key of mSubPeriodMap
        // exactly, or the lookup gives null and doSubmit rejects the period.
        subPeriodList = new ArrayList<>();
        subPeriodList.add("一个月");
        subPeriodList.add("三个月");
        subPeriodList.add("半年");
        subPeriodList.add("一年");
        mSubPeriodMap = new HashMap<>();
        mSubPeriodMap.put("一个月","1");
        mSubPeriodMap.put("三个月","2");
        mSubPeriodMap.put("半年","3");
        mSubPeriodMap.put("一年","4");

        // The dialog's onClick is overridden so that only the confirm button acts; it closes the
        // dialog, sets the result and finishes the activity.
        mConfirmDialog = new ConfirmDialog(AddSubscriptionMerchantActivity.this)
        {
            @Override
            public void onClick(View view)
            {
                switch (view.getId())
                {
                    case R.id.confirm:
                        mConfirmDialog.cancel();
                        //返回数据 给商户订阅界面
                        Intent intent = new Intent();
                        // The empty intent carries no data; the caller only sees RESULT_CODE.
                        AddSubscriptionMerchantActivity.this.setResult(RESULT_CODE, intent);
                        AddSubscriptionMerchantActivity.this.finish();
                        break;
                }
            }
        };
        mConfirmDialog.setMsg("添加成功");
        mConfirmDialog.setButton("返回商户订阅");

        LoadingUtils.loadingType = 1;
        // The merchant request starts while the screen is being set up, so the merchant picker has
        // no items until checkmerResult arrives.
        mPresenter.checkmer();
        // Preselects one month so that mSubPeriod starts as "1" and is never null unless a picked
        // label is missing from the map.
        mTvSubPeriod.setText("一个月");
        mSubPeriod = mSubPeriodMap.get("一个月");
    }

    @Override
    public void showProgress()
    {
        LoadingUtils.showLoading(AddSubscriptionMerchantActivity.this);
    }

    @Override
    public void hideProgress()
    {
        LoadingUtils.dismissLoading();
    }

    @Override
    public Map<String, String> getCheckmerMap()
    {
        // The only request parameter is the logged-in user's type, which the presenter reads when
        // it builds the merchant query.
        Map<String, String> checkmerMap = new HashMap<>(16);
        // 用户类型
        checkmerMap.put("usr_typ", MyApplication.user.getType());
        return checkmerMap;
    }

    @Override
    public void checkmerResult(CheckMerRspBean rspBean)
    {
        // On code "000000" the raw merchant list is converted into MerchantBean objects and
        // appended to both the picker list and the name map.
        if (TextUtils.equals(rspBean.getRepCode(), "000000"))
        {
            // 订阅商户列表
            List<MerchantBean> list = new ArrayList<>();
            CommonUtils.convertList(rspBean.getMercList(), list);
            for (MerchantBean merchantBean : list)
            {
                mercList.add(merchantBean.getMerc_nm());
                mMercMap.put(merchantBean.getMerc_nm(), merchantBean.getMerc_id());
            }
            // 订阅商户只有一个,默认选中
            if (list.size() == 1)
            {
                // With exactly one merchant it is selected for the user, setting the label, name
                // and id; with two or more, mMercId stays null until the user picks one.
                String mercNm = list.get(0).getMerc_nm();
                mTvMercNm.setText(mercNm);
                mMercNm = mercNm;
                mMercId = mMercMap.get(mercNm);
            }
        }
        else if (TextUtils.equals(rspBean.getRepCode(), "100002"))// 暂无商户
        {
            ToastUtils.showToast("暂无可订阅的商户");
        }
        else
        {
            // Any other code shows the server's message.
            CommonUtils.showMessage(rspBean.getRepMsg());
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_merc_nm:
                showMercNmView();
                break;
            case R.id.rl_sub_period://订阅周期选择框
                showSubPeriodView();
                break;
            case R.id.bt_submit://提交订阅请求
                doSubmit();
                break;
        }
    }

    /**
     * 提交
     */
    private void doSubmit()
    {
        // Clears the old error, then checks merchant, period and email in that order; only the
        // first failure is shown, and it stops the submit.
        mTvError.setText("");
        if (mMercId == null)
        {
            mTvError.setText("商户名不能为空");
            return;
        }
        if (mSubPeriod == null)
        {
            mTvError.setText("订阅周期不能为空");
            return;
        }
        // The trimmed email must contain both "@" and "."; for example, "a@b" fails because it has
        // no dot.
        if (!mEtEMail.getText().toString().trim().contains("@") || !mEtEMail.getText().toString().trim().contains("."))
        {
            mTvError.setText("邮箱格式错误");
            return;
        }
        // The presenter reads the values to send through getAddSubscriptionMerchantMap.
        mPresenter.addSubscriptionMerchant();
    }

    @Override
    public Map<String, String> getAddSubscriptionMerchantMap()
    {
        // Sends the merchant id, the name, the period code (not its label) and the trimmed email.
        Map<String, String> map = new HashMap<>(16);
        // 商户id
        map.put("merc_id", mMercId);
        // 商户名
        map.put("merc_nm", mMercNm);
        // 订阅周期
        map.put("sub_period", mSubPeriod);
        // 邮箱
        map.put("e_mail", mEtEMail.getText().toString().trim());
        return map;
    }

    @Override
    public void addSubscriptionMerchantResult(BaseRspBean rspBean)
    {
        if (TextUtils.equals(rspBean.getRepCode(), "000000"))
        {
            // The screen stays open until the user taps confirm in the dialog.
            mConfirmDialog.show();
        }
        else
        {
            // Failure text goes into the same error line that the form checks use.
            CommonUtils.showError(rspBean.getRepMsg(), mTvError);
        }
    }

    private void showMercNmView()
    {
        // Each tap builds a new picker over mercList and replaces mChooseWheel; a selection
        // updates the label, the name and the id looked up from mMercMap.
        mChooseWheel = new WheelPickerDialog<>(AddSubscriptionMerchantActivity.this, R.style.bottomDialogTheme, new WheelPickerDialog.OnItemSelectListener<String>()
        {
            @Override
            public void selectItem(String item, int position)
            {
                mTvMercNm.setText(item);
                mMercNm = item;
                mMercId = mMercMap.get(item);
            }
        });
        mChooseWheel.setItems(mercList);
        mChooseWheel.show();
    }

    private void showSubPeriodView()
    {
        // Selecting a period shows its label and stores its code from mSubPeriodMap.
        mChooseWheel = new WheelPickerDialog<>(AddSubscriptionMerchantActivity.this, R.style.bottomDialogTheme, new WheelPickerDialog.OnItemSelectListener<String>()
        {
            @Override
            public void selectItem(String item, int position)
            {
                mTvSubPeriod.setText(item);
                mSubPeriod = mSubPeriodMap.get(item);
            }
        });
        mChooseWheel.setItems(subPeriodList);
        mChooseWheel.show();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // The keyboard's done key runs the same checks and submit as the button.
        switch (actionId)
        {
            case EditorInfo.IME_ACTION_DONE://键盘完成键,提交
                doSubmit();
                break;
        }
        return true;
    }
}
