/*
 * Two-column row: it inflates a layout holding a left and a right TextView, then reads the text,
 * colour, size, gravity and layout weight of each side from the styled attributes. The constructor
 * applies weights and gravity, recycles the attributes and then calls bindContent, which copies
 * texts, colours and sizes into the views. After construction only the right-hand text can change,
 * through setTextContent.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.utils.DensityUtils;

/**
 * 自定义的item
 *
 */

public class BillItemView extends FrameLayout {
    private TextView leftTextView;
    private TextView rightTextView;

    private String leftText;
    private int leftTextColor;
    private int leftDefaultTextSize;

    private String rightText;
    private int rightTextColor;
    private int rightDefaultTextSize;


    private int textSize;

    public BillItemView(Context context) {
        this(context, null);
    }

    public BillItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_bill_item, this, true);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BillItemView);
        // 读取其他属性的值
        textSize = array.getDimensionPixelSize(0, -1);
        leftDefaultTextSize = array.getDimensionPixelSize(3, DensityUtils.sp2px(16.0F));
        rightDefaultTextSize = array.getDimensionPixelSize(8, DensityUtils.sp2px(16.0F));

        // Both colours default to Color.LTGRAY when the attribute is absent.
        leftTextColor = array.getColor(1, Color.LTGRAY);
        rightTextColor = array.getColor(6, Color.LTGRAY);

        leftText = array.getString(4);
        rightText = array.getString(9);

        leftTextView = (TextView) findViewById(R.id.tv_left);
        rightTextView = (TextView) findViewById(R.id.tv_right);


        // Weights default to 1f. These LinearLayout params only take effect if the TextViews'
        // parent in the inflated layout is a LinearLayout.
        float leftWeigth = array.getFloat(10, 1f);
        float rightWeigth = array.getFloat(5, 1f);

        // Gravity is read as a raw integer: the left side defaults to Gravity.LEFT and the right
        // side to Gravity.RIGHT.
        int leftGravity = array.getInteger(2, Gravity.LEFT);
        int rightGravity = array.getInteger(7, Gravity.RIGHT);

        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                leftWeigth
        );

        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                rightWeigth
        );

        leftTextView.setLayoutParams(leftLayoutParams);
        rightTextView.setLayoutParams(rightLayoutParams);
        leftTextView.setGravity(leftGravity);
        rightTextView.setGravity(rightGravity);
        // 回收资源
        array.recycle();
        // Must run after the attributes are read and the views are looked up, because it only
        // copies the fields into the views.
        bindContent();
    }

    /**
     * Maps null or empty to ""; TextUtils.isEmpty already treats null as empty, so the first test
     * only short-circuits.
     */
    private String nonNullText(String content) {
        return content != null && !TextUtils.isEmpty(content) ? content : "";
    }

    private void bindContent() {
        bindText(leftTextView, nonNullText(leftText));
        bindText(rightTextView, nonNullText(rightText));
        bindTextColor(leftTextView, leftTextColor);
        bindTextColor(rightTextView, rightTextColor);
        setTextSize();
    }

    private void bindTextColor(TextView textView, int textColor) {
        textView.setTextColor(textColor);
    }

    private void bindText(TextView textView, String text) {
        textView.setText(text);
    }

    /**
     * A shared size above 0 overrides both per-side sizes, while 0 or the -1 default falls back.
     * All sizes are pixels, hence COMPLEX_UNIT_PX. Example: textSize 42 gives both views 42px;
     * textSize -1 gives the left view leftDefaultTextSize and the right view rightDefaultTextSize.
     */
    private void setTextSize() {
        if (textSize > 0) {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftDefaultTextSize);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightDefaultTextSize);
        }
    }


    /**
     * Replaces only the right-hand text; the colour and size set at construction stay.
     */
    public void setTextContent(String content) {
        rightTextView.setText(content);
    }

}
