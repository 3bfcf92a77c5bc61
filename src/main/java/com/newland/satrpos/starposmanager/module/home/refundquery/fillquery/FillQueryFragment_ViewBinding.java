/*
 * Attaches FillQueryFragment's view fields and sends clicks on OK, the store picker and the scan
 * icon to its cilck method, which tells them apart by view id. Each clickable view is also kept in
 * a field so that unbind can remove its listener. The scan icon gets a listener but no field, and
 * the scan layout gets a field but no listener.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery.fillquery;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class FillQueryFragment_ViewBinding implements Unbinder {
    private FillQueryFragment target;

    private View btnOkClickView;
    private View selectStoreClickView;
    private View scanPayCodeClickView;

    /**
     * Only a constructor taking an explicit source view exists, so the caller must pass the
     * fragment's inflated root view.
     */
    public FillQueryFragment_ViewBinding(final FillQueryFragment target, View source) {
        this.target = target;

        target.mEditTextNo = Utils.findRequiredViewAsType(source, R.id.editText_mechant_no, "field 'mEditTextNo'", EditText.class);
        target.mLlScan = Utils.findRequiredViewAsType(source, R.id.ll_sacn, "field 'mLlScan'", LinearLayout.class);
        // findRequiredView throws if the id is absent; castView then checks the view's type before
        // it is assigned to the field.
        View view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'cilck'");
        target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        btnOkClickView = view;
        // The debouncing listener suppresses rapid repeated clicks before calling the fragment's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cilck(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_store, "field 'mTvSelectStore' and method 'cilck'");
        target.mTvSelectStore = Utils.castView(view, R.id.tv_select_store, "field 'mTvSelectStore'", TextView.class);
        selectStoreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cilck(clicked);
            }
        });
        target.mTvErrMsg = Utils.findRequiredViewAsType(source, R.id.tv_errMsg, "field 'mTvErrMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_scan_pay_code, "method 'cilck'");
        scanPayCodeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cilck(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        FillQueryFragment target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditTextNo = null;
        target.mLlScan = null;
        target.mBtnOk = null;
        target.mTvSelectStore = null;
        target.mTvErrMsg = null;

        // Removing the listeners stops the views from holding on to the fragment through the
        // anonymous listeners after unbind.
        btnOkClickView.setOnClickListener(null);
        btnOkClickView = null;
        selectStoreClickView.setOnClickListener(null);
        selectStoreClickView = null;
        scanPayCodeClickView.setOnClickListener(null);
        scanPayCodeClickView = null;
    }
}
