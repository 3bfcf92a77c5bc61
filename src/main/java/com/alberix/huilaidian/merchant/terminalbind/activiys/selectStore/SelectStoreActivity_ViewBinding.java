/*
 * Connects SelectStoreActivity's annotated fields and click handler to the views of its layout,
 * and undoes that in unbind. The constructor looks up the list and the activation button, failing
 * if either id is missing, and routes button clicks through a debouncing listener to click. unbind
 * may run only once: a second call throws because target is already cleared.
 */
package com.alberix.huilaidian.merchant.terminalbind.activiys.selectStore;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberix.huilaidian.merchant.R;

public class SelectStoreActivity_ViewBinding implements Unbinder {
    private SelectStoreActivity target;

    private View activationView;

    public SelectStoreActivity_ViewBinding(final SelectStoreActivity target, View source) {
        this.target = target;

        View view;
        target.mRvMerc = Utils.findRequiredViewAsType(source, R.id.rv_merc, "field 'mRvMerc'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_activation, "field 'mTvActivation' and method 'click'");
        target.mTvActivation = Utils.castView(view, R.id.tv_activation, "field 'mTvActivation'", TextView.class);
        // Kept so unbind can remove the click listener set here.
        activationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelectStoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvMerc = null;
        target.mTvActivation = null;

        activationView.setOnClickListener(null);
        activationView = null;
    }
}
