/*
 * Shows a two-button dialog and reports the choice through ChoiceListener: the with-card button
 * passes true and the without-card button passes false. The layout and the listeners are set only
 * when showChoice runs, not in the constructor.
 */
package com.newland.satrpos.starposmanager.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.newland.satrpos.starposmanager.R;

/**
 * Asks how a merchant is added: with a card terminal or without one.
 */
public class ChoiceDialog2 extends Dialog {

    public interface ChoiceListener {
        void onNext(boolean withCard);
    }

    public ChoiceDialog2(Context context, int theme) {
        super(context, theme);
    }

    public void showChoice(Activity activity, final ChoiceListener listener) {
        setContentView(R.layout.n_dialog_choice2);
        findViewById(R.id.btn_with_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already closed when the listener's code
                // runs.
                dismiss();
                listener.onNext(true);
            }
        });
        findViewById(R.id.btn_without_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onNext(false);
            }
        });
        // Showing a dialog over a finishing activity can fail, so the dialog is skipped then and
        // the listener is never called.
        if (!activity.isFinishing()) {
            show();
        }
    }
}
