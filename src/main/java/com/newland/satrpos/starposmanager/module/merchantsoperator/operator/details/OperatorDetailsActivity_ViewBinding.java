/*
 * Binds the activity's two @BindView fields by finding recyclerView and modify in the given root
 * view, which is the window's decor view when none is passed. findRequiredViewAsType fails, naming
 * the quoted field, if a view is missing or has the wrong type. unbind nulls both fields and the
 * target, so a second call throws IllegalStateException.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class OperatorDetailsActivity_ViewBinding implements Unbinder {
    private OperatorDetailsActivity target;

    public OperatorDetailsActivity_ViewBinding(OperatorDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OperatorDetailsActivity_ViewBinding(OperatorDetailsActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mModify = Utils.findRequiredViewAsType(source, com.newland.satrpos.starposmanager.R.id.modify, "field 'mModify'", TextView.class);
    }

    @Override
    public void unbind() {
        OperatorDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mModify = null;
    }
}
