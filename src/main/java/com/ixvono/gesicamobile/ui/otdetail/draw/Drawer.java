/*
 * Keeps an editable list of drawings over a copy of a background bitmap and sends each touch on
 * the ImageView to the tool chosen by the current mode. onTouch maps view coordinates into bitmap
 * coordinates and hands them to the Tool. The tool calls back into addPath, addText, addCircle,
 * undo or getLatestTouchedDrawing. draw() then rebuilds the working bitmap from the untouched
 * original plus every drawing in list order, invalidates the view and emits on the draw subject.
 * The list is the only record of edits, so a tool can keep changing a drawing it already added and
 * the change appears on the next redraw.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.myriadmobile.library.hopscotch.SerializablePath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.mutable.MutableFloat;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Drawer takes a background Bitmap and allows drawing lines, text and arrows
 * on top of it.
 */
class Drawer implements View.OnTouchListener {

    public void onDestroy() {
    }

    enum Mode {
        pen, arrow, line, text, circle, move
    }

    /**
     * Painted in list order, so later entries sit on top; for that reason hit-testing searches
     * from the end and undo drops the last entry.
     */
    private ArrayList<Drawing> mDrawings = new ArrayList<>();
    /**
     * Emits once per redraw; the value is always null because the subject carries no data.
     */
    private final PublishSubject<Void> mDrawSubject = PublishSubject.create();
    private final Context context;
    private final Bitmap origBmp;
    /**
     * Working bitmap that the ImageView shows and getDrawBitmap returns; every redraw repaints it
     * from origBmp plus the drawings.
     */
    private final Bitmap bmp;
    private final Canvas canvas;
    private final Paint paint;
    private final ImageView img;
    private Mode mode;
    private Tool mTool;
    private int mColor;
    private float mStrokeWidth;

    /**
     * @param ctx context (used to load resources)
     * @param img ImageView to draw the image in
     * @param inBmp bitmap
     */
    public Drawer(Context ctx, ImageView img, Bitmap inBmp) {

        this.context = ctx;

        this.img = img;
        img.setOnTouchListener(this);

        // setMode only records the mode and creates a tool, so calling it before the paint and
        // bitmaps exist works.
        setMode(Mode.pen);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Text settings live on the shared paint; with CENTER alignment a TextDrawing's x is the
        // middle of its text.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);

        origBmp = inBmp;
        // A separate bitmap of the same size and config receives the strokes through the canvas
        // below, while inBmp stays unchanged as origBmp for each redraw.
        bmp = Bitmap.createBitmap(inBmp.getWidth(), inBmp.getHeight(),
                inBmp.getConfig());

        img.setImageDrawable(new BitmapDrawable(ctx.getResources(), bmp));

        canvas = new Canvas(bmp);

        // Gives the view the plain image before the first draw() call.
        canvas.drawBitmap(inBmp, 0, 0, null);
    }

    /**
     * Return the resulting {@link Bitmap} with all the drawings.
     */
    Bitmap getDrawBitmap() {
        return bmp;
    }

    /**
     * Return an event for when a draw happens.
     */
    Observable<Void> onDraw() {
        return mDrawSubject;
    }

    public List<Drawing> getDrawings() {
        return mDrawings;
    }

    /**
     * Returns the topmost drawing whose bounds contain the point, or null. Bounds are the ones
     * computed during the most recent draw().
     */
    public Drawing getLatestTouchedDrawing(float[] xy) {
        Drawing touchedDrawing = null;
        // Casting truncates toward zero, so 10.9 becomes 10.
        int touchedX = (int)xy[0];
        int touchedY = (int)xy[1];

        for (int i=mDrawings.size()-1; i>=0; i--) {
            Drawing current = mDrawings.get(i);
            if (current.contains(touchedX, touchedY)) {
                touchedDrawing = current;
                break;
            }
        }

        return touchedDrawing;
    }

    public void setDrawings(Drawing[] drawings) {
        // The result is wrapped in an ArrayList because Arrays.asList has a fixed size, and add,
        // undo and clear must resize the list.
        mDrawings = new ArrayList<>(Arrays.asList(drawings));
        draw();
    }

    public boolean hasDrawings() {
        return !mDrawings.isEmpty();
    }

    /**
     * Each call builds a fresh tool, so any partly finished gesture state held by the previous
     * tool is discarded.
     */
    void setMode(Mode mode) {
        this.mode = mode;

        switch(mode) {
            case pen:
                this.mTool = new PenTool();
                break;

            case arrow:
                this.mTool = new ArrowTool();
                break;

            case line:
                this.mTool = new LineTool();
                break;

            case text:
                this.mTool = new TextTool();
                break;

            case circle:
                this.mTool = new CircleTool();
                break;

            case move:
                this.mTool = new MoveTool();
                break;
        }
    }

    Mode getMode() { return mode; }
    void setColor(int color) { this.mColor = color; }

    /**
     * Scales widths for bitmaps wider than 500 px: for example, 10 on a 1500-px bitmap becomes 10
     * * 1500 / 500 = 30, and at 500 px or less the value is kept. Only drawings created afterwards
     * are affected, because each Drawing stores its own width.
     */
    void setStrokeWidth(float strokeWidth) {
        // correct the stroke width relative to picture resolution:
        this.mStrokeWidth = (bmp.getWidth() > 500 ?
                (strokeWidth * ((float) bmp.getWidth()) / 500) :
                strokeWidth);
    }

    float getStrokeWidth() {
        return paint.getStrokeWidth();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // calculate the drawing position relative to the image inside the ImageView:
        float[] xy = {event.getX(), event.getY()};
        Matrix imgToBmp = new Matrix();
        // Inverting the image matrix maps a view-space touch into bitmap pixels; with the image
        // scaled 2x, a touch at (200,100) becomes (100,50). If the matrix cannot be inverted,
        // invert leaves imgToBmp as identity and the coordinates pass through unchanged.
        img.getImageMatrix().invert(imgToBmp);
        imgToBmp.mapPoints(xy);

        // delegate to the tool:
        boolean consume = this.mTool.onTouch(this, event, xy);

        // draw everything again:
        draw();
        // The redraw runs for every event, even ones the tool ignores. The returned value tells
        // Android whether this listener handled the event.
        return consume;
    }

    private void draw() {
        // Clearing first keeps moved or undone drawings from leaving old pixels where origBmp is
        // transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(origBmp, 0, 0, null);

        // The paint is shared, so each drawing sets its own colour, width, style and shadow before
        // painting.
        for (Drawing drawing : this.mDrawings) drawing.draw(canvas, paint);

        img.invalidate();
        mDrawSubject.onNext(null);
    }

    // Methods for tools -----------------------------------------------------

    void addPath(SerializablePath path) {
        // No redraw here, because the tool keeps extending this same path object and onTouch
        // redraws once the tool returns.
        mDrawings.add(new PathDrawing(mColor, mStrokeWidth, path));
    }

    void addText(String text, float[] xy) {
        mDrawings.add(new TextDrawing(mColor, mStrokeWidth, text, xy));
        // The redraw is needed here because TextTool calls this from a dialog button, outside
        // onTouch.
        draw();
    }

    void addCircle(float[] start, MutableFloat radius) {
        CircleDrawing circle = new CircleDrawing(mColor, mStrokeWidth, start, radius);
        // Like addPath, this leaves the redraw to onTouch.
        mDrawings.add(circle);
    }

    void undo() {
        // On an empty list, returns without redrawing.
        if(this.mDrawings.isEmpty()) return;
        this.mDrawings.remove(this.mDrawings.size() - 1);
        draw();
    }

    public void clear() {
        this.mDrawings.clear();
        draw();
    }

    Context getContext() {
        return context;
    }
}
