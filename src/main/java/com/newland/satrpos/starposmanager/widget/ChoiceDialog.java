package com.newland.satrpos.starposmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;

/**
 * A message with two buttons (btn_left, btn_right), whose clicks go to onClick; it can also show
 * a download progress bar.
 */
public abstract class ChoiceDialog extends Dialog implements View.OnClickListener {
    private final TextView mMsg;
    private final Button mLeft;
    private final Button mRight;
    private final ProgressBar mProgress;

    public ChoiceDialog(Context context) {
        super(context, R.style.dialog_orders);
        setContentView(R.layout.n_dialog_choice);
        mMsg = findViewById(R.id.tv_msg);
        mLeft = findViewById(R.id.btn_left);
        mRight = findViewById(R.id.btn_right);
        mProgress = findViewById(R.id.progress_bar);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
    }

    public void setMsg(String msg) {
        mMsg.setText(msg);
    }

    public void setLeftBtn(String text) {
        mLeft.setText(text);
    }

    public void setRightBtn(String text) {
        mRight.setText(text);
    }

    public void setLeftVisible(boolean visible) {
        mLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows the progress bar instead of the buttons (both hidden while a forced update runs). */
    public void setProgressBarVisible(boolean visible, boolean hideButtons) {
        mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && hideButtons) {
            mLeft.setVisibility(View.GONE);
            mRight.setVisibility(View.GONE);
        }
        setCancelable(!(visible && hideButtons));
    }

    public void setProgress(int progress) {
        mProgress.setProgress(progress);
    }
}
