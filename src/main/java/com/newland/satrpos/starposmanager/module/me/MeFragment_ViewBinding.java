/*
 * Connects MeFragment's seven annotated view fields to views found under a given root, and clears
 * them again. The constructor looks up each field by id and fails with a message naming the field
 * when the view is missing or, for the typed lookups, has the wrong class. unbind sets the fields
 * to null and may run only once.
 */
package com.newland.satrpos.starposmanager.module.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.CircleImageView;

/**
 * fragment me.
 */
public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind. Null marks the binding as released.
     */
    private MeFragment target;

    /**
     * me fragment constructor.
     * @param target the fragment.
     * @param source the source.
     */
    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;

        target.mMobileNo = Utils.findRequiredViewAsType(source, R.id.mobile_no, "field 'mMobileNo'", TextView.class);
        target.mTotCnt = Utils.findRequiredViewAsType(source, R.id.tot_cnt, "field 'mTotCnt'", TextView.class);
        target.mTotMerc = Utils.findRequiredViewAsType(source, R.id.tot_merc, "field 'mTotMerc'", TextView.class);
        target.mRlSetting = Utils.findRequiredView(source, R.id.rl_setting, "field 'mRlSetting'");
        target.mRlSettle = Utils.findRequiredView(source, R.id.rl_settle, "field 'mRlSettle'");
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.me_mypic_iv, "field 'mIvHead'", CircleImageView.class);
        target.mRlBalanceOfAccount = Utils.findRequiredView(source, R.id.rl_balance_of_account, "field 'mRlBalanceOfAccount'");
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding is released
        // exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMobileNo = null;
        target.mTotCnt = null;
        target.mTotMerc = null;
        target.mRlSetting = null;
        target.mRlSettle = null;
        target.mIvHead = null;
        target.mRlBalanceOfAccount = null;
    }
}
