/*
 * Draws gray borders over a GridView's cells after the children themselves are drawn. The column
 * count comes from the view width and the first child's width, and each visible child's edges are
 * stroked according to its position.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.newland.satrpos.starposmanager.R;

public class LineGridView extends GridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        View localView = getChildAt(0);
        // nothing to outline when the grid has no children
        if (localView == null) {
            return;
        }
        // Integer division: a 720-pixel grid with 240-pixel cells gives 3 columns, with every cell
        // taken to be as wide as the first child.
        int columns = getWidth() / localView.getWidth();
        int childCount = getChildCount();
        System.out.println("子view的总数childCount==" + childCount);
        Paint local = new Paint();
        local.setStyle(Paint.Style.STROKE);

        local.setColor(getContext().getResources().getColor(R.color.gray_CECECE));
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            // Top edges are drawn only for the first three children, which is the top row when
            // there are three columns.
            if (i < 3) {
                canvas.drawLine(cellView.getLeft(), cellView.getTop(), cellView.getRight(), cellView.getTop(), local);
            }

            // Left edges only for the first cell of each row: with 3 columns, children 0, 3 and 6.
            if (i % columns == 0) {
                canvas.drawLine(cellView.getLeft(), cellView.getTop(), cellView.getLeft(), cellView.getBottom(), local);
            }

            // Both branches stroke the right and bottom edges, so every cell gets them; together
            // with the lines above this closes each cell.
            if ((i + 1) % columns == 0) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), local);
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), local);
            } else {
                int lastRowStart = childCount - (childCount % columns);
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), local);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), local);
            }
        }

    }
}
