/*
 * Binds FiltratePaymentFragment's RecyclerView field to the view with id filtrate_payment_rv and
 * nulls it again on unbind.
 */
package com.newland.satrpos.starposmanager.module.filtrate.payment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class FiltratePaymentFragment_ViewBinding implements Unbinder {
    private FiltratePaymentFragment target;

    public FiltratePaymentFragment_ViewBinding(FiltratePaymentFragment target, View source) {
        this.target = target;

        // The required lookup throws if the layout has no view with this id or it is not a
        // RecyclerView.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.filtrate_payment_rv, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FiltratePaymentFragment target = this.target;
        // unbind works only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycleView = null;
    }
}
