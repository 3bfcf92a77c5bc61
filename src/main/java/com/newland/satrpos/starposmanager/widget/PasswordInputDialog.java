/*
 * Collects the text from et_account and hands it, trimmed, to the listener when confirm is
 * pressed; cancel only dismisses the dialog.
 */
package com.newland.satrpos.starposmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.newland.satrpos.starposmanager.R;

/**
 * Asks for the login password (et_account) before a refund.
 */
public class PasswordInputDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(String content);
    }

    public PasswordInputDialog(Context context, int theme, final OnConfirmListener listener) {
        super(context, theme);
        setContentView(R.layout.n_dialog_password_input);
        final EditText input = findViewById(R.id.et_account);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog, so closing it is left to the listener. An
                // empty field still arrives as an empty string.
                listener.onConfirm(input.getText().toString().trim());
            }
        });
    }
}
