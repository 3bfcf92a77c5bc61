/*
 * First step of adding an operator: it validates the account, name and password fields, joins the
 * checked permission boxes into a comma-separated list, and starts OperatorAddActivity2 with these
 * values as intent extras. The Next button and the Done key on the confirm-password field both run
 * doNext. Tapping a permission row toggles its check box. initViews pushes the activity onto
 * ActivityStack and onBackPressed pops it, so the two must stay paired.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.add;

import android.content.Intent;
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
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;

public class OperatorAddActivity1 extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    @BindView(R.id.opr_usr_no)
    ClearableEditText mOprUsrNo;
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
    @BindView(R.id.ck_opprfuncs1)
    CheckBox mCkOpprfuncs1;
    @BindView(R.id.ck_opprfuncs2)
    CheckBox mCkOpprfuncs2;
    @BindView(R.id.ck_opprfuncs3)
    CheckBox mCkOpprfuncs3;
    @BindView(R.id.error)
    TextView mError;
    private boolean isOpprfuncs1Checked, isOpprfuncs2Checked, isOpprfuncs3Checked;

    @Override
    protected int setContentView() {
        return R.layout.activity_operator_add1;
    }

    @Override
    protected void initViews() {
        // Pushed here and popped in onBackPressed; OperatorAddActivity2's confirm handler finishes
        // this class through the same stack.
        ActivityStack.getInstance().push(this);
        setTitle("操作员添加");
        mNext.setOnClickListener(this);
        mOpprfuncs1.setOnClickListener(this);
        mOpprfuncs2.setOnClickListener(this);
        mOpprfuncs3.setOnClickListener(this);
        // Only the last field gets the editor listener, so Done there acts like the Next button.
        mConfirmPasswd.setOnEditorActionListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityStack.getInstance().pop();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for every action id, so the event counts as handled even when it is not
        // Done and doNext is skipped.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doNext();
        }
        return true;
    }

    private void doNext() {
        // The checks run in order and stop at the first failure, so only one message shows at a
        // time; clearing first removes the message from an earlier attempt.
        mError.setText("");
        // Only the minimum length is tested here, together with CommonUtils.isLetterDigitMix on
        // the trimmed text.
        if (mOprUsrNo.getText().toString().trim().length() < 6 || !CommonUtils.isLetterDigitMix(mOprUsrNo.getText().toString().trim())) {
            mError.setText("操作员账号必须为6~20位字母、数字组合");
        } else if (mUsrNm.getText().toString().trim().length() < 2) {
            mError.setText("操作员姓名必须为2~20位");
        } else if (mPasswd.getText().toString().trim().length() < 6 || !CommonUtils.isLetterDigitMix(mPasswd.getText().toString().trim())) {
            mError.setText("密码必须为6~20位字母、数字组合");
        } else if (!TextUtils.equals(mConfirmPasswd.getText().toString().trim(), mPasswd.getText().toString().trim())) {
            mError.setText("重复密码与原密码不符");
        } else {
            // Example: boxes 1 and 3 checked gives func1 + "," + func3; no box checked gives an
            // empty string, which is still sent on.
            StringBuilder opprfuncs = new StringBuilder();
            if (mCkOpprfuncs1.isChecked()) {
                opprfuncs.append(OperatorFuncs.func1);
            }
            if (mCkOpprfuncs2.isChecked()) {
                // The comma goes in only when something was already appended, so the list never
                // starts with one.
                if (!TextUtils.isEmpty(opprfuncs.toString())) {
                    opprfuncs.append(",");
                }
                opprfuncs.append(OperatorFuncs.func2);
            }
            if (mCkOpprfuncs3.isChecked()) {
                if (!TextUtils.isEmpty(opprfuncs.toString())) {
                    opprfuncs.append(",");
                }
                opprfuncs.append(OperatorFuncs.func3);
            }
            String funcList = opprfuncs.toString();
            Intent intent = new Intent(this, OperatorAddActivity2.class);
            // These extra keys are the ones OperatorAddActivity2.initViews reads.
            intent.putExtra("usr_nm", mUsrNm.getText().toString().trim());
            intent.putExtra("opr_usr_no", mOprUsrNo.getText().toString().trim());
            // The confirm field is sent as the password; the check above has already made its
            // trimmed text equal to the password field's.
            intent.putExtra("passwd", mConfirmPasswd.getText().toString().trim());
            intent.putExtra("opprfuncs", funcList);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the three permission rows and on the Next button all land here.
        switch (v.getId()) {
            case R.id.next:
                doNext();
                break;
            case R.id.opprfuncs1:
                // A tap on the row sets the flag to the opposite of the box and copies it to the
                // box. doNext reads the box itself, not the flag.
                isOpprfuncs1Checked = !mCkOpprfuncs1.isChecked();
                if (isOpprfuncs1Checked) {
                    mCkOpprfuncs1.setChecked(true);
                } else {
                    mCkOpprfuncs1.setChecked(false);
                }
                break;
            case R.id.opprfuncs2:
                // Rows 2 and 3 toggle the same way as row 1.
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
            default:
                break;
        }
    }

}
