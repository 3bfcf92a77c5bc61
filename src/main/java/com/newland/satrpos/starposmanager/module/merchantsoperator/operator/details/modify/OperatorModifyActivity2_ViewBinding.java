/*
 * Binds three views of OperatorModifyActivity2 to its fields and clears them again, following the
 * Butter Knife Unbinder contract. The one-argument constructor looks the views up under the
 * window's decor view. Each lookup fails if the id is absent or the view has the wrong type.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.modify;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class OperatorModifyActivity2_ViewBinding implements Unbinder {
  private OperatorModifyActivity2 target;

  public OperatorModifyActivity2_ViewBinding(OperatorModifyActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public OperatorModifyActivity2_ViewBinding(OperatorModifyActivity2 target, View source) {
    this.target = target;

    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", Button.class);
    // This id comes from a different R class than the other two ids, so it must resolve in that
    // package's resources.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.alberix.huilaidian.merchant.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mRlEmpty'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OperatorModifyActivity2 target = this.target;
    // The first call nulls the stored target, so a second call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubmit = null;
    target.mRecyclerView = null;
    target.mRlEmpty = null;
  }
}
