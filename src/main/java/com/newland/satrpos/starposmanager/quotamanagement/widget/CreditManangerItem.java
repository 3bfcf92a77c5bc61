/*
 * Inflates a row with a title, a content line, a reminder line and an optional bottom divider, and
 * fills them from XML attributes when given. setContent and setRemind later replace the content
 * and reminder text with formatted amounts. They also keep the raw strings so the matching getters
 * return them unformatted. getTitle reads the title back from the displayed text.
 */
package com.newland.satrpos.starposmanager.quotamanagement.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;

// 额度管理界面项目
public class CreditManangerItem extends FrameLayout {
    private TextView titleView;
    private View bottomLineView;
    private String account;
    private String improveAccount;
    private String litMoney;
    private String updLitMoney;
    private TextView contentView;
    private TextView remindView;
    private Drawable backDrawable;
    private String remindText;

    public CreditManangerItem(Context context) {
        this(context, null);
    }

    public CreditManangerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditManangerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated views become children of this FrameLayout, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_credit_manager_item, this, true);
        titleView = (TextView) findViewById(R.id.tv_cmi_title);
        bottomLineView = findViewById(R.id.view_bottom_line);
        contentView = (TextView) findViewById(R.id.tv_cmi_content);
        remindView = (TextView) findViewById(R.id.tv_cmi_remind);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CreditManagerItem);
            // Styleable indices by position: 0 divider flag (default true), 1 content, 2 reminder,
            // 3 title.
            String content = ta.getString(1);
            String title = ta.getString(3);
            boolean isShowLine = ta.getBoolean(0, true);
            remindText = ta.getString(2);
            ta.recycle();

            // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
            if (isShowLine) {//是否显示底部分割线
                bottomLineView.setVisibility(View.VISIBLE);
            } else {
                bottomLineView.setVisibility(View.GONE);
            }
            contentView.setText(content);
            remindView.setText(remindText);

            titleView.setText(title);
            // A Drawable needs bounds before it can be drawn, so they are set here to its minimum
            // size.
            backDrawable = getResources().getDrawable(R.mipmap.ic_back);
            backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        }
    }

    /**
     * Returns the raw string last given to setContent, or null before the first call.
     */
    public String getAccount() {
        return account;
    }

    /**
     * Returns the raw string last given to setRemind, or null before the first call.
     */
    public String getImproveAccount() {
        return improveAccount;
    }

    public String getLitMoney() {
        return litMoney;
    }

    /**
     * Returns an empty string in place of null.
     */
    public String getTitle() {
        String titleStr = titleView.getText().toString();
        return titleStr == null ? "" : titleStr;
    }

    public String getUpdLitMoney() {
        return updLitMoney;
    }

    /**
     * Overwrites any content taken from the attributes and appends the yuan sign after the
     * formatted amount.
     */
    public void setContent(String account) {
        this.account = account;
        contentView.setText(AmountFormatter.formatAmount(account) + "元");
    }

    /**
     * The argument is stored as improveAccount, and the attribute-supplied reminder is replaced by
     * an "apply to raise limit to" text.
     */
    public void setRemind(String remind) {
        this.improveAccount = remind;
        remindView.setText("申请提额至" + AmountFormatter.formatAmount(improveAccount));
    }
}
