/*
 * Fills the activity's six @BindView fields from a root view and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as that root, so the content view must
 * already be set when binding happens.
 */
package com.newland.satrpos.starposmanager.module.me.subscription.modify;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;

public class ModifySubscrActivity_ViewBinding implements Unbinder {
    private ModifySubscrActivity target;

    public ModifySubscrActivity_ViewBinding(ModifySubscrActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ModifySubscrActivity_ViewBinding(ModifySubscrActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error that names the field when the id is missing
        // or the view has the wrong type, so a layout change that drops one of these ids breaks
        // binding at once.
        target.mTvMercNm = Utils.findRequiredViewAsType(source, R.id.tv_merc_nm, "field 'mTvMercNm'", TextView.class);
        target.mRlSubPeriod = Utils.findRequiredViewAsType(source, R.id.rl_sub_period, "field 'mRlSubPeriod'", RelativeLayout.class);
        target.mTvSubPeriod = Utils.findRequiredViewAsType(source, R.id.tv_sub_period, "field 'mTvSubPeriod'", TextView.class);
        target.mEtEMail = Utils.findRequiredViewAsType(source, R.id.et_e_mail, "field 'mEtEMail'", ClearableEditText.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
        target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        ModifySubscrActivity target = this.target;
        // The target is nulled on the first unbind, so calling unbind a second time throws instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the view references so the activity no longer holds views after unbinding.
        target.mTvMercNm = null;
        target.mRlSubPeriod = null;
        target.mTvSubPeriod = null;
        target.mEtEMail = null;
        target.mTvError = null;
        target.mBtSubmit = null;
    }
}
