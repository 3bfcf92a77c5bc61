/*
 * Connects the fragment's annotated view fields to the views inside a given root, and clears them
 * again on unbind. The constructor looks up each view by id and casts it to the field's type.
 * unbind may run only once and nulls every field, so the fragment keeps no references to views
 * that are gone.
 */
package com.newland.satrpos.starposmanager.module.filtrate.date;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.wheelview.WheelView;

public class FiltrateDate2Fragment_ViewBinding implements Unbinder {
    private FiltrateDate2Fragment target;

    /**
     * Utils.findRequiredViewAsType fails with an error naming the field when the id is missing or
     * the view has another type. A layout lacking any of these ten ids therefore cannot bind.
     */
    public FiltrateDate2Fragment_ViewBinding(FiltrateDate2Fragment target, View source) {
        this.target = target;

        target.mRlDateBeg = Utils.findRequiredViewAsType(source, R.id.rl_date_beg, "field 'mRlDateBeg'", RelativeLayout.class);
        target.mTvDateBeg = Utils.findRequiredViewAsType(source, R.id.tv_date_beg, "field 'mTvDateBeg'", TextView.class);
        target.mRlDateEnd = Utils.findRequiredViewAsType(source, R.id.rl_date_end, "field 'mRlDateEnd'", RelativeLayout.class);
        target.mTvDateEnd = Utils.findRequiredViewAsType(source, R.id.tv_date_end, "field 'mTvDateEnd'", TextView.class);
        target.mLlTimePicker = Utils.findRequiredViewAsType(source, R.id.ll_time_picker, "field 'mLlTimePicker'", LinearLayout.class);
        target.mYear = Utils.findRequiredViewAsType(source, R.id.year, "field 'mYear'", WheelView.class);
        target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", WheelView.class);
        target.mHour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'mHour'", WheelView.class);
        target.mMins = Utils.findRequiredViewAsType(source, R.id.mins, "field 'mMins'", WheelView.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    }

    @Override
    public void unbind() {
        FiltrateDate2Fragment target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlDateBeg = null;
        target.mTvDateBeg = null;
        target.mRlDateEnd = null;
        target.mTvDateEnd = null;
        target.mLlTimePicker = null;
        target.mYear = null;
        target.mDay = null;
        target.mHour = null;
        target.mMins = null;
        target.mTvError = null;
    }
}
