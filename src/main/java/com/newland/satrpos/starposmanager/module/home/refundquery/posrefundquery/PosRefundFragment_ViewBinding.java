package com.newland.satrpos.starposmanager.module.home.refundquery.posrefundquery;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the fragment's four view fields by id and routes clicks on the scan entry and the confirm
 * button to clickItem through ButterKnife debouncing listeners. The constructor does all the
 * binding at once and fails if any required view is missing from source. unbind reverses it once,
 * clearing the fields and listeners, and throws on a second call.
 */
public class PosRefundFragment_ViewBinding implements Unbinder {
  private PosRefundFragment target;

  /**
   * Kept so unbind can detach the click listener; viewOk is kept for the same reason.
   */
  private View viewFilterScan;

  private View viewOk;

  public PosRefundFragment_ViewBinding(final PosRefundFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the id is absent or the
    // view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EmptyRecycleView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.newland.satrpos.starposmanager.R.id.swipeRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, com.newland.satrpos.starposmanager.R.id.no_data_tv, "field 'mTvNoData'", TextView.class);
    target.mEditTextNo = Utils.findRequiredViewAsType(source, com.newland.satrpos.starposmanager.R.id.editText_mechant_no, "field 'mEditTextNo'", EditText.class);
    view = Utils.findRequiredView(source, com.newland.satrpos.starposmanager.R.id.ll_filtrate_sacn, "method 'clickItem'");
    viewFilterScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickItem(v);
      }
    });
    view = Utils.findRequiredView(source, com.newland.satrpos.starposmanager.R.id.btn_ok, "method 'clickItem'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickItem(v);
      }
    });
  }

  @Override
  public void unbind() {
    PosRefundFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mTvNoData = null;
    target.mEditTextNo = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    viewFilterScan.setOnClickListener(null);
    viewFilterScan = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
