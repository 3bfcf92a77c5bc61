/*
 * Base for one-button dialogs: the subclass supplies onClick, which receives the confirm button's
 * clicks, and can change the message and the button text.
 */
package com.newland.satrpos.starposmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;

/**
 * A message with one button (confirm), whose click goes to onClick.
 */
public abstract class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final TextView mMsg;
    private final Button mButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog_orders);
        setContentView(R.layout.n_dialog_confirm);
        // Back cannot close the dialog and nothing here dismisses it, so the subclass's onClick
        // has to call dismiss.
        setCancelable(false);
        mMsg = findViewById(R.id.tv_msg);
        mButton = findViewById(R.id.confirm);
        mButton.setOnClickListener(this);
    }

    public void setMsg(String msg) {
        mMsg.setText(msg);
    }

    public void setButton(String text) {
        mButton.setText(text);
    }
}
