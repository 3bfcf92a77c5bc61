/*
 * Binds the date fragment's two date labels, calendar and range row from the inflated view into
 * its fields; Utils.findRequiredViewAsType throws when an id is missing or the view has the wrong
 * type.
 */
package com.newland.satrpos.starposmanager.module.filtrate.date;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class FiltrateDateFragment_ViewBinding implements Unbinder {
  private FiltrateDateFragment target;

  public FiltrateDateFragment_ViewBinding(FiltrateDateFragment target, View source) {
    this.target = target;

    target.mTvDateBeg = Utils.findRequiredViewAsType(source, R.id.tv_date_beg, "field 'mTvDateBeg'", TextView.class);
    target.mTvDateEnd = Utils.findRequiredViewAsType(source, R.id.tv_date_end, "field 'mTvDateEnd'", TextView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mcv'", MaterialCalendarView.class);
    target.mRlDateRange = Utils.findRequiredViewAsType(source, R.id.rl_date_range, "field 'mRlDateRange'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FiltrateDateFragment target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind throws and the
    // fragment no longer holds references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDateBeg = null;
    target.mTvDateEnd = null;
    target.mCalendarView = null;
    target.mRlDateRange = null;
  }
}
