/*
 * WebView that draws itself with rounded corners. On each draw it renders the page into an
 * offscreen bitmap sized to the scroll offset plus mWidth by mHeight. It then fills a
 * corner-shaped path over each of the four corners with a DST_OUT paint, which removes those
 * pixels by the paint's alpha. Finally it copies the bitmap onto the real canvas. mWidth and
 * mHeight come from whichever of onMeasure or setRadius ran last.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.newland.satrpos.starposmanager.R;

/*
此类为实现webView圆角的自定义类
调用方式：
cusWebView.setRadius(width, height, corner);
width：此控件的宽度
height：此控件的高度
corner：圆角的宽度
*/
public class CusWebView extends WebView {

    private String TAG = "CusWebView";
    private Paint paint;
    private Paint paint_cp;
    /**
     * Both offsets are set from getScrollX and getScrollY on every draw, not from view padding.
     */
    private int paddingLeft;  //左边偏移量
    private int paddingTop;  //顶部偏移量
    /**
     * Stay at 100 until onMeasure or setRadius replaces them.
     */
    private int mWidth = 100;  //此控件宽度
    private int mHeight = 100;  //此控件高度
    private float corner = 10;  //圆角

    public CusWebView(Context context) {
        super(context);
        init(context);
    }

    public CusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CusWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_B2FFFFFF));
        paint.setAntiAlias(true);
        //角落区域以DST_OUT模式绘制
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint_cp = new Paint();
        paint_cp.setXfermode(null);
    }
    //设置左上角的圆角
    private void drawLeftTopCorner(Canvas canvas) {
        float left;
        float top;
        Path mCornerPath = new Path();
        left = paddingLeft;
        top = paddingTop;
        // Each corner path is the wedge between the square corner and a quarter arc of radius
        // corner: two straight edges meet at the corner point, the arc runs back, and close fills
        // the shape. Example: corner 10 with no scroll clears the part of the square 0..10 that
        // lies outside the circle centred at (10,10).
        mCornerPath.moveTo(left, top + corner);
        mCornerPath.lineTo(left, top);
        mCornerPath.lineTo(left + corner, top);
        mCornerPath.arcTo(new RectF(left, top, left + corner * 2, top + corner * 2), -90, -90);

        mCornerPath.close();
        canvas.drawPath(mCornerPath, paint);
    }

    //设置左下角的圆角
    private void drawLeftBottomCorner(Canvas canvas) {
        Path mCornerPath = new Path();
        float left;
        float top;
        left = paddingLeft;
        top = paddingTop;
        mCornerPath.moveTo(left, top + mHeight - corner);
        mCornerPath.lineTo(left, mHeight + top);
        mCornerPath.lineTo(left + corner, mHeight + top);
        // Starting at 90 and sweeping 90 runs from the bottom of the arc's bounds to its left
        // side, ending at the path's first point.
        mCornerPath.arcTo(new RectF(left, mHeight + top - corner * 2, left + corner * 2, mHeight + top), 90, 90);

        mCornerPath.close();
        canvas.drawPath(mCornerPath, paint);
    }


    //设置右下角的圆角
    private void drawRightBottomCorner(Canvas canvas) {
        Path mCornerPath = new Path();
        float left;
        float top;
        left = paddingLeft;
        top = paddingTop;

        mCornerPath.moveTo(left + mWidth - corner, top + mHeight);
        mCornerPath.lineTo(left + mWidth, top + mHeight);
        mCornerPath.lineTo(left + mWidth, top + mHeight - corner);
        // Starting at 0 and sweeping 90 runs from the right edge point down to the bottom edge
        // point.
        mCornerPath.arcTo(new RectF(left + mWidth - corner * 2, top + mHeight - corner * 2, left + mWidth, top + mHeight), 0, 90);

        mCornerPath.close();
        canvas.drawPath(mCornerPath, paint);
    }

    //设置右上角的圆角
    private void drawRightTopCorner(Canvas canvas) {
        Path mCornerPath = new Path();
        float left;
        float top;
        left = paddingLeft;
        top = paddingTop;
        mCornerPath.moveTo(left + mWidth, top + corner);
        mCornerPath.lineTo(left + mWidth, top);
        mCornerPath.lineTo(left + mWidth - corner, top);
        // Starting at -90 and sweeping 90 runs from the top edge point to the right edge point.
        mCornerPath.arcTo(new RectF(left + mWidth - corner * 2, top, left + mWidth, top + corner * 2), -90, 90);

        mCornerPath.close();
        canvas.drawPath(mCornerPath, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        Log.i(TAG, "--draw()-width =" + mWidth);
        Log.i(TAG, "--draw()-height =" + mHeight);

        paddingLeft = this.getScrollX();
        paddingTop = this.getScrollY();

        //得到一个以此控件为大小的画布
        Bitmap bitmap = Bitmap.createBitmap(paddingLeft + mWidth, paddingTop + mHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        //把整个webView画入画布
        super.draw(c);
        //分别设置四个圆角
        drawLeftTopCorner(c);
        drawRightTopCorner(c);
        drawLeftBottomCorner(c);
        drawRightBottomCorner(c);
        //把此画布画出为图画
        canvas.drawBitmap(bitmap, 0, 0, paint_cp);
        //释放图片资源
        bitmap.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Zero measurements keep the previous size, so measuring never hands Bitmap.createBitmap a
        // zero dimension, which it rejects.
        if (getMeasuredWidth() != 0)
            mWidth = getMeasuredWidth();
        if (getMeasuredHeight() != 0)
            mHeight = getMeasuredHeight();
    }

    /**
     * Overrides the measured size until the next onMeasure; corner is the radius of each arc in
     * pixels.
     */
    public void setRadius(int width, int height, float corner) {
        this.corner = corner;
        mWidth = width;
        mHeight = height;
    }
}
