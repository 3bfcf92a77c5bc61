// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served): charts
// with x and y axes. Draws the grid background, grid lines, data, axis lines, labels and the
// highlighted value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridBackgroundPaint = new Paint();
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoom;
    protected int mMaxVisibleCount = 100;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public boolean isInverted(YAxis.AxisDependency axis) {
        // Always false here, whatever the axis says; the library returns that side's YAxis
        // isInverted().
        return false;
    }

    /**
     * The drag, scale and pinch flags are only stored, since onTouchEvent never reads them; the
     * library's charts pan and zoom by them.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** Space added before the first and after the last x value, in x units. */
    protected float xSpace() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlighted(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas) {
        float pad = Utils.convertDpToPixel(8f);
        mTextPaint.setTextSize(mAxisLeft.getTextSize());
        // The side offset is the width of this fixed sample text plus 8dp, whatever the labels
        // hold; the library sizes it from the longest label.
        float left = axisShowsLabels(mAxisLeft) ? mTextPaint.measureText("0000.00") + pad : pad;
        mTextPaint.setTextSize(mAxisRight.getTextSize());
        float right = axisShowsLabels(mAxisRight) ? mTextPaint.measureText("0000.00") + pad : pad;
        float bottom = axisShowsLabels(mXAxis) ? mXAxis.getTextSize() + pad : pad;
        mViewPortHandler.restrainViewPort(left, pad, getWidth() - right, getHeight() - bottom);

        mXAxis.calculate(mData.getXMin() - xSpace(), mData.getXMax() + xSpace());
        float yMin = mData.getYMin();
        float yMax = mData.getYMax();
        // Adds 10% of the data range above the maximum and none below; the library's YAxis adds
        // spaceTop and spaceBottom, each 10% by default.
        float space = (yMax - yMin) * 0.1f;
        mAxisLeft.calculate(yMin, yMax + space);
        mAxisRight.calculate(yMin, yMax + space);
        float dx = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), dx,
                mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMinimum(), isInverted(YAxis.AxisDependency.LEFT));
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), dx,
                mAxisRight.getAxisMaximum() - mAxisRight.getAxisMinimum(), mAxisRight.getAxisMinimum(), isInverted(YAxis.AxisDependency.RIGHT));

        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        drawGridLines(canvas);
        drawData(canvas);
        drawAxes(canvas);
        if (mDrawBorders) {
            mLinePaint.setColor(Color.BLACK);
            mLinePaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(mViewPortHandler.getContentRect(), mLinePaint);
        }
        if (mIndicesToHighlight.length > 0) drawHighlighted(canvas);
    }

    private boolean axisShowsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private void drawGridLines(Canvas canvas) {
        mLinePaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mLinePaint.setColor(mXAxis.getGridColor());
            for (float x : mXAxis.labelValues(true)) {
                float px = mLeftAxisTransformer.xToPixel(x);
                canvas.drawLine(px, mViewPortHandler.contentTop(), px, mViewPortHandler.contentBottom(), mLinePaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) continue;
            mLinePaint.setColor(axis.getGridColor());
            for (float y : axis.labelValues(false)) {
                float py = getTransformer(axis.getAxisDependency()).yToPixel(y);
                canvas.drawLine(mViewPortHandler.contentLeft(), py, mViewPortHandler.contentRight(), py, mLinePaint);
            }
        }
    }

    private void drawAxes(Canvas canvas) {
        mLinePaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                mLinePaint.setColor(mXAxis.getAxisLineColor());
                canvas.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                        mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mLinePaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mTextPaint.setColor(mXAxis.getTextColor());
                mTextPaint.setTextSize(mXAxis.getTextSize());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                for (float x : mXAxis.labelValues(true)) {
                    String label = mXAxis.getValueFormatter().getAxisLabel(x, mXAxis);
                    if (label != null && !label.isEmpty()) {
                        canvas.drawText(label, mLeftAxisTransformer.xToPixel(x), getHeight() - Utils.convertDpToPixel(4f), mTextPaint);
                    }
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) continue;
            boolean isLeft = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            float x = isLeft ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
            if (axis.isDrawAxisLineEnabled()) {
                mLinePaint.setColor(axis.getAxisLineColor());
                canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
            }
            if (!axis.isDrawLabelsEnabled()) continue;
            mTextPaint.setColor(axis.getTextColor());
            mTextPaint.setTextSize(axis.getTextSize());
            mTextPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float offset = Utils.convertDpToPixel(4f);
            for (float y : axis.labelValues(false)) {
                String label = axis.getValueFormatter().getAxisLabel(y, axis);
                if (label == null || label.isEmpty()) continue;
                float py = getTransformer(axis.getAxisDependency()).yToPixel(y) + axis.getTextSize() / 3f;
                canvas.drawText(label, isLeft ? x - offset : x + offset, py, mTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        // Every ACTION_UP counts as a tap, even after a drag. The nearest entry is picked by x
        // alone, and tapping the selected value again keeps it selected. The library detects taps
        // by gesture, weighs y distance too, and clears a value that is tapped twice.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = mLeftAxisTransformer.pixelToX(event.getX());
            Entry best = null;
            int bestSet = -1;
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
                if (!set.isHighlightEnabled()) continue;
                Entry e = set.getEntryForXValue(x, Float.NaN);
                if (e != null && (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x))) {
                    best = e;
                    bestSet = i;
                }
            }
            select(best, best == null ? null : new Highlight(best.getX(), best.getY(), bestSet));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
