/*
 * Stand-in for com.sdsmdg.harjot.vectormaster.models.PathModel of the VectorMaster library
 * (com.sdsmdg.harjot:vectormaster), which no registry here serves. Only the members this app calls,
 * plus what VectorMasterView needs to draw.
 */
package com.sdsmdg.harjot.vectormaster.models;

import android.graphics.Color;
import android.graphics.Path;

public class PathModel {
    private Path path = new Path();
    private int strokeColor = Color.BLACK;
    private float trimPathEnd = 1f;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getTrimPathEnd() {
        return trimPathEnd;
    }

    /** Fraction (0..1) of the path's length that is drawn, from its start. */
    public void setTrimPathEnd(float trimPathEnd) {
        this.trimPathEnd = trimPathEnd;
    }
}
