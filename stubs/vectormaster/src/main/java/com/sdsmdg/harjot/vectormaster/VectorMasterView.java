/*
 * Stand-in for com.sdsmdg.harjot.vectormaster.VectorMasterView of the VectorMaster library
 * (com.sdsmdg.harjot:vectormaster), which no registry here serves. It does not read vector
 * drawables: it holds one path named "outline", a circle sized to the view, and draws each path's
 * stroke trimmed to its trimPathEnd.
 */
package com.sdsmdg.harjot.vectormaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.sdsmdg.harjot.vectormaster.models.PathModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class VectorMasterView extends View {
    private final Map<String, PathModel> pathModels = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path segment = new Path();

    public VectorMasterView(Context context) {
        super(context);
        init();
    }

    /**
     * Attributes only reach View here; the library reads its vector_src drawable from them.
     */
    public VectorMasterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VectorMasterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Only "outline" exists, so any other name gets null here, unlike the library, whose names
        // come from the drawable's paths.
        pathModels.put("outline", new PathModel());
    }

    public PathModel getPathModelByName(String name) {
        return pathModels.get(name);
    }

    public void update() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Path circle = new Path();
        float radius = (Math.min(w, h) - paint.getStrokeWidth()) / 2;
        circle.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        pathModels.get("outline").setPath(circle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PathModel model : pathModels.values()) {
            PathMeasure measure = new PathMeasure(model.getPath(), false);
            segment.reset();
            measure.getSegment(0, measure.getLength() * model.getTrimPathEnd(), segment, true);
            paint.setColor(model.getStrokeColor());
            canvas.drawPath(segment, paint);
        }
    }
}
