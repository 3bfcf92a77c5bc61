/*
 * Binds the four annotated view fields of SubscriptionActivity by id and clears them again. The
 * one-argument constructor searches the window's decor view, while the two-argument one searches
 * the given view. findRequiredViewAsType throws an exception naming the field when an id is absent
 * or has the wrong type. unbind nulls the fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.newland.satrpos.starposmanager.module.me.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubscriptionActivity_ViewBinding implements Unbinder {
    private SubscriptionActivity target;

    public SubscriptionActivity_ViewBinding(SubscriptionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SubscriptionActivity_ViewBinding(SubscriptionActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EmptyRecycleView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, com.newland.satrpos.starposmanager.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mBtnEmpty = Utils.findRequiredViewAsType(source, com.newland.satrpos.starposmanager.R.id.btn_empty, "field 'mBtnEmpty'", Button.class);
    }

    @Override
    public void unbind() {
        SubscriptionActivity target = this.target;
        // A null target means unbind has already run on this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
        target.mTvEmpty = null;
        target.mBtnEmpty = null;
    }
}
