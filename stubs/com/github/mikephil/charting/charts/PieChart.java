// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served): one slice
// per entry, with the formatter's text outside each slice at the end of a value line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mValueLinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getValue());
        if (total == 0f) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // No centre hole is drawn and the radius is fixed at 60% of half the smaller side, while
        // the library draws a hole by default.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.6f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // Value text takes the value line colour here, where the library uses the data set's value
        // text colour.
        mTextPaint.setColor(set.getValueLineColor());
        mTextPaint.setTextSize(set.getValueTextSize());
        mValueLinePaint.setColor(set.getValueLineColor());
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mSlicePaint);
            if (set.isDrawValuesEnabled()) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float cos = (float) Math.cos(mid);
                float sin = (float) Math.sin(mid);
                float r1 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float r2 = radius * (1f + set.getValueLinePart1Length());
                float x2 = cx + r2 * cos;
                float y2 = cy + r2 * sin;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length() / 2f;
                canvas.drawLine(cx + r1 * cos, cy + r1 * sin, x2, y2, mValueLinePaint);
                canvas.drawLine(x2, y2, x3, y2, mValueLinePaint);
                mTextPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                String label = set.getValueFormatter().getPieLabel(entry.getValue(), entry);
                if (label != null) canvas.drawText(label, x3, y2 + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
            angle += sweep;
        }
    }
}
