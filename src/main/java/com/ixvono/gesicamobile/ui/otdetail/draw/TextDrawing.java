/*
 * A text string anchored at a point. draw sets the text size to the stroke width plus 18 and fills
 * the text with a small drop shadow, centred horizontally on the anchor by the paint's CENTER
 * alignment. Bounds come from the measured text shifted to the anchor. moveTo rewrites the anchor
 * array in place.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a "drawn" text.
 */
class TextDrawing extends Drawing {
    final String text;
    final float[] xy;
    private final Rect txtBounds = new Rect();

    public TextDrawing(int color, float strokeWidth, String text, float[] xy) {
        super(color, strokeWidth);
        this.text = text;
        this.xy = xy;
    }

    private TextDrawing(Parcel p) {
        super(p);
        this.text = p.readString();
        // Reads the array that writeFloatArray stored after the text.
        this.xy = p.createFloatArray();
    }

    @Override
    void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // A stroke width of 30 gives a 48-px text size.
        paint.setTextSize(strokeWidth + 18);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // Offset 1 px downward; PathDrawing clears this shadow again before stroking.
        paint.setShadowLayer(1, 0, 1, Color.BLACK);
        canvas.drawText(this.text, xy[0], xy[1], paint);
    }

    @Override
    void computeBounds(RectF bounds, Paint paint) {
        paint.getTextBounds(text, 0, text.length(), txtBounds);
        bounds.set(txtBounds);
        // getTextBounds is relative to the baseline origin, so a box (0,-20,80,5) anchored at
        // (200,300) becomes (160,280,240,305). That box is centred on x like the CENTER-aligned
        // text, with the baseline at y.
        bounds.offset(xy[0] - (bounds.width() / 2), xy[1]);
    }

    @Override
    void moveTo(float[] xy) {
        // The field is final, so the anchor is moved by overwriting the existing array.
        this.xy[0] = xy[0];
        this.xy[1] = xy[1];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeFloatArray(xy);
    }

    public static final Parcelable.Creator<TextDrawing> CREATOR
            = new Parcelable.Creator<TextDrawing>() {
        public TextDrawing createFromParcel(Parcel in) {
            return new TextDrawing(in);
        }

        public TextDrawing[] newArray(int size) {
            return new TextDrawing[size];
        }
    };
}
