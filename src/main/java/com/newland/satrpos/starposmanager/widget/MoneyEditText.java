/*
 * An EditText whose single input filter limits the text to an amount with at most one decimal
 * point and two digits after it.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

public class MoneyEditText extends EditText {
    public MoneyEditText(Context context) {
        super(context, null);
    }

    /**
     * Only this XML constructor installs the filter; the single-argument one does not.
     */
    public MoneyEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        installFilters();
    }

    private void installFilters() {
        InputFilter filter = new AmountInputFilter();
        InputFilter[] filters = new InputFilter[1];
        filters[0] = filter;
        this.setFilters(filters);

    }

    private class AmountInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source.toString().equals(".")) {
                // Rejects a point when the text outside the replaced range already has one.
                int existingPoint = dest.toString().indexOf(".");
                if (existingPoint != -1 && (existingPoint < dstart || existingPoint >= dend)) {
                    return "";
                }
                // A point typed at the start is handled by rewriting the text as "0", the point
                // and the existing text, with the cursor placed after the point.
                if (dstart == 0 && dend == 0) {
                    MoneyEditText.this.setText("0" + source + dest);
                    MoneyEditText.this.setSelection(2);

                }
                // Keeps at most two characters after the point: in "12345" a point at position 1
                // is refused (5 - 2 = 3 > 1), but at position 3 it gives "123.45".
                if ((dest.length() - 2) > dstart) {
                    return "";
                }
            }


            // Once the text has two digits after its point, such as "1.23", insertion at position
            // 2 or later is refused (4 - 2 = 2 < 3), while positions before the point still accept
            // digits.
            if (dest.toString().indexOf(".") != -1) {
                if ((dest.length() - dest.toString().indexOf(".")) > 2) {
                    if ((dest.length() - dstart) < 3) {
                        return "";
                    }
                }

            }


            // Null keeps the typed text unchanged.
            return null;
        }
    }
}
