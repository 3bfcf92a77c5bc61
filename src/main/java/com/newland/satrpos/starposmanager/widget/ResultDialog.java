/*
 * Shows a lookup result with an icon, a title and, on success, the account number, amount and
 * time. The constructor is private, so dialogs come only from DialogBuilder: its setters store
 * values, and create builds the dialog and fills the views. Setters called after create have no
 * effect on a dialog that already exists.
 */
package com.newland.satrpos.starposmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;

/**
 * The outcome of a lookup: found (with account, amount and time) or not found.
 */
public class ResultDialog extends Dialog {

    private ResultDialog(Context context) {
        super(context, R.style.dialog_orders);
        setContentView(R.layout.n_dialog_result);
        // The button only dismisses. The dialog keeps the default cancel behaviour, so back closes
        // it too.
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static class DialogBuilder {
        private final Context mContext;
        private boolean mSuccess;
        private String mTitle;
        private String mAccountNo;
        private String mAmount;
        private String mTime;

        public DialogBuilder(Context context) {
            mContext = context;
        }

        public DialogBuilder setSuccess(boolean success) {
            mSuccess = success;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public DialogBuilder setAccountNo(String accountNo) {
            mAccountNo = accountNo;
            return this;
        }

        /** Amount in fen. */
        public DialogBuilder setAmount(String amount) {
            mAmount = amount;
            return this;
        }

        public DialogBuilder setTime(String time) {
            mTime = time;
            return this;
        }

        public ResultDialog create() {
            ResultDialog dialog = new ResultDialog(mContext);
            ((ImageView) dialog.findViewById(R.id.iv_result)).setImageResource(mSuccess ? R.mipmap.icon_tuikuancgengg : R.mipmap.n_icon_result_fail);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(mTitle);
            TextView detail = dialog.findViewById(R.id.tv_detail);
            if (mSuccess) {
                // An unset account number or time shows as "null", because string concatenation
                // prints null that way. The amount goes through AmountFormatter before the unit is
                // added.
                detail.setText("卡号：" + mAccountNo + "\n金额：" + AmountFormatter.formatAmount(mAmount) + "元\n时间：" + mTime);
            } else {
                // On failure the detail line is removed from the layout, leaving only the icon and
                // the title.
                detail.setVisibility(View.GONE);
            }
            return dialog;
        }
    }
}
