/*
 * Base for every drawable item. It holds colour and stroke width and, on draw, applies them to the
 * shared paint and recomputes a padded hit box that contains checks. Subclasses call super.draw
 * first and then paint their shape. The parcel holds colour then width, and the Parcel constructor
 * reads them back in that order.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a drawn object with color and stroke width.
 */
abstract class Drawing implements Parcelable {

    final int color;
    final float strokeWidth;
    /**
     * Set by MoveTool while dragging; a selected drawing paints at alpha 150 over a faint box.
     */
    boolean selected;
    /**
     * Refreshed only inside draw, so contains and PathDrawing.moveTo use the bounds from the last
     * render.
     */
    protected final RectF bounds = new RectF();
    private final Paint boundsPaint = new Paint();

    Drawing(int color, float strokeWidth) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.boundsPaint.setColor(Color.argb(30, 255, 255, 255));
    }

    Drawing(Parcel p) {
        // Must read in the same order writeToParcel writes: int colour, then float width.
        this(p.readInt(), p.readFloat());
    }

    void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(strokeWidth);
        computeBounds(bounds, paint);
        // Pads 2 px on each side, so (10,10,50,30) becomes (8,8,52,32), which makes thin shapes
        // easier to hit.
        bounds.set(bounds.left - 2, bounds.top - 2, bounds.right + 2, bounds.bottom + 2);
        if (selected) {
            // draw the paint color semi-transparent:
            paint.setColor(Color.argb(150, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawRect(bounds, boundsPaint);
        } else {
            paint.setColor(color);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
        dest.writeFloat(strokeWidth);
    }

    final boolean contains(int x, int y) {
        return bounds.contains(x, y);
    }

    abstract void computeBounds(RectF bounds, Paint paint);

    abstract void moveTo(float[] xy);
}
