// Stand-in for FloatMenu (com.github.jokar:floatmenu), not served: a PopupWindow that lists the
// visible items of a menu resource at a touch point (show(anchor, x, y): screen x, y).
package com.github.jokar.floatmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

public class FloatMenu extends PopupWindow {
    private final Context context;
    private final Menu menu;
    private OnMenuItemClickListener listener;

    public FloatMenu(Context context) {
        super(context);
        this.context = context;
        menu = new PopupMenu(context, new View(context)).getMenu();
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void inflate(int menuRes) {
        menu.clear();
        new MenuInflater(context).inflate(menuRes, menu);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, int x, int y) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(12);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextColor(Color.parseColor("#333333"));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setPadding(padding * 2, padding, padding * 2, padding);
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onMenuItemClick(item);
            });
            content.addView(row);
        }
        setContentView(content);
        // Opens to the left of or above the point when it would not fit on screen.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        int left = x + content.getMeasuredWidth() > screen.widthPixels ? x - content.getMeasuredWidth() : x;
        int top = y + content.getMeasuredHeight() > screen.heightPixels ? y - content.getMeasuredHeight() : y;
        showAtLocation(anchor, Gravity.TOP | Gravity.START, Math.max(0, left), Math.max(0, top));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
