/*
 * Binds the list view of FiltrateTransactionFragment by id to the inflated layout and clears it on
 * unbind. The lookup fails, naming the field, if the view is missing or of another type.
 */
package com.newland.satrpos.starposmanager.module.filtrate.transation;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class FiltrateTransactionFragment_ViewBinding implements Unbinder {
    private FiltrateTransactionFragment target;

    public FiltrateTransactionFragment_ViewBinding(FiltrateTransactionFragment target, View source) {
        this.target = target;
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.filtrate_transation_rv, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FiltrateTransactionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecycleView = null;
    }
}
