/*
 * First step of editing an operator. initViews reads the operator number, name, comma-separated
 * permission string and a serialized store list from the launching Intent. It ticks each
 * permission checkbox whose code appears in that string and registers the click and editor
 * listeners. The Next button, or the Done key on the confirm field, runs doNext, which validates
 * the name and, only after the change-password link was tapped, the new password. doSecond then
 * rebuilds the permission string from the checkboxes and starts OperatorModifyActivity2 with
 * everything it needs. The screen is pushed on ActivityStack at start and popped on back.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.modify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.ActivityStack;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseActivity;
import com.newland.satrpos.starposmanager.config.OperatorFuncs;
import com.newland.satrpos.starposmanager.model.StoeqxListItemBean;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;

import java.io.Serializable;
import java.util.List;

public class OperatorModifyActivity1 extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    @BindView(R.id.opr_usr_no)
    TextView mOprUsrNo;
    @BindView(R.id.usr_nm)
    ClearableEditText mUsrNm;
    @BindView(R.id.operator_phone)
    EditText mUsrPhone;
    @BindView(R.id.passwd)
    EditText mPasswd;
    @BindView(R.id.confirm_passwd)
    EditText mConfirmPasswd;
    @BindView(R.id.opprfuncs1)
    RelativeLayout mOpprfuncs1;
    @BindView(R.id.opprfuncs2)
    RelativeLayout mOpprfuncs2;
    @BindView(R.id.opprfuncs3)
    RelativeLayout mOpprfuncs3;
    @BindView(R.id.next)
    Button mNext;
    @BindView(R.id.error)
    TextView mError;
    @BindView(R.id.ck_opprfuncs1)
    CheckBox mCkOpprfuncs1;
    @BindView(R.id.ck_opprfuncs2)
    CheckBox mCkOpprfuncs2;
    @BindView(R.id.ck_opprfuncs3)
    CheckBox mCkOpprfuncs3;
    @BindView(R.id.tv_modify_pwd)
    TextView mTvModifyPwd;

    /**
     * Holds the permission codes from the Intent on entry; doSecond overwrites it with the string
     * built from the checkboxes.
     */
    private String mOpprfuncs;
    private String oprUsrNo;
    /**
     * Mirror the checkbox states and are written in initViews and onClick; doSecond reads only the
     * checkboxes, never these flags.
     */
    private boolean isOpprfuncs1Checked, isOpprfuncs2Checked, isOpprfuncs3Checked;
    /**
     * Turns true on the first tap of the change-password link and is never reset; it decides
     * whether doNext checks passwords and whether doSecond forwards one.
     */
    private boolean mIsClickModify;
    /**
     * Store list received from the previous screen and passed on unchanged to
     * OperatorModifyActivity2 under the same "List" key.
     */
    private List<StoeqxListItemBean> mOprlist;

    @Override
    protected void initViews() {
        // Registering here lets OperatorModifyActivity2's confirm dialog finish this screen
        // through ActivityStack.finishActivity.
        ActivityStack.getInstance().push(this);
        setTitle("操作员修改");
        Intent intent = getIntent();
        oprUsrNo = intent.getStringExtra("opr_usr_no");
        String usrNm = intent.getStringExtra("usr_nm");
        mOpprfuncs = intent.getStringExtra("opprfuncs");
        mOprlist = (List<StoeqxListItemBean>) getIntent().getSerializableExtra("List");
        // contains is a substring test on the whole string, so a box is ticked wherever its code
        // occurs in it; the "opprfuncs" extra must be present, because a null string throws here.
        if (mOpprfuncs.contains(OperatorFuncs.OPRFUNCS1)) {
            mCkOpprfuncs1.setChecked(true);
            isOpprfuncs1Checked = true;
        }
        if (mOpprfuncs.contains(OperatorFuncs.OPRFUNCS2)) {
            mCkOpprfuncs2.setChecked(true);
            isOpprfuncs2Checked = true;
        }
        if (mOpprfuncs.contains(OperatorFuncs.OPRFUNCS1)) {
            mCkOpprfuncs1.setChecked(true);
            isOpprfuncs1Checked = true;
        }
        if (mOpprfuncs.contains(OperatorFuncs.OPRFUNCS3)) {
            mCkOpprfuncs3.setChecked(true);
            isOpprfuncs3Checked = true;
        }
        mOprUsrNo.setText(oprUsrNo);
        mUsrNm.setText(usrNm);

        mNext.setOnClickListener(this);
        mOpprfuncs1.setOnClickListener(this);
        mOpprfuncs2.setOnClickListener(this);
        mOpprfuncs3.setOnClickListener(this);
        mTvModifyPwd.setOnClickListener(this);
        // Only the confirm field gets the editor listener, so pressing Done there submits the same
        // way as the Next button.
        mConfirmPasswd.setOnEditorActionListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_operator_modify1;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Popping after super balances the push made in initViews.
        ActivityStack.getInstance().pop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                doNext();
                break;
            case R.id.opprfuncs1:
                // Tapping the row sets the flag to the opposite of the checkbox and copies it to
                // the checkbox. doSecond reads only the checkbox, so the checkbox is what gets
                // submitted.
                isOpprfuncs1Checked = !mCkOpprfuncs1.isChecked();
                if (isOpprfuncs1Checked) {
                    mCkOpprfuncs1.setChecked(true);
                } else {
                    mCkOpprfuncs1.setChecked(false);
                }
                break;
            case R.id.opprfuncs2:
                isOpprfuncs2Checked = !mCkOpprfuncs2.isChecked();
                if (isOpprfuncs2Checked) {
                    mCkOpprfuncs2.setChecked(true);
                } else {
                    mCkOpprfuncs2.setChecked(false);
                }
                break;
            case R.id.opprfuncs3:
                isOpprfuncs3Checked = !mCkOpprfuncs3.isChecked();
                if (isOpprfuncs3Checked) {
                    mCkOpprfuncs3.setChecked(true);
                } else {
                    mCkOpprfuncs3.setChecked(false);
                }
                break;
            case R.id.tv_modify_pwd:
                // Only the first tap acts: it enables and empties both password fields so a new
                // password must be typed; later taps do nothing.
                if (!mIsClickModify) {
                    mPasswd.setEnabled(true);
                    mPasswd.setText("");
                    mConfirmPasswd.setEnabled(true);
                    mConfirmPasswd.setText("");
                    mIsClickModify = true;
                }
                break;
            default:
                break;
        }
    }

    private void doNext() {
        mError.setText("");
        // Length is counted after trimming, so "  A " fails with length 1 while "Li" passes.
        if (mUsrNm.getText().toString().trim().length() >= 2) {
            if (mIsClickModify) {
                // A new password needs at least six trimmed characters and must pass
                // CommonUtils.isValidPassword; the confirm field is compared only after that.
                if (mPasswd.getText().toString().trim().length() >= 6 && CommonUtils.isValidPassword(mPasswd.getText().toString().trim())) {
                    if (TextUtils.equals(mConfirmPasswd.getText().toString().trim(), mPasswd.getText().toString().trim())) {
                        doSecond();
                    } else {
                        mError.setText("重复密码与原密码不符");
                    }
                } else {
                    mError.setText("密码必须为6~20位字母、数字组合");
                }
            } else {
                // Without the link tapped, the password fields are not checked at all and no
                // password is forwarded.
                doSecond();
            }
        } else {
            mError.setText("操作员姓名必须为2~20位");
        }
    }

    private void doSecond() {
        // Codes are appended in the fixed order 1, 2, 3, with a comma only once the builder is
        // non-empty; ticking boxes 1 and 3 gives OPRFUNCS1 + "," + OPRFUNCS3, and ticking none
        // gives "".
        StringBuilder builder = new StringBuilder();
        if (mCkOpprfuncs1.isChecked()) {
            builder.append(OperatorFuncs.OPRFUNCS1);
        }
        if (mCkOpprfuncs2.isChecked()) {
            if (!TextUtils.isEmpty(builder.toString()))
                builder.append(",");
            builder.append(OperatorFuncs.OPRFUNCS2);
        }
        if (mCkOpprfuncs3.isChecked()) {
            if (!TextUtils.isEmpty(builder.toString()))
                builder.append(",");
            builder.append(OperatorFuncs.OPRFUNCS3);
        }
        mOpprfuncs = builder.toString();
        Intent intent = new Intent(OperatorModifyActivity1.this, OperatorModifyActivity2.class);
        intent.putExtra("usr_nm", mUsrNm.getText().toString().trim());
        intent.putExtra("opr_usr_no", oprUsrNo);
        if (mIsClickModify)
            intent.putExtra("passwd", mConfirmPasswd.getText().toString().trim());
        intent.putExtra("opprfuncs", mOpprfuncs);
        Bundle bundle = new Bundle();
        // Re-put as Serializable under "List" because OperatorModifyActivity2 reads it back with
        // getSerializableExtra("List"); a null list arrives there as null.
        bundle.putSerializable("List", (Serializable) mOprlist);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            doNext();
        }
        // Returning true consumes every editor action on the field, not only Done.
        return true;
    }

}
