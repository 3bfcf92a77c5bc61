/*
 * ButterKnife binding for OperatorAddActivity2: the constructor assigns the submit button, the
 * merchant list and the empty-state layout from the given root view. unbind sets them back to null
 * and may run only once.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.add;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class OperatorAddActivity2_ViewBinding implements Unbinder {
  private OperatorAddActivity2 target;

  public OperatorAddActivity2_ViewBinding(OperatorAddActivity2 target) {
    // Searches the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public OperatorAddActivity2_ViewBinding(OperatorAddActivity2 target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing or the view is of another
    // type.
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", Button.class);
    // The id comes from com.alberix.huilaidian.merchant.R, not the app's R, matching the field's
    // @BindView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.alberix.huilaidian.merchant.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mRlEmpty'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OperatorAddActivity2 target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubmit = null;
    target.mRecyclerView = null;
    target.mRlEmpty = null;
  }
}
