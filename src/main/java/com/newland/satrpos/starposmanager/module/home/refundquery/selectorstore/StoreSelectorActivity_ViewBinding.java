/*
 * Wires the activity's recycler view and search box fields to views in its layout, and nulls them
 * again on unbind.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery.selectorstore;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;

public class StoreSelectorActivity_ViewBinding implements Unbinder {
    private StoreSelectorActivity target;

    public StoreSelectorActivity_ViewBinding(StoreSelectorActivity target) {
        // Without an explicit root, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public StoreSelectorActivity_ViewBinding(StoreSelectorActivity target, View source) {
        this.target = target;

        // A missing view or one of the wrong type fails here with an exception naming the field,
        // rather than later as a null.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
        target.mCeSearch = Utils.findRequiredViewAsType(source, com.newland.satrpos.starposmanager.R.id.ce_search, "field 'mCeSearch'", ClearableEditText.class);
    }

    @Override
    public void unbind() {
        StoreSelectorActivity target = this.target;
        // A second unbind is treated as an error and throws instead of being silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycleView = null;
        target.mCeSearch = null;
    }
}
