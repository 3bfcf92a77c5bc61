/*
 * Builds a dialog from a fixed layout holding a title and an edit field, and routes both the
 * cancel and the confirm clicks to one onClick that a subclass must supply. The two cancel setters
 * return the dialog so that calls can be chained.
 */
package com.newland.satrpos.starposmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;

/**
 * A titled text field (et_text) with cancel (rl_cancel) and confirm (btn_confirm); both clicks go to onClick.
 */
public abstract class TextInputDialog extends Dialog implements View.OnClickListener {
    private final TextView mTitle;
    private final EditText mText;

    public TextInputDialog(Context context) {
        super(context, R.style.dialog_orders);
        setContentView(R.layout.n_dialog_text_input);
        mTitle = findViewById(R.id.tv_title);
        mText = findViewById(R.id.et_text);
        // Both listeners are this dialog, so onClick has to tell the two apart by the id of the
        // clicked view.
        findViewById(R.id.rl_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setTextTitle(String title) {
        mTitle.setText(title);
    }

    public void setTextHint(String hint) {
        mText.setHint(hint);
    }

    public TextInputDialog isCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public TextInputDialog isCanceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }
}
