/*
 * Renders a circle outline and serializes it through Parcel. The center array and the MutableFloat
 * radius are stored by reference, so whoever passed them in can grow or move the circle after
 * creation and the next draw uses the new values. moveTo likewise overwrites the center in place.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang.mutable.MutableFloat;

/**
 * A circle on a {@link Drawer}.
 */
class CircleDrawing extends Drawing {
    public static final Parcelable.Creator<CircleDrawing> CREATOR = new Parcelable.Creator<CircleDrawing>() {
        @Override
        public CircleDrawing createFromParcel(Parcel in) {
            return new CircleDrawing(in);
        }

        @Override
        public CircleDrawing[] newArray(int size) {
            return new CircleDrawing[size];
        }
    };
    /**
     * The circle's center.
     */
    private final float[] center;
    /**
     * The circle's radius.
     */
    private final MutableFloat radius;

    /**
     * Creates a new {@link CircleDrawing}.
     *
     * @param color       The color.
     * @param strokeWidth The stroke width.
     * @param center      The center.
     * @param radius      The radius.
     */
    public CircleDrawing(int color, float strokeWidth, float[] center, MutableFloat radius) {
        super(color, strokeWidth);
        // No copies are made, so later changes to these objects change this drawing.
        this.center = center;
        this.radius = radius;
    }

    @Override
    void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        paint.setStyle(Paint.Style.STROKE);
        // A zero shadow radius clears any shadow layer left on the shared paint.
        paint.setShadowLayer(0, 0, 0, Color.BLACK);
        canvas.drawCircle(center[0], center[1], radius.floatValue(), paint);
    }

    @Override
    void moveTo(float[] xy) {
        center[0] = xy[0];
        center[1] = xy[1];
    }

    @Override
    void computeBounds(RectF bounds, Paint paint) {
        // Bounds include half the stroke on each side. Example: radius 20, stroke 4 and center
        // (50,50) give half 22, size 44 and bounds (28,28)-(72,72).
        float half = radius.floatValue() + strokeWidth / 2;
        float size = half * 2;
        bounds.set(0, 0, size, size);
        bounds.offset(center[0] - half, center[1] - half);
    }

    /**
     * Reads in the same order writeToParcel writes: parent fields, then center, then radius.
     */
    private CircleDrawing(Parcel in) {
        super(in);
        center = in.createFloatArray();
        radius = (MutableFloat) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloatArray(center);
        dest.writeSerializable(radius);
    }
}
