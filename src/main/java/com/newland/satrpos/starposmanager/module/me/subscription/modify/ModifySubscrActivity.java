/*
 * Lets the user change a merchant subscription's period and e-mail address, then submits the
 * change. initViews reads the current values from the launching intent, fills the form and builds
 * the picker data and the success dialog. A wheel picker maps a period label back to its numeric
 * code in mSubPeriod. doSubmit checks the e-mail and asks the presenter to send the request; the
 * presenter pulls the parameters back through getModifySubscrMap. A "000000" reply shows the
 * dialog, which returns RESULT_CODE to the caller and finishes the activity.
 */
package com.newland.satrpos.starposmanager.module.me.subscription.modify;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.ConfirmDialog;
import com.newland.satrpos.starposmanager.widget.WheelPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifySubscrActivity extends BaseMVPActivity<IModifySubscrView,ModifySubscrPresenter> implements View.OnClickListener, IModifySubscrView {



    @BindView(R.id.tv_merc_nm)
    TextView mTvMercNm;
    @BindView(R.id.rl_sub_period)
    RelativeLayout mRlSubPeriod;
    @BindView(R.id.tv_sub_period)
    TextView mTvSubPeriod;
    @BindView(R.id.et_e_mail)
    ClearableEditText mEtEMail;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.bt_submit)
    Button mBtSubmit;

    private WheelPickerDialog mChooseWheel;
    /**
     * Period labels in the order the wheel shows them; each entry must also be a key in
     * mSubPeriodMap, or picking it would set mSubPeriod to null.
     */
    private List<String> subPeriodList;
    /**
     * Maps a period label to the code sent to the server, "1" to "4". It is the reverse of
     * getSubPeriod, so both must change together.
     */
    private Map<String, String> mSubPeriodMap;
    /**
     * Result code that the success dialog hands back to the launching screen.
     */
    private static final int RESULT_CODE = 1;
    private ConfirmDialog mConfirmDialog;

    /**
     * Values taken from the launching intent. mSubPeriod holds the period code rather than the
     * label, and the picker replaces it; mEMail only seeds the field, because the request reads
     * the field's current text.
     */
    private String mSubId;
    private String mErcId;
    private String mSubPeriod;
    private String mEMail;
    private String mMercNm;

    @Override
    protected int setContentView() {
        return R.layout.activity_modify_subscr;
    }

    @Override
    protected void initViews() {
        setTitle("修改商户订阅");
        // The "sub_period" extra must be present. getSubPeriod switches on it, and a switch on a
        // null String throws NullPointerException.
        Intent intent = getIntent();
        mSubId = intent.getStringExtra("sub_id");
        mErcId = intent.getStringExtra("merc_id");
        mMercNm = intent.getStringExtra("merc_nm");
        mSubPeriod = intent.getStringExtra("sub_period");
        mEMail = intent.getStringExtra("e_mail");
        mTvMercNm.setText(mMercNm);
        mTvSubPeriod.setText(getSubPeriod(mSubPeriod));
        mEtEMail.setText(mEMail);

        mRlSubPeriod.setOnClickListener(this);
        mBtSubmit.setOnClickListener(this);
        subPeriodList = new ArrayList<>();
        subPeriodList.add("一个月");
        subPeriodList.add("三个月");
        subPeriodList.add("半年");
        subPeriodList.add("一年");
        mSubPeriodMap=new HashMap<>();
        mSubPeriodMap.put("一个月","1");
        mSubPeriodMap.put("三个月","2");
        mSubPeriodMap.put("半年","3");
        mSubPeriodMap.put("一年","4");
        // Built once and reused. Only its confirm button acts: it closes the dialog, sets
        // RESULT_CODE with an empty intent and finishes, so the caller learns the edit succeeded.
        mConfirmDialog = new ConfirmDialog(this) {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.confirm) {
                    mConfirmDialog.cancel();

                    Intent intent = new Intent();

                    setResult(RESULT_CODE,intent
                    );

                    finish();
                }
            }
        };
        mConfirmDialog.setMsg("修改成功");
        mConfirmDialog.setButton("返回");
    }

    @Override
    public ModifySubscrPresenter createPresenter() {
        return new ModifySubscrPresenter();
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
    public void modifySubscrResult(BaseRspBean response) {
        // Only the code "000000" counts as success. Any other reply shows its message in mTvError
        // and keeps the form open for another try.
        if (TextUtils.equals(response.getRepCode(), "000000")) {
            mConfirmDialog.show();
        } else {
            CommonUtils.showErrorMsg(response.getRepMsg(), mTvError);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sub_period:
                showSubPeriodView();
                break;
            case R.id.bt_submit:
                doSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Turns a stored period code into its label. For example "3" gives the half-year label, and an
     * unknown code such as "5" gives the "other" label. If the user then submits without picking,
     * the original code is still sent.
     */
    private String getSubPeriod(String value){
        switch (value) {
            case "1":
                return "一个月";
            case "2":
                return "三个月";
            case "3":
                return "半年";
            case "4":
                return "一年";
            default:
                return "其他";
        }
    }

    private void showSubPeriodView() {
        // A new dialog is built on every open. A selection updates both the shown label and the
        // code; picking the one-year label sets mSubPeriod to "4".
        mChooseWheel = new WheelPickerDialog<String>(this, R.style.bottomDialogTheme, new WheelPickerDialog.OnItemSelectListener<String>() {
            @Override
            public void selectItem(String item, int position) {
                mTvSubPeriod.setText(item);
                mSubPeriod=mSubPeriodMap.get(item);
            }
        });
        mChooseWheel.setData(subPeriodList);
        mChooseWheel.show();
    }


    private void doSubmit() {
        // Clears any earlier server or format error before validating again.
        mTvError.setText("");
        // Only checks that the trimmed text contains both '@' and '.', in any position. "a@b" is
        // rejected, while "a.b@c" passes.
        if (!(mEtEMail.getText().toString().trim().contains("@") && mEtEMail.getText().toString().trim().contains("."))) {
            mTvError.setText("邮箱格式错误");
            return;
        }

        // The presenter builds the request by calling back into getModifySubscrMap, so the values
        // are read at submit time.
        mPresenter.modifySubscr();
    }

    @Override
    public Map<String, String> getModifySubscrMap() {
        // sub_id and merc_id are passed through unchanged from the intent; sub_period is the
        // current code; e_mail is the trimmed live text of the field.
        Map<String, String> map=new HashMap<>(16);
        map.put("sub_id",mSubId);
        map.put("merc_id",mErcId);
        map.put("sub_period",mSubPeriod);
        map.put("e_mail",mEtEMail.getText().toString().trim());
        return map;
    }
}
