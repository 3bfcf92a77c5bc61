/*
 * Image tile with a label: it inflates its layout into itself and reads a label string and a
 * boolean from the styled attributes. The label goes into one text view, and the boolean shows or
 * hides a second text view. Callers can reach the main ImageView through getmImgView, or swap its
 * picture with setImageBitmap, which also clears the surrounding container's background and
 * shrinks the label.
 */
package com.newland.satrpos.starposmanager.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;

public class ImageChooseLayout extends LinearLayout {


    private ImageView mainImage;
    private RelativeLayout containerLayout;
    private TextView nameText;
    private String label;

    public ImageView getmImgView() {
        return  mainImage;
    }

    public ImageChooseLayout(Context context) {
        this(context, null);
    }

    public ImageChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // This view is the root, so the inflated children become its own children and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_image_choose,this);

        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.ImageChooseLayout_Style);
        // Styleable index 1; a null result keeps whatever text the inflated layout already gives
        // the label (see the check below).
        label = attrArray.getString(1);
        boolean remind = attrArray.getBoolean(0,false);

        mainImage = (ImageView) findViewById(R.id.img_main);
        containerLayout = (RelativeLayout) findViewById(R.id.rl_one);
        nameText = (TextView) findViewById(R.id.txt_name);
        TextView remindText = (TextView) findViewById(R.id.txt_red);

        if (label != null) {
            nameText.setText(label);
        }

        remindText.setVisibility(remind ? VISIBLE : GONE);
        // Recycled only after both values are read; the TypedArray must not be touched afterwards.
        attrArray.recycle();
    }

    /**
     * Takes a drawable resource id. Passing 0 to setBackgroundResource removes the container
     * background, and setTextSize(float) sets the label to 12 sp.
     */
    public void setImageBitmap(int resId) {
        mainImage.setImageResource(resId);
        containerLayout.setBackgroundResource(0);
        nameText.setTextSize(12f);
    }
}
