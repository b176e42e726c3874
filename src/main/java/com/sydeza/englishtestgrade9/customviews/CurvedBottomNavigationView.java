/*
 * Extends the support-library bottom navigation view and, at construction, prepares an empty path
 * and a fill paint set to the app's bottom-navigation background colour. Each constructor hands
 * its arguments to the parent and then calls initView, so the path and paint exist before any size
 * change or draw. Both of those callbacks only defer to the parent.
 */
package com.sydeza.englishtestgrade9.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

import com.sydeza.englishtestgrade9.R;

public class CurvedBottomNavigationView extends BottomNavigationView {

    private Path mPath;
    private Paint mPaint;
    public int width;
    public int height;

    public final int RADIUS = 96;
    public Point FS = new Point();
    public Point FE = new Point();
    public Point FC1 = new Point();
    public Point FC2 = new Point();

    public Point SS = new Point();
    public Point SE = new Point();
    public Point SC1 = new Point();
    public Point SC2 = new Point();

    public CurvedBottomNavigationView(Context context) {
        super(context);
        initView();
    }

    public CurvedBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CurvedBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shared by all three constructors so that every way of inflating or creating the view ends up
     * with the same path and paint.
     */
    private void initView() {
        mPath = new Path();
        mPaint = new Paint();
        // With FILL_AND_STROKE, any shape drawn with this paint is filled and also outlined in the
        // same colour.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The colour resource is read once here, so the paint keeps the value the resource had
        // when the view was built.
        mPaint.setColor(getResources().getColor(R.color.bottomNavBgColor));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
