/*
 * ButterKnife binding for OperatorAddActivity1: the constructor looks up each annotated view by id
 * under a root view and assigns it to the activity's field, and unbind sets those fields back to
 * null. The views must already be in the layout when binding runs, and unbind may run only once.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.add;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;

public class OperatorAddActivity1_ViewBinding implements Unbinder {
  private OperatorAddActivity1 target;

  public OperatorAddActivity1_ViewBinding(OperatorAddActivity1 target) {
    // With no root view given, the window's decor view is searched, so the activity's content view
    // must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public OperatorAddActivity1_ViewBinding(OperatorAddActivity1 target, View source) {
    this.target = target;

    // Each lookup fails with an IllegalStateException naming the field when the id is absent from
    // the layout or the view has another type.
    target.mOprUsrNo = Utils.findRequiredViewAsType(source, R.id.opr_usr_no, "field 'mOprUsrNo'", ClearableEditText.class);
    target.mUsrNm = Utils.findRequiredViewAsType(source, R.id.usr_nm, "field 'mUsrNm'", ClearableEditText.class);
    // mUsrPhone is bound to operator_phone even though the field name differs from the id.
    target.mUsrPhone = Utils.findRequiredViewAsType(source, R.id.operator_phone, "field 'mUsrPhone'", EditText.class);
    target.mPasswd = Utils.findRequiredViewAsType(source, R.id.passwd, "field 'mPasswd'", EditText.class);
    target.mConfirmPasswd = Utils.findRequiredViewAsType(source, R.id.confirm_passwd, "field 'mConfirmPasswd'", EditText.class);
    target.mOpprfuncs1 = Utils.findRequiredViewAsType(source, R.id.opprfuncs1, "field 'mOpprfuncs1'", RelativeLayout.class);
    target.mOpprfuncs2 = Utils.findRequiredViewAsType(source, R.id.opprfuncs2, "field 'mOpprfuncs2'", RelativeLayout.class);
    target.mOpprfuncs3 = Utils.findRequiredViewAsType(source, R.id.opprfuncs3, "field 'mOpprfuncs3'", RelativeLayout.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", Button.class);
    target.mCkOpprfuncs1 = Utils.findRequiredViewAsType(source, R.id.ck_opprfuncs1, "field 'mCkOpprfuncs1'", CheckBox.class);
    target.mCkOpprfuncs2 = Utils.findRequiredViewAsType(source, R.id.ck_opprfuncs2, "field 'mCkOpprfuncs2'", CheckBox.class);
    target.mCkOpprfuncs3 = Utils.findRequiredViewAsType(source, R.id.ck_opprfuncs3, "field 'mCkOpprfuncs3'", CheckBox.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.error, "field 'mError'", TextView.class);
  }

  @Override
  public void unbind() {
    OperatorAddActivity1 target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding no longer
    // holds the activity.
    this.target = null;

    target.mOprUsrNo = null;
    target.mUsrNm = null;
    target.mUsrPhone = null;
    target.mPasswd = null;
    target.mConfirmPasswd = null;
    target.mOpprfuncs1 = null;
    target.mOpprfuncs2 = null;
    target.mOpprfuncs3 = null;
    target.mNext = null;
    target.mCkOpprfuncs1 = null;
    target.mCkOpprfuncs2 = null;
    target.mCkOpprfuncs3 = null;
    target.mError = null;
  }
}
