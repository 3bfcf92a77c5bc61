/*
 * Connects the annotated fields of BankSelectActivitys to views found under a root view, and
 * routes taps on the cancel button to the activity's onClick; unbind undoes both.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.NoScrollViewPager;
import com.newland.satrpos.starposmanager.widget.magicindicator.MagicIndicator;

public class BankSelectActivitys_ViewBinding implements Unbinder {
  private BankSelectActivitys target;

  private View tvCancelView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public BankSelectActivitys_ViewBinding(BankSelectActivitys target) {
    this(target, target.getWindow().getDecorView());
  }

  public BankSelectActivitys_ViewBinding(final BankSelectActivitys target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when its id is missing or the view has
    // the wrong type.
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", NoScrollViewPager.class);
    target.mTv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTv_search'", EditText.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTv_cancel' and method 'onClick'");
    target.mTv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'mTv_cancel'", TextView.class);
    // Kept so that unbind can remove the listener. DebouncingOnClickListener filters out rapid
    // repeat taps.
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mIm = Utils.findRequiredViewAsType(source, R.id.im, "field 'mIm'", ImageView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    BankSelectActivitys target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp = null;
    target.mTv_search = null;
    target.mImage = null;
    target.mTv_cancel = null;
    target.mIm = null;
    target.mMagicIndicator = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
