/*
 * A vertical wheel picker that draws a list of items around the selected one, shrinking text size
 * and opacity with distance from the center. Dragging builds up scrollOffset; each time it passes
 * half a row the selection moves by one, either by changing selectedIndex or, in loop mode, by
 * rotating the list so the selected index stays fixed. On release a Timer posts ticks through the
 * Handler every 10 ms to ease the offset back to zero, after which the listener receives the
 * selected item.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.BaseBeanNew;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView2 extends View {
    public interface OnSelectListener {
        void onSelect(BaseBeanNew text);
    }

    /**
     * Runs on the Timer's background thread and only posts an empty message, so all offset changes
     * and redraws happen on the handler's thread.
     */
    class SmoothScrollTask extends TimerTask {
        Handler handler;

        public SmoothScrollTask(Handler handler) {
            super();
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * Holds the caller's list itself, so loop-mode rotations reorder the list passed to setData.
     */
    private List<BaseBeanNew> items;
    private int selectedIndex;
    private boolean isLoop = true;

    private Paint centerPaint;
    private Paint otherPaint;

    private float maxTextSize = 80;
    private float minTextSize = 40;

    private float maxAlpha = 255;
    private float minAlpha = 120;

    private int otherColor = 0x333333;
    private int centerColor = 0x666666;

    private float lastTouchY;
    private float scrollOffset = 0;

    private Timer timer;
    private SmoothScrollTask scrollTask;

    private int viewHeight;
    private int viewWidth;

    private boolean sizeReady = false;

    private OnSelectListener selectListener;



    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the view. Each
     * tick moves scrollOffset 10 pixels toward zero, e.g. 35, 25, 15, 5; once under 10 it snaps to
     * 0, stops the task and notifies the listener.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (Math.abs(scrollOffset) < 10f) {
                scrollOffset = 0;
                // Later ticks already queued find no task here, so the listener fires once per
                // ease.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                scrollOffset = scrollOffset - scrollOffset / Math.abs(scrollOffset) * 10;
            }
            invalidate();
        }
    };

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    private boolean canScroll = true;

    /**
     * Returns 1 - (current/full)^2 clamped at 0, so the sign of the distance does not matter: with
     * full 100, a distance of 50 gives 0.75 and 100 or more gives 0.
     */
    private float computeScale(float fullDistance, float currentDistance) {
        float ratio = currentDistance / fullDistance;
        float scale = (float) (1.0 - Math.pow((double) ratio, 2.0));
        if (scale < 0) {
            scale = 0;
        }
        return scale;
    }

    private void notifySelected() {
        if (selectListener != null) {
            selectListener.onSelect(items.get(selectedIndex));
        }
    }

    private void drawCenterItem(Canvas canvas) {
        // The falloff distance is a quarter of the view height; the center item uses the raw
        // offset, so it shrinks as it is dragged away.
        float ratio = computeScale(viewHeight / 4.0f, scrollOffset);
        float scale = ratio;

        float centerTextSize = minTextSize + scale * (maxTextSize - minTextSize);
        centerPaint.setTextSize(centerTextSize);
        centerPaint.setAlpha((int) (minAlpha + scale * (maxAlpha - minAlpha)));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);

        Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
        // Shifts by the midpoint of the font's top and bottom so the text's vertical center, not
        // its baseline, sits at y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex).getName(), x, baseline, centerPaint);

        int count = 1;
        int index;
        // Every item above and below the selection is drawn; those beyond the falloff distance get
        // scale 0, so minimum size and alpha.
        while ((index = selectedIndex - count) >= 0) {
            drawItem(canvas, count, -1);
            count++;
        }

        count = 1;
        while ((index = selectedIndex + count) < items.size()) {
            drawItem(canvas, count, 1);
            count++;
        }
    }

    private void drawItem(Canvas canvas, int offset, int direction) {
        // Rows are 2.8 times the minimum text size apart: in a 425-pixel view minTextSize is 25,
        // so the second neighbour sits 140 pixels from center, less the offset when the drag moves
        // it toward the center.
        float y = 2.8f * minTextSize * offset + direction * scrollOffset;
        float ratio = computeScale(viewHeight / 4.0f, y);
        float scale = ratio;

        float centerTextSize = minTextSize + scale * (maxTextSize - minTextSize);
        otherPaint.setTextSize(centerTextSize);
        otherPaint.setAlpha((int) (minAlpha + scale * (maxAlpha - minAlpha)));

        // direction places the row above (-1) or below (1) the center.
        float baseY = (float) (viewHeight / 2.0 + direction * y);
        Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
        float baseline = (float) (baseY - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex + direction * offset).getName(), (float) (viewWidth / 2.0), baseline, otherPaint);
    }


    public PickerView2(Context context) {
        super(context);
        initPaints();
    }

    public PickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the PickerView styleable sets loop mode, keeping true when absent.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PickerView);
        isLoop = ta.getBoolean(0, isLoop);
        ta.recycle();
        initPaints();
    }

    private void onActionDown(MotionEvent event) {
        // A new touch stops any ease in progress and leaves the offset where it was, so the drag
        // continues from there.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * In non-loop mode the list is not rotated; the caller changes selectedIndex instead.
     */
    private void moveFirstToEnd() {
        if (isLoop) {
            BaseBeanNew first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }

    private void onActionUp(MotionEvent event) {
        // An offset this small needs no easing, and the listener is not called in this case.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        scrollTask = new SmoothScrollTask(handler);
        // The first tick runs immediately, then every 10 ms until the handler cancels the task.
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * Mirror of moveFirstToEnd, again only in loop mode.
     */
    private void moveLastToFront() {
        if (isLoop) {
            BaseBeanNew last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);
        }
    }


    private void initPaints() {
        // A fresh list and timer are made here; setData replaces the list later.
        timer = new Timer();
        items = new ArrayList<>();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));

        otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setStyle(Paint.Style.FILL);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(otherColor);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is disabled, touches are not dispatched to this view at all and report
        // unhandled.
        if (canScroll) {
            return super.dispatchTouchEvent(event);
        } else
            return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the first measurement has set the sizes and there is data.
        if (sizeReady && !items.isEmpty()) {
            drawCenterItem(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the timer, and a cancelled Timer cannot schedule again, so a new one
        // is made on reattach.
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Sizes follow the height: 425 pixels gives 50 and 25, with rows 70 pixels apart.
        maxTextSize = viewHeight / 8.5f;
        minTextSize = maxTextSize / 2f;
        sizeReady = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // Half a row is the switch point: with 70-pixel rows a downward drag totalling 40
                // passes 35, the previous item becomes selected and the offset becomes 40 - 70 =
                // -30, so the new item is drawn just above center and keeps following the finger.
                scrollOffset += event.getY() - lastTouchY;
                if (scrollOffset > 2.8f * minTextSize / 2.0f) {
                    // Without looping the first item cannot move further down; the offset still
                    // grows until release eases it back.
                    if (!isLoop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!isLoop)
                        selectedIndex--;
                    moveLastToFront();
                    scrollOffset -= 2.8f * minTextSize;
                } else if (scrollOffset < -2.8f * minTextSize / 2.0f) {
                    // This last-index check applies whether or not isLoop is set.
                    if (selectedIndex == items.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!isLoop)
                        selectedIndex++;
                    moveFirstToEnd();
                    scrollOffset += 2.8f * minTextSize;
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onActionUp(event);
                break;
        }
        // Always consumed, so this view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 设置数据
     */
    public void setData(List<BaseBeanNew> item) {
        this.items = item;
        // The initial selection is a quarter of the way in, e.g. index 2 of 10 items; an empty
        // list gives 0.
        selectedIndex = items.size() / 4;
        invalidate();
    }

    /**
     * 设置是否循环
     */
    public void setIsLoop(boolean loop) {
        isLoop = loop;
    }


    /**
     * 设置监听值改变
     */
    public void setOnSelectListener(OnSelectListener listener) {
        // A null listener is ignored, so a set listener cannot be cleared this way.
        if (listener != null) {
            selectListener = listener;
        }
    }


    /**
     * 设置选中项
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        if (isLoop) {
            // In loop mode the chosen item is rotated to the middle: with 10 items and selected 8
            // the distance is -3, so three items move from front to end and the chosen one ends at
            // index 5.
            int distance = items.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    moveFirstToEnd();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    moveLastToFront();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    public void setSelected(String mSelectItem) {
        for (int i = 0; i < items.size(); i++) {
            BaseBeanNew data = items.get(i);
            // Matching uses BaseBeanNew's equals against the string; with no match the selection
            // stays as it was.
            if (data.equals(mSelectItem)) {
                setSelected(i);
                break;
            }
        }
    }
}
