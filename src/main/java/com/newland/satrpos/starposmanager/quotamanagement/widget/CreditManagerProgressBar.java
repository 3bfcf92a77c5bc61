/*
 * Inflates a row that shows a title, an amount and an optional progress bar with a "remaining
 * percent" label. The constructor reads the title and a show-progress flag from XML attributes.
 * setDate then parses two numeric strings, shows the second one as a formatted amount, and derives
 * the remaining percentage. The bar and percent label change only when the show-progress flag was
 * set, so without it setDate updates just the amount text.
 */
package com.newland.satrpos.starposmanager.quotamanagement.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.orhanobut.logger.Logger;

// 额度管理界面的进度条项目
public class CreditManagerProgressBar extends FrameLayout {
    private ProgressBar progressBar;
    private TextView itemAccountView;
    private TextView remainingPercentView;
    /**
     * Defaults to false and is set only from styleable index 0 when attributes are supplied, so
     * instances created in code never update the bar.
     */
    private boolean showProgress;


    public CreditManagerProgressBar(Context context) {
        this(context, null);
    }

    public CreditManagerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditManagerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this FrameLayout makes the inflated views its children, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.view_credit_manager_progress, this, true);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_account);
        remainingPercentView = (TextView) findViewById(R.id.tv_remaining_percent);
        itemAccountView = (TextView) findViewById(R.id.tv_item_account);
        TextView itemTitleView = (TextView) findViewById(R.id.tv_item_title);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CreditManagerProgressBar);
            // Index 1 is the title and index 0 the flag, by position in the styleable array, so
            // reordering the declared attributes would swap them.
            String itemTitle = ta.getString(1);
            showProgress = ta.getBoolean(0, false);
            itemTitleView.setText(itemTitle);
            ta.recycle();
        }
    }

    /**
     * The first argument is the amount already counted against the second. A null or non-numeric
     * string is logged and treated as 0 instead of throwing.
     */
    public void setDate(String itemAccountNow, String itemAccount) {
        double accountNow = 0;
        try {
            accountNow = Double.valueOf(itemAccountNow);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        double account = 0;
        try {
            account = Double.valueOf(itemAccount);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        int remainingPercent;
        // This branch also covers a total of 0, which avoids dividing by zero. Example: 2500 of
        // 10000 gives 100 - 25 = 75; 333 of 1000 gives 33.3, truncated to 33, so 67.
        if (account <= accountNow) {
            remainingPercent = 0;
        } else {
            remainingPercent = 100 - (int) (accountNow * 100 / account);
        }
        // Shows the total rather than the remaining amount; "" + account passes Double's text
        // form, e.g. "10000.0", to the formatter.
        itemAccountView.setText("￥ " + AmountFormatter.formatAmount("" + account));
        if (showProgress) {
            progressBar.setProgress(remainingPercent);
            remainingPercentView.setText("剩余" + remainingPercent + "%");
        }
    }
}
