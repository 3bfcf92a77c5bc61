/*
 * Shows a three-step indicator (merchant info, business location, improvement instructions), each
 * step with an icon and a label. setStep maps a step number to one index into stepIcons per
 * indicator. setIcon applies those indices to the icons, and uses each index's parity to pick the
 * label color.
 */
package com.newland.satrpos.starposmanager.quotamanagement.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;

// 额度管理之提额界面的步骤描述
public class CreditStepView extends FrameLayout {

    /**
     * Pairs of default then selected icon for each step, so even indices are unselected and odd
     * ones selected.
     */
    private int[] stepIcons = {R.mipmap.icon_license_default, R.mipmap.icon_license_sel,
            R.mipmap.icon_place_default, R.mipmap.icon_place_sel,
            R.mipmap.icon_suggest_dafault, R.mipmap.icon_suggest_sel};
    /**
     * Calling getResources() in a field initializer works because initializers run after the View
     * super constructor. Index 0 is the unselected color and index 1 the selected one, matching
     * icon parity.
     */
    private int[] stepTextColors = {getResources().getColor(R.color.color_D8D8D8),
            getResources().getColor(R.color.color_25A2F2)};
    private TextView mercInfoText;
    private ImageView mercInfoIcon;
    private TextView locationText;
    private ImageView locationIcon;
    private TextView improveText;
    private ImageView improveIcon;

    public CreditStepView(Context context) {
        this(context, null);
    }

    public CreditStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_credit_step, this, true);
        mercInfoText = (TextView) findViewById(R.id.tv_merc_info);
        mercInfoIcon = (ImageView) findViewById(R.id.iv_icon_merc_info);
        locationText = (TextView) findViewById(R.id.tv_business_location);
        locationIcon = (ImageView) findViewById(R.id.iv_icon_business_location);
        improveText = (TextView) findViewById(R.id.tv_improve_instruction);
        improveIcon = (ImageView) findViewById(R.id.iv_icon_improve_instruction);
    }

    /**
     * Each entry indexes stepIcons for the first, second and third indicator in turn; index % 2
     * chooses the matching label color.
     */
    private void setIcon(int[] texts) {
        mercInfoIcon.setImageResource(stepIcons[texts[0]]);
        locationIcon.setImageResource(stepIcons[texts[1]]);
        improveIcon.setImageResource(stepIcons[texts[2]]);
        mercInfoText.setTextColor(stepTextColors[texts[0] % 2]);
        locationText.setTextColor(stepTextColors[texts[1] % 2]);
        improveText.setTextColor(stepTextColors[texts[2] % 2]);
    }

    /**
     * Step n marks the first n indicators as selected. Example: step 2 gives {1, 3, 4}, so the
     * first two show selected icons and colors and the third stays default. Any value outside 0 to
     * 3 throws.
     */
    public void setStep(int step) {
        int[] texts;
        switch (step) {
            case 0:
                texts = new int[]{0, 2, 4};
                break;
            case 1:
                texts = new int[]{1, 2, 4};
                break;
            case 2:
                texts = new int[]{1, 3, 4};
                break;
            case 3:
                texts = new int[]{1, 3, 5};
                break;
            default:
                throw new IllegalArgumentException("参数错误");
        }
        setIcon(texts);
    }
}
