/*
 * Numeric stepper: an EditText with up and down buttons. Clicks add or subtract step from
 * currentValue through BigDecimal and rewrite the text, and nothing happens once the value sits at
 * maxValue or minValue. Typed input is filtered for punctuation and spaces. Each edit reschedules
 * validateRunnable 800 ms later on the UI Handler, so it runs only after a pause in typing. It
 * then reparses currentValue, strips one leading zero, trims extra decimals and clamps into range,
 * letting 0 through as no cap when noCapEnabled is set.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.newland.satrpos.starposmanager.R;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomEditView extends FrameLayout implements TextWatcher, View.OnClickListener {
    private LinearLayout upButton;
    private LinearLayout downButton;
    private EditText editText;
    private float currentValue;
    private float fallbackValue;
    private float minValue;
    private float maxValue;
    private float step;
    private Handler handler = new Handler();
    private long lastChangeTime;
    private float initialValue;
    private boolean noCapEnabled;
    private boolean enabledFlag;

    public CustomEditView(Context context) {
        this(context, null);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.edit_text_add, this);

        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomEditView);
        // Styleable indices: max defaults to Float.MAX_VALUE, min to 0, step to 0.1 and the start
        // value to 0.
        maxValue = attrArray.getFloat(4, Float.MAX_VALUE);
        minValue = attrArray.getFloat(5, 0);
        step = attrArray.getFloat(1, 0.1f);
        initialValue = attrArray.getFloat(2, 0);
        noCapEnabled = attrArray.getBoolean(0, false);
        enabledFlag = attrArray.getBoolean(3, false);
        attrArray.recycle();
        initViews();
    }

    private void initViews () {
        upButton = (LinearLayout) this.findViewById(R.id.calendar_up);
        downButton = (LinearLayout) this.findViewById(R.id.calendar_down);
        editText = (EditText) this.findViewById(R.id.edit_et);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        // The watcher is added before setText, so writing the initial value already fires it and
        // schedules a validation.
        editText.addTextChangedListener(this);
        if(editText != null){
            // String.valueOf of a float always has a point: the default 0 shows as "0.0".
            editText.setText(String.valueOf(initialValue));
        }
        currentValue = initialValue;
        setSelection(editText);
        // setFilters replaces every filter set before, such as a length limit from XML.
        setEditTextInhibitInputSpeChat(editText);
    }


    /**
     * 判断字符串是否为数字（正则表达式判断）
     * */
    public static boolean isNumeric(String str){
        // Optional minus, at least one digit, then an optional point and any digits: "12", "-3."
        // and "1.25" match, while ".5" and "" do not.
        Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
    * 方法描述：设置EditText的禁止输入空格和特殊字符
    * @param: editText：设置的输入框
    */
    public static void setEditTextInhibitInputSpeChat (EditText editText) {
        //创建过滤条件
        InputFilter filter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An input chunk containing any of these characters, including the ASCII space and
                // full-width punctuation, is dropped whole by returning "". Returning null keeps
                // the input as typed. ASCII '.' and '-' are not in the set, so decimals and
                // negatives pass.
                Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]");
                Matcher m = p.matcher(source.toString());
                if(m.find()){return "";}
                return null;
            }
        };
        //设置输入过滤
        editText.setFilters(new InputFilter[]{filter});
    }


    @Override
    public void afterTextChanged(Editable s) {
            Log.d("yya","触发了TextChanged");
            lastChangeTime = System.currentTimeMillis();
            // Removing the pending run before posting again debounces: typing 1, 2, 3 within 800
            // ms validates once, 800 ms after the 3.
            if(validateRunnable != null) {
                handler.removeCallbacks(validateRunnable);
            }
            // Empty text, and non-numeric text other than a lone ".", schedule nothing, so they
            // stay uncorrected until the next numeric edit.
            if(TextUtils.isEmpty(editText.getText().toString())){
            }else if(isNumeric(editText.getText().toString()) || editText.getText().toString().equals(".")) {
                handler.postDelayed(validateRunnable,800);
            }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    /**
     * Returns the raw text, which can differ from currentValue while a validation is pending.
     */
    public String getEditData(){
        if(editText!=null)
            return editText.getText().toString();
        return "";
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.calendar_up:
                // At or beyond the bound the value is left unchanged, a toast is shown and
                // fallbackValue records it.
                if(maxValue <= currentValue){
                    Toast.makeText(getContext(), "不能高于：" + maxValue, Toast.LENGTH_SHORT).show();
                    fallbackValue = currentValue;
                }else {
                    BigDecimal b1 = new BigDecimal(Float.toString(currentValue)); //必须传入字符串，不然精度会丢失
                    BigDecimal b2 = new BigDecimal(Float.toString(step));
                    // A step can pass the bound: currentValue 9.95 with max 10 and step 0.1 gives
                    // 10.05. The setText below then triggers validation, which writes back "10.0".
                    currentValue = b1.add(b2).floatValue();
                    editText.setText(String.valueOf(currentValue));
                }
                break;
            case R.id.calendar_down:
                if(minValue >= currentValue){
                    Toast.makeText(getContext(), "不能低于：" + minValue, Toast.LENGTH_SHORT).show();
                    fallbackValue = currentValue;
                }else {
                    BigDecimal b1 = new BigDecimal(Float.toString(currentValue)); //必须传入字符串，不然精度会丢失
                    BigDecimal b2 = new BigDecimal(Float.toString(step));
                    currentValue = b1.subtract(b2).floatValue();
                    editText.setText(String.valueOf(currentValue));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("yy","触发了");
        // start is where the change begins. An edit at index 7 or later cuts the trimmed text to
        // its first 7 characters, e.g. typing '8' after "1234567" restores "1234567". That setText
        // re-enters this method with start 0.
        if(start > 6){
            String content = editText.getText().toString().trim();
            editText.setText(content.substring(0,7));
        }else {
            setSelection(editText);
        }

    }

    /**
     * Goes through setText, so the watcher validates the new text 800 ms later just like typed
     * input; currentValue is updated only then.
     */
    public void setEditData(String editData){
        if(editText!=null)
            editText.setText(editData);
    }

    private Runnable validateRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("yyb","触发了run");
            if(isNumeric(editText.getText().toString())){
                // currentValue takes the typed number before any of the corrections below.
                currentValue = Float.parseFloat(editText.getText().toString().trim());
                Log.d("yyc","触发了if,"+minValue+"||"+maxValue+"||"+currentValue+"||"+(currentValue > maxValue));
                String pointData = editText.getText().toString().trim();
                // With no point, indexOf gives -1 and this yields the whole string; the contains
                // checks below keep that case from being treated as decimals.
                String pointAfterData = pointData.substring(pointData.indexOf(".")+1);
                if(pointData.length() > 1 && !pointData.contains(".")){
                    Log.d("yyb","触发了D");
                    // 48 is the char code of '0', so only one leading zero is dropped: "05"
                    // becomes "5" and "007" becomes "07". Each setText here fires the watcher
                    // again, which validates the corrected text 800 ms later.
                    if(pointData.charAt(0) == 48){
                        StringBuilder shanchu = new StringBuilder(pointData);
                        String s = shanchu.deleteCharAt(0).toString();
                        Log.d("yybd","触发了charAt"+shanchu.deleteCharAt(0).toString());
                        editText.setText(s);
                    }
                }
                // More than two decimals drops only the last character: "1.234" becomes "1.23",
                // and "1.2345" becomes "1.234", which the next validation trims again.
                if (pointAfterData.length() > 2 && pointData.contains(".")){
                    Toast.makeText(getContext(), "小数点后只能保留两位", Toast.LENGTH_SHORT).show();
                    currentValue = Float.parseFloat(pointData.substring(0,pointData.length() -1));
                    editText.setText(pointData.substring(0,pointData.length() -1));
                    Log.d("yyd",pointData.substring(0,pointData.length() -1));
                }
                // With noCapEnabled, 0 skips the range checks even when minValue is above 0.
                // Otherwise an out-of-range value is replaced by the bound's text, e.g. min 1 and
                // input 0.5 give "1.0"; currentValue follows when that text is validated again.
                if (noCapEnabled == true && currentValue == 0){
                    Toast.makeText(getContext(), "设为不封顶", Toast.LENGTH_SHORT).show();
                }else if (currentValue < minValue){
                    editText.setText(String.valueOf(minValue));
                    Toast.makeText(getContext(), "不能低于：" + minValue, Toast.LENGTH_SHORT).show();
                }else  if (currentValue > maxValue){
                    Log.d("yyd","触发了大于"+currentValue+"||"+maxValue+"||"+(currentValue > maxValue));
                    editText.setText(String.valueOf(maxValue));
                    Toast.makeText(getContext(), "不能高于：" + maxValue, Toast.LENGTH_SHORT).show();
                }
            }else {
                // Only a lone "." is scheduled while non-numeric, so that is the text here; it
                // becomes "0." with the cursor at the end.
                if(editText.getText().toString().trim().isEmpty()){

                }else if (editText.getText().toString().trim().charAt(0) == '.'){
                    editText.setText("0.");
                    setSelection(editText);
                }
            }

        }
    };

    /**
     * Moves the cursor to the end of the text.
     */
    protected void setSelection(EditText editText) {
        if (!editText.getText().equals("")) {
            editText.setSelection(editText.getText().length());
        }
    }
}
