/*
 * Handles pinch zoom and one-finger panning by editing one Matrix that is applied as the image
 * matrix. The scale detector sees every touch first. Panning runs only with a single finger, no
 * pinch in progress and the image zoomed past 1x. mScale tracks the total zoom so each pinch step
 * can be clamped to keep it between 1 and 4.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that two fingers zoom (1x to 4x) and one finger moves.
 */
public class PinchImageView extends AppCompatImageView {
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                takeMatrix();
                // The step is clamped so the total stays in range: at mScale 3, a step of 1.5 is
                // cut to 4/3 and the total becomes exactly 4.
                float factor = Math.max(1f / mScale, Math.min(detector.getScaleFactor(), 4f / mScale));
                mScale *= factor;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /** Zooming starts from the image as it is shown. */
    private void takeMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            // Copying the matrix the current scale type produced keeps the image from jumping when
            // MATRIX mode takes over.
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    private void applyMatrix() {
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, the last position resets to the finger that stays, so
            // the next move does not jump by the distance between the two fingers.
            int keep = event.getActionIndex() == 0 ? 1 : 0;
            mLastX = event.getX(keep);
            mLastY = event.getY(keep);
        }
        if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mScale > 1f) {
                mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                applyMatrix();
            }
            mLastX = event.getX();
            mLastY = event.getY();
        }
        return true;
    }
}
