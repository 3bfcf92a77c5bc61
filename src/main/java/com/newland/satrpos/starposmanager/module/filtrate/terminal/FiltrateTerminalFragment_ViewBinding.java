/*
 * Connects the four view fields of FiltrateTerminalFragment to views in an inflated layout, and
 * clears them again. The constructor looks each field up by id; findRequiredViewAsType fails,
 * naming the quoted field, when a view is missing or of another type.
 */
package com.newland.satrpos.starposmanager.module.filtrate.terminal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;

public class FiltrateTerminalFragment_ViewBinding implements Unbinder {
    private FiltrateTerminalFragment target;

    public FiltrateTerminalFragment_ViewBinding(FiltrateTerminalFragment target, View source) {
        this.target = target;
        target.mEditTextNo = Utils.findRequiredViewAsType(source, R.id.editText_no, "field 'mEditTextNo'", ClearableEditText.class);
        target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.alberix.huilaidian.merchant.R.id.recyclerView, "field 'mRecyclerView'", EmptyRecycleView.class);
        target.mTVEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTVEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        FiltrateTerminalFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mEditTextNo = null;
        target.mTvSearch = null;
        target.mRecyclerView = null;
        target.mTVEmpty = null;
    }
}
