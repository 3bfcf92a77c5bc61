/*
 * Fills MainActivity's annotated view fields from the inflated layout by id and type, and unbind
 * clears them again. The one-argument constructor uses the window's decor view as the root, so it
 * only works after the layout is set. Each lookup is required: a missing view or a view of another
 * type fails while binding, not later when the field is used.
 */
package com.newland.satrpos.starposmanager.module.main;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

/**
 *  MainActivity_ViewBinding
 */
public class MainActivity_ViewBinding implements Unbinder {

    /**
     * 界面
     */
    private MainActivity target;

    /**
     * 主页
     * @param target target
     */
    public MainActivity_ViewBinding(MainActivity target) {
        // Searches the whole window from its decor view, so every id below must exist somewhere in
        // the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // The quoted field name is only used in the error message if the view is missing or has
        // the wrong type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'mViewPager'", ViewPager.class);
        target.mTxtHome = Utils.findRequiredViewAsType(source, R.id.txt_home, "field 'mTxtHome'", TextView.class);
        target.mTxtMerchants = Utils.findRequiredViewAsType(source, R.id.txt_merchants, "field 'mTxtMerchants'", TextView.class);
        target.mTxtMe = Utils.findRequiredViewAsType(source, R.id.txt_me, "field 'mTxtMe'", TextView.class);
        target.mImgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'mImgHome'", ImageView.class);
        target.mLinlayoutHome = Utils.findRequiredViewAsType(source, R.id.linlayout_home,
                "field 'mLinlayoutHome'", LinearLayout.class);
        target.mImgMerc = Utils.findRequiredViewAsType(source, R.id.img_merc, "field 'mImgMerc'", ImageView.class);
        target.mLinlayoutMerc = Utils.findRequiredViewAsType(source, R.id.linlayout_merc,
                "field 'mLinlayoutMerc'", LinearLayout.class);
        target.mImgDiscover = Utils.findRequiredViewAsType(source, R.id.img_discover, "field 'mImgDiscover'", ImageView.class);
        target.mTxtDiscover = Utils.findRequiredViewAsType(source, R.id.txt_discover, "field 'mTxtDiscover'", TextView.class);
        target.mLinlayoutDiscover = Utils.findRequiredViewAsType(source, R.id.linlayout_discover,
                "field 'mLinlayoutDiscover'", LinearLayout.class);
        target.mImgMe = Utils.findRequiredViewAsType(source, R.id.img_me, "field 'mImgMe'", ImageView.class);
        target.mLinlayoutMe = Utils.findRequiredViewAsType(source, R.id.linlayout_me, "field 'mLinlayoutMe'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of passing silently, because the target was set to null
        // the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity no longer holds the views after unbinding.
        target.mViewPager = null;
        target.mTxtHome = null;
        target.mTxtMerchants = null;
        target.mTxtMe = null;
        target.mImgHome = null;
        target.mLinlayoutHome = null;
        target.mImgMerc = null;
        target.mLinlayoutMerc = null;
        target.mImgDiscover = null;
        target.mTxtDiscover = null;
        target.mLinlayoutDiscover = null;
        target.mImgMe = null;
        target.mLinlayoutMe = null;
    }
}
