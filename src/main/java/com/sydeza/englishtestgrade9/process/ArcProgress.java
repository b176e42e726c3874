/*
 * Draws a gauge as a custom View. Each constructor runs initView to build an anti-aliased stroke
 * paint and a text paint. The setters store max, progress or suffix and call invalidate, so the
 * next onDraw repaints from the current values. onDraw fits a square into the view, draws the full
 * grey track, then the accent-coloured part in proportion to progress, then the centred label.
 */
package com.sydeza.englishtestgrade9.process;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sydeza.englishtestgrade9.objects.Const;

/**
 * A 270 degree arc open at the bottom: grey track, green part for progress/max, and the text
 * progress + suffix (e.g. "8/10") in the middle.
 */
public class ArcProgress extends View {
    /**
     * Angles are in degrees, clockwise from the positive x axis. A start of 135 is the lower left,
     * and a 270 sweep ends at 45, the lower right, which leaves the bottom quarter open.
     */
    private static final float START_ANGLE = 135f;
    private static final float ARC_ANGLE = 270f;

    private Paint arcPaint;
    private Paint textPaint;
    private RectF rectF = new RectF();

    private int max = 100;
    private int progress = 0;
    private String suffixText = "";

    public ArcProgress(Context context) {
        super(context);
        initView();
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 8 dp converted to pixels, for example 24 px at density 3.
        arcPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor(Const.colorAccent_normal));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The square is inset by half the stroke on each side, because the stroke is drawn centred
        // on the arc path. For a 300x200 view with a 24 px stroke: half 12, size 200, left 62, top
        // 12, so the rect runs from 62,12 to 238,188.
        float half = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        rectF.set(left, top, left + size - 2 * half, top + size - 2 * half);

        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(rectF, START_ANGLE, ARC_ANGLE, false, arcPaint);

        // A max of 0 or less draws no progress; progress above max fills the whole arc.
        float sweep = max > 0 ? ARC_ANGLE * Math.min(progress, max) / max : 0;
        // With progress 8 and max 10 the sweep is 270 * 8 / 10 = 216 degrees. A negative progress
        // gives a negative sweep, so this branch skips it and draws only the grey track.
        if (sweep > 0) {
            arcPaint.setColor(Color.parseColor(Const.colorAccent_normal));
            canvas.drawArc(rectF, START_ANGLE, sweep, false, arcPaint);
        }

        textPaint.setTextSize(size / 5);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down by half the glyph height and centres the text vertically on the arc.
        float baseline = rectF.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        // The label uses the raw progress, not the clamped one, so 12 with max 10 shows "12" while
        // the arc is full.
        canvas.drawText(progress + suffixText, rectF.centerX(), baseline, textPaint);
    }
}
