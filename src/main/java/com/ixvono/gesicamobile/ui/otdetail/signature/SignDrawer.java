/*
 * Records finger strokes as serializable paths, draws them, and exports them as text coordinates
 * scaled into a 208×145 box. Touch events build the path list, and onSizeChanged sets the scale
 * ratios that getSignature uses. The strokes are kept in SavedState, so they survive when the view
 * is recreated.
 */
package com.ixvono.gesicamobile.ui.otdetail.signature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.MotionEvent;
import android.view.View;

import com.ixvono.gesicamobile.Constants;
import com.myriadmobile.library.hopscotch.SerializablePath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Aquesta classe s'encarrega de pintar la ruta dibuixada
 *  1-Recollir aquests punts y dibuixar el path
 *
 */

public class SignDrawer  extends View implements Constants {

    /**
     * This is the target box for exported coordinates; getSignature scales view pixels into it.
     */
    private static final float SIGN_WIDTH = 208f;
    private static final float SIGN_HEIGHT = 145f;
    /**
     * These hold box size divided by view size. They stay 0 until the first onSizeChanged, and
     * until then every exported point would be 0,0.
     */
    private float xRatio, yRatio;
    /**
     * This is the sampling step, in view pixels, along each stroke's length.
     */
    private static final int SIGNATURE_PATH_INCREMENT = 20;

    private Paint    paint;
    private float mX, mY;
    /**
     * A finger must move at least this many pixels on either axis before a new segment is added,
     * which filters out jitter.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private List<SerializablePath> mPaths = new ArrayList<>();
    private SerializablePath mPath;

    public SignDrawer (Context context) {
        super(context);
        init();
    }

    public SignDrawer(Context c, AttributeSet attrs){
        super(c, attrs);
        init();
    }

    private void init(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Worked example: an 832×580 view gives ratios of 0.25 and 0.25, so the view point
        // (400,200) exports as 100,50.
        xRatio = SIGN_WIDTH / (float)w;
        yRatio = SIGN_HEIGHT / (float)h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for(SerializablePath path : mPaths){
            canvas.drawPath(path.makePath(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts a new stroke and adds it to mPaths at once. The 1-pixel line
                // lets a tap with no movement still show as a dot.
                mPath = new SerializablePath();
                mPath.moveTo(x, y);
                mX = x;
                mY = y;
                mPath.rLineTo(1, 0);
                mPaths.add(mPath);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
            // A move and a lift are handled the same way. The path curves through the last point
            // to the midpoint with the new one: from (10,10) to (20,14), dx is 10, so quadTo ends
            // at (15,12).
            case MotionEvent.ACTION_UP:
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                if(dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE){
                    mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
                    mX = x;
                    mY = y;
                }
                invalidate();
                return true;
            default: return false;
        }
    }

    /**
     * Each stroke is sampled every 20 px, and the last sample is clamped to the stroke's length.
     * For a length of 45, it samples 0, 20, 40, then 45. Points outside the box are dropped, each
     * point is written as "x,y;" with truncated integers, and every stroke ends with "|". With no
     * strokes the result is null.
     */
    public String getSignature(){
        StringBuilder paths = new StringBuilder();
        float pos[] = new float[2];
        float tan[] = new float[2];
        for(SerializablePath path : mPaths){
            PathMeasure pathMeasure = new PathMeasure(path.makePath(), false);
            int pathLength = (int)pathMeasure.getLength();
            int i=0;
            while(i<(pathLength+SIGNATURE_PATH_INCREMENT)){
                if(i > pathLength) i=pathLength;
                if(pathMeasure.getPosTan(i, pos, tan)) {
                    float x = pos[0] * xRatio;
                    float y = pos[1] * yRatio;
                    if(x < 0 || y < 0 || x > SIGN_WIDTH || y > SIGN_HEIGHT){
                        i+=SIGNATURE_PATH_INCREMENT;
                        continue;
                    }
                    paths.append((int) x).append(",").append((int) y).append(';');
                }
                i+=SIGNATURE_PATH_INCREMENT;
            }
            paths.append("|");
        }
        return paths.length() > 0 ? paths.toString() : null;
    }

    /**
     * This is true as soon as any stroke has begun, even a single tap.
     */
    boolean hasSignature(){
        return !mPaths.isEmpty();
    }

    public void erase() {
        mPaths.clear();
        invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // With no strokes, only the parent state is saved, and onRestoreInstanceState takes its
        // plain path.
        if(mPaths.isEmpty()) return superState;
        SavedState savedState = new SavedState(superState);
        savedState.paths = mPaths;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mPaths = savedState.paths;
    }

    public static class SavedState extends AbsSavedState {
        List<SerializablePath> paths;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The strokes are written as a typed array, and the Parcel constructor reads them back
            // in the same order. It wraps them in an ArrayList because Arrays.asList is fixed-size
            // and new touches must be able to add to it.
            dest.writeTypedArray(paths.toArray(new SerializablePath[0]), 0);
        }

        private SavedState(Parcel in) {
            super(in);
            SerializablePath[] paths = in.createTypedArray(SerializablePath.CREATOR);
            this.paths = new ArrayList<>(Arrays.asList(paths));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
