/*
 * Assigns the adapter's line field from the source view, requiring the view with id line to be a
 * TextView. unbind clears it and throws IllegalStateException if the binding was already cleared.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class TransactionQueryStoreAdapter_ViewBinding implements Unbinder {
  private TransactionQueryStoreAdapter target;

  public TransactionQueryStoreAdapter_ViewBinding(TransactionQueryStoreAdapter target, View source) {
    this.target = target;

    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionQueryStoreAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
  }
}
