// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served): each
// data set as a line (smoothed for CUBIC_BEZIER), optionally filled below with its drawable.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends BarLineChartBase<LineData> {
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) continue;
            Transformer trans = getTransformer(set.getAxisDependency());
            Path path = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = trans.xToPixel(e.getX());
                float y = trans.yToPixel(e.getY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (prevX + x) / 2f;
                    path.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            // Fills only when a drawable is set and always down to the content bottom; the library
            // can also fill with a plain colour and fills to the fill formatter's line.
            if (set.isDrawFilledEnabled() && set.getFillDrawable() != null) {
                Path fill = new Path(path);
                fill.lineTo(prevX, mViewPortHandler.contentBottom());
                fill.lineTo(trans.xToPixel(set.getEntryForIndex(0).getX()), mViewPortHandler.contentBottom());
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                set.getFillDrawable().setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                        (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                set.getFillDrawable().draw(canvas);
                canvas.restore();
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(path, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    canvas.drawCircle(trans.xToPixel(e.getX()), trans.yToPixel(e.getY()), Utils.convertDpToPixel(3f), mRenderPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlighted(Canvas canvas) {
        for (Highlight h : mIndicesToHighlight) {
            LineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null) continue;
            Transformer trans = getTransformer(set.getAxisDependency());
            float x = trans.xToPixel(h.getX());
            h.setDraw(x, trans.yToPixel(h.getY()));
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getHighLightColor());
            // Only the vertical indicator is drawn, while the library also draws the horizontal
            // one by default.
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mRenderPaint);
        }
    }
}
