package com.newland.satrpos.starposmanager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class SacnCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SacnCodeAdapter.ViewHolder target;

    /**
     * Throws if tv_code is missing or not a TextView, or if lv_colse is missing or not an
     * ImageView.
     */
    public SacnCodeAdapter$ViewHolder_ViewBinding(SacnCodeAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
        target.lv_colse = Utils.findRequiredViewAsType(source, R.id.lv_colse, "field 'lv_colse'", ImageView.class);
    }

    /**
     * Works only once, and a second call throws IllegalStateException. It clears both fields so
     * the holder no longer references the row.
     */
    @Override
    public void unbind() {
        SacnCodeAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_code = null;
        target.lv_colse = null;
    }
}
