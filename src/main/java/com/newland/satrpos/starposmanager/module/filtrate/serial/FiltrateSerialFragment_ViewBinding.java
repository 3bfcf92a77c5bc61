/*
 * Finds the five views of FiltrateSerialFragment's layout by id, checks each view's type and
 * stores it in the matching fragment field. unbind nulls the same five fields so the fragment no
 * longer holds the views. The constructor fills the fields and unbind clears them, and unbind
 * works only once for each binding.
 */
package com.newland.satrpos.starposmanager.module.filtrate.serial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;

public class FiltrateSerialFragment_ViewBinding implements Unbinder {
    private FiltrateSerialFragment target;

    public FiltrateSerialFragment_ViewBinding(FiltrateSerialFragment target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing from the layout or the view has a
        // different type, so the layout must contain all five.
        target.mEditTextNo = Utils.findRequiredViewAsType(source, R.id.editText_sn_no, "field 'mEditTextNo'", ClearableEditText.class);
        target.mLlScan = Utils.findRequiredViewAsType(source, R.id.ll_sn_sacn, "field 'mLlScan'", LinearLayout.class);
        target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        // The recyclerView id is taken from com.alberix.huilaidian.merchant.R, unlike the other four
        // ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.alberix.huilaidian.merchant.R.id.recyclerView, "field 'mRecyclerView'", EmptyRecycleView.class);
        target.mTVEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTVEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        FiltrateSerialFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditTextNo = null;
        target.mLlScan = null;
        target.mTvSearch = null;
        target.mRecyclerView = null;
        target.mTVEmpty = null;
    }
}
