/*
 * Connects RefundQueryActivity's four view fields to views found by id, and clears them again on
 * unbind. The single-argument constructor searches from the window's decor view. Each lookup
 * throws if the id is missing or the view has the wrong type.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.magicindicator.MagicIndicator;

public class RefundQueryActivity_ViewBinding implements Unbinder {
    private RefundQueryActivity target;

    public RefundQueryActivity_ViewBinding(RefundQueryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RefundQueryActivity_ViewBinding(RefundQueryActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mBackRl = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'mBackRl'", RelativeLayout.class);
        target.mRightRl = Utils.findRequiredViewAsType(source, R.id.relay_right, "field 'mRightRl'", RelativeLayout.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    }

    @Override
    public void unbind() {
        RefundQueryActivity target = this.target;
        // target is set to null on the first unbind, so a second call throws instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the activity's references to its views.
        target.mViewPager = null;
        target.mBackRl = null;
        target.mRightRl = null;
        target.mMagicIndicator = null;
    }
}
