/*
 * Wraps a titled EditText with a tip line below it and reacts to typing in two ways: filtering
 * that rewrites the text right away, and a delayed check that shows or hides the tip. XML
 * attributes decide which filters apply, whether the 27-character cap is on, and which message the
 * all-digits check shows. Every edit passes through afterTextChanged, which restarts an 800 ms
 * timer on the shared handler before filtering. The posted runnable then reads the text and sets
 * the tip. Callers read the outcome through getBoolean, which reports whether the tip is showing,
 * and can override it with setCheckInfo or setTextViewVisibility.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.utils.CommonUtils;

import java.text.ParseException;
import java.util.regex.Pattern;

public class CustomEdittext extends FrameLayout implements TextWatcher, View.OnFocusChangeListener {
    private Context context;
    private TextView tipView;
    private EditText editText;
    private TagNameLinlayout tagNameLayout;
    private String title;
    private boolean required;
    private boolean validated;
    private boolean digitsOnly;
    private boolean invoiceNameField;
    private boolean contactNameField;
    private boolean alphanumericOnly;
    private boolean addressField;
    private boolean licenseNameField;
    private boolean legalPersonField;
    private boolean licenseAddressField;
    private boolean limitLength;
    private boolean emptyAllowed;
    private boolean emailField;
    String lastText = "";
   private long lastChangeTime;
    /**
     * Whitelist for email mode: each character of the new text is kept only if indexOf finds it
     * here, so "a b@c" becomes "ab@c".
     */
    String allowedChars = ".@qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
    private Handler handler = new Handler();
    /**
     * Runs 800 ms after the last non-empty edit. When CommonUtils.isAllDigits accepts the trimmed
     * text, the tip shows a field-specific message if the field is not marked required and hides
     * otherwise; any other text hides the tip. For required, validated fields the tip is then
     * decided by whether CommonUtils.checkFormat returns non-null, and a ParseException leaves the
     * visibility as already set.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            String strText = editText.getText().toString().trim();

            if (CommonUtils.isAllDigits(strText)) {

                if (!required) {
                    tipView.setVisibility(View.VISIBLE);
                    // The first set flag in this chain picks the message, so a field with several
                    // flags shows only the earliest one; with none set it falls back to the
                    // account-name message.
                    if (invoiceNameField) {
                        tipView.setText("签购单名称不能输入全数字");
                    } else if (contactNameField) {
                        tipView.setText("联系人不能输入全数字");
                    } else if (addressField) {
                        tipView.setText("详细地址不能输入全数字");
                    } else if (licenseNameField) {
                        tipView.setText("营业执照名称不能输入全数字");
                    } else if (legalPersonField) {
                        tipView.setText("法人姓名不能输入全数字");
                    } else if (licenseAddressField) {
                        tipView.setText("营业执照地址不能输入全数字");
                    } else if (emailField) {
                        tipView.setText("联系人邮箱不能输入全数字");
                    } else {
                        tipView.setText("户名不能输入全数字");
                    }
                } else {
                    tipView.setVisibility(View.GONE);
                }

                if (required && validated) {
                    try {
                        tipView.setVisibility(CommonUtils.checkFormat(strText) != null ? View.VISIBLE : View.GONE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                tipView.setVisibility(View.GONE);
            }
        }
    };

    public CustomEdittext(Context context) {
        this(context, null);
        this.context = context;
    }

    public CustomEdittext(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEdittext(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.edit_custom, this);
        // Attributes are read by index into the styleable with false as the default, so any flag
        // left out of the XML is off; ta.recycle() has to come after the last read.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomEdittext);

        title = ta.getString(13);
        required = ta.getBoolean(5, false);
        validated = ta.getBoolean(4, false);

        digitsOnly = ta.getBoolean(6, false);
        invoiceNameField = ta.getBoolean(12, false);
        contactNameField = ta.getBoolean(11, false);
        alphanumericOnly = ta.getBoolean(0, false);
        addressField = ta.getBoolean(10, false);
        licenseNameField = ta.getBoolean(7, false);
        legalPersonField = ta.getBoolean(8, false);
        licenseAddressField = ta.getBoolean(9, false);
        limitLength = ta.getBoolean(3, false);
        emptyAllowed = ta.getBoolean(1, false);
        emailField = ta.getBoolean(2, false);
        ta.recycle();

        // initViews runs after title is read because it passes title on to the tag layout.
        initViews();
    }

    /**
     * 初始化 View
     */
    private void initViews() {
        tagNameLayout = (TagNameLinlayout) findViewById(R.id.custom_TagName);
        tipView = (TextView) findViewById(R.id.custom_tv);

        editText = (EditText) findViewById(R.id.custom_et);
        editText.addTextChangedListener(this);

        editText.setOnFocusChangeListener(this);

        tagNameLayout.setTitile(title);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        lastChangeTime = System.currentTimeMillis();
        // Cancelling first means rapid typing keeps pushing the check back: typing "12" and then
        // "3" within 800 ms runs it once, 800 ms after the "3". Empty text cancels any pending
        // check without posting a new one, so the tip keeps its last state.
        if (checkRunnable != null) {
            handler.removeCallbacks(checkRunnable);
        }
        if (!TextUtils.isEmpty(editText.getText())) {
            handler.postDelayed(checkRunnable, 800);
        }

        // Both strings are trimmed before they are compared, so outer spaces alone never cause a
        // rewrite. When a rewrite does happen, for example "12a3" to "123", the cursor goes to the
        // end. The setText call re-enters this method, which then finds nothing to remove and
        // stops.
        if (digitsOnly && required) {

            String str = editText.getText().toString().trim();
            String regEx = "[^0-9]";
            String filterStr = Pattern.compile(regEx).matcher(str).replaceAll("").trim();
            if (!str.equals(filterStr)) {
                editText.setText(filterStr);
                editText.setSelection(filterStr.length());
            }
        }

        if (alphanumericOnly && required) {
            String str = editText.getText().toString().trim();
            String regEx = "[^a-zA-Z0-9]";
            String filterStr = Pattern.compile(regEx).matcher(str).replaceAll("").trim();
            if (!str.equals(filterStr)) {
                editText.setText(filterStr);
                editText.setSelection(filterStr.length());
            }
        }


        // Email mode skips the general filter below. lastText holds the pre-change text from
        // beforeTextChanged, so an edit that leaves the text unchanged returns early; otherwise
        // the kept characters replace the text and the cursor moves to the end.
        if (this.emailField) {
            String email = editable.toString();
            if (email.equals(lastText)) {
                return;
            }
            StringBuffer correctEmail = new StringBuffer();
            for (int i = 0; i < email.length(); i++) {
                if (allowedChars.indexOf(email.charAt(i)) >= 0) {
                    correctEmail.append(email.charAt(i));
                }
            }
            lastText = correctEmail.toString();
            if (!email.equals(lastText)) {
                editText.setText(lastText);
                editText.setSelection(lastText.length());
            }
        } else {
            // Outside email mode this filter runs on every edit, after the digit and alphanumeric
            // filters, and rewrites the text only when the pattern removed something.
            String str = editText.getText().toString().trim();
            String regEx = "[^[a-zA-Z0-9\\u4e00-\\u9fa5]]";
            String filterStr = Pattern.compile(regEx).matcher(str).replaceAll("").trim();
            if (!str.equals(filterStr)) {
                editText.setText(filterStr);
                editText.setSelection(filterStr.length());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
        // Snapshot that the email branch of afterTextChanged uses to skip edits that leave the
        // text as it was.
        lastText = arg0.toString();
    }

    /**
     * 获取编辑框完整性的判断
     */
    public boolean getBoolean() {
        // True means the tip line is visible right now, whether the delayed check or setCheckInfo
        // made it so.
        if (tipView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * 获取编辑框的内容
     */
    public String getEditText() {

        return editText.getText().toString();
    }

    public EditText getEditTextView() {

        if (editText != null) {
            return editText;
        }
        return null;
    }

    public void setmEditText(String str) {
        if (editText != null) {
            editText.setText(str);
        }
        // setText fires the text watchers, so text set from code passes through the same filters,
        // cap and delayed check as typed text.
        setSelection(editText);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Caps the text at 27 characters. Any change that leaves the text longer than 27
        // characters cuts it back, so substring(0, 27) stays in range.
        if (limitLength && s.length() > 27) {
            // setText re-runs the watchers with exactly 27 characters, so this branch does not
            // fire again.
            String tmp = editText.getText().toString().substring(0, 27);
            editText.setText(tmp);
            setSelection(editText);
        }
    }

    /**
     * 显示提示文字
     */
    public void setCheckInfo(boolean flag, String info) {
        tipView.setVisibility(flag ? View.VISIBLE : View.GONE);
        // The text is set even when flag hides the tip, so it appears if setTextViewVisibility
        // shows the tip later, unless the delayed check replaces it first.
        tipView.setText(info);
    }

    protected void setSelection(EditText editText) {
        /**
         * 设置光标位置为EditText输入字符末尾
         */
        if (!editText.getText().equals("")) {
            // Moves the cursor after the last character.
            editText.setSelection(editText.getText().length());
        }
    }

    //显示提示文字
    public void setTextViewVisibility(boolean flag) {
        tipView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

}
