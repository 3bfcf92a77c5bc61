/*
 * Shows the given merchant names, one per line, and closes when confirm is pressed; back still
 * cancels it by default.
 */
package com.newland.satrpos.starposmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;

import java.util.List;

/**
 * Lists the merchants newly found for the user (home screen notice).
 */
public class MerchantListDialog extends Dialog {

    public MerchantListDialog(Context context, List<String> merchants) {
        super(context, R.style.dialog_orders);
        setContentView(R.layout.n_dialog_merchant_list);
        ((TextView) findViewById(R.id.tv_merchants)).setText(TextUtils.join("\n", merchants));
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
