/*
 * Wraps a path that the pen and line tools keep editing after adding it. draw strokes it with no
 * shadow. The bounds are the path bounds widened by half the stroke width. moveTo translates the
 * whole path so that the centre of those bounds lands on the touch point.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.myriadmobile.library.hopscotch.SerializablePath;

/**
 * Contains a {@link SerializablePath} to draw on the canvas.
 */
class PathDrawing extends Drawing {
    final SerializablePath path;

    public PathDrawing(int color, float strokeWidth, SerializablePath path) {
        super(color, strokeWidth);
        this.path = path;
    }

    @Override
    void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        paint.setStyle(Paint.Style.STROKE);
        // A radius of 0 removes any shadow layer that a TextDrawing left on the shared paint.
        paint.setShadowLayer(0, 0, 0, Color.BLACK);
        canvas.drawPath(path.makePath(), paint);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(path, 0);
    }

    @Override
    void moveTo(float[] xy) {
        // Bounds centred at (100,100) with a touch at (130,90) give a translation of (30,-10).
        float dx = xy[0] - bounds.centerX();
        float dy = xy[1] - bounds.centerY();
        Matrix matrix = new Matrix();
        matrix.setTranslate(dx, dy);
        path.transform(matrix);
    }

    @Override
    void computeBounds(RectF bounds, Paint paint) {
        path.computeBounds(bounds, false);
        // The stroke reaches half its width beyond the geometry, so a width of 10 adds 5 on each
        // side.
        float offset = strokeWidth / 2;
        bounds.set(bounds.left - offset, bounds.top - offset, bounds.right + offset, bounds.bottom + offset);
    }

    private PathDrawing(Parcel p) {
        super(p);
        // Read after the base fields, matching writeToParcel, which writes the path after colour
        // and width.
        this.path = p.readParcelable(SerializablePath.class.getClassLoader());
    }

    public static final Parcelable.Creator<PathDrawing> CREATOR
            = new Parcelable.Creator<PathDrawing>() {
        public PathDrawing createFromParcel(Parcel in) {
            return new PathDrawing(in);
        }

        public PathDrawing[] newArray(int size) {
            return new PathDrawing[size];
        }
    };
}
