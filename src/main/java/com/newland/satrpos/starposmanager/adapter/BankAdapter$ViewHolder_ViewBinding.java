/*
 * Connects a BankAdapter.ViewHolder to one row view. The constructor looks up bank_name and
 * tv_line by id and stores them in the holder, and unbind nulls both fields and its own target
 * reference.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class BankAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BankAdapter.ViewHolder target;

    public BankAdapter$ViewHolder_ViewBinding(BankAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the
        // view is not a TextView.
        target.bank_name = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bank_name'", TextView.class);
        target.tv_line = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tv_line'", TextView.class);
    }

    @Override
    public void unbind() {
        BankAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bank_name = null;
        target.tv_line = null;
    }
}
