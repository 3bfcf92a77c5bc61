/*
 * Draws a day header above each row that starts a new group. The callback supplies both a
 * position's group id and its day bean. A row starts a group when it is the first row or its id
 * differs from the previous row's. getItemOffsets opens space above such rows, and onDraw paints a
 * background strip into that space with the formatted date and the day's total amount. The groups
 * list and the context given to the constructor are not kept.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.newland.satrpos.starposmanager.model.TrasacQryStoreHeadBean;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.DateUtils;
import com.newland.satrpos.starposmanager.utils.DensityUtils;

import java.util.List;

/**
 * A header above the first row of each day: the date and that day's totals.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    public interface GroupCallback {
        /** The day of the row, or null when it has none. */
        TrasacQryStoreHeadBean getGroupFirstBean(int position);

        String getGroupId(int position);
    }

    private final GroupCallback mCallback;
    /**
     * Header height in pixels; both the offset and the drawn strip use it, so the two stay the
     * same size.
     */
    private final int mHeaderHeight = DensityUtils.dp2px(36);
    private final Paint mBackground = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GroupItemDecoration(List<TrasacQryStoreHeadBean> groups, Context context, GroupCallback callback) {
        mCallback = callback;
        mBackground.setColor(Color.parseColor("#F5F5F5"));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(DensityUtils.sp2px(13));
    }

    private boolean isFirstOfGroup(int position) {
        return position == 0 || !TextUtils.equals(mCallback.getGroupId(position - 1), mCallback.getGroupId(position));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows without a day bean get no space, which matches onDraw skipping them.
        if (position != RecyclerView.NO_POSITION && mCallback.getGroupFirstBean(position) != null && isFirstOfGroup(position)) {
            outRect.top = mHeaderHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Only rows currently attached to the list are visited, so a header is drawn only
            // while its first row is on screen.
            if (position == RecyclerView.NO_POSITION || !isFirstOfGroup(position)) {
                continue;
            }
            TrasacQryStoreHeadBean bean = mCallback.getGroupFirstBean(position);
            if (bean == null) {
                continue;
            }
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - mHeaderHeight, parent.getWidth() - parent.getPaddingRight(), bottom, mBackground);
            String text = DateUtils.formatDisplayDate(bean.getAc_dt()) + "  交易 ¥" + AmountFormatter.formatAmount(bean.getTot_amt_day());
            // The baseline sits at the strip's middle plus a third of the text size, which roughly
            // centres the text. For a 72 px strip and 26 px text, it lands 36 - 8.7 = 27.3 px
            // above the row's top.
            c.drawText(text, parent.getPaddingLeft() + DensityUtils.dp2px(15), bottom - mHeaderHeight / 2f + mTextPaint.getTextSize() / 3, mTextPaint);
        }
    }
}
