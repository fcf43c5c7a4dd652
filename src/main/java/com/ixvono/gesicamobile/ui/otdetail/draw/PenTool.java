/*
 * Draws freehand. Touch down starts a path with a 1-px stub and adds it to the drawer. Move and up
 * extend the path only once the finger has gone at least 4 bitmap pixels from the last recorded
 * point on either axis. Each extension is a quadratic curve whose control is the last point and
 * whose end is the midpoint to the current point, which smooths the stroke.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.view.MotionEvent;

import com.myriadmobile.library.hopscotch.SerializablePath;

/**
 * Use touch events to create a freehand line.
 */
public class PenTool implements Tool {

    /**
     * Measured in bitmap pixels, since xy has already been mapped from view space.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private SerializablePath path;
    private float[] xy;

    public PenTool() {
    }

    @Override
    public boolean onTouch(Drawer drawer, MotionEvent event, float[] xy) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.path = new SerializablePath();
                this.path.moveTo(xy[0], xy[1]);
                this.xy = xy;
                // force the path to be drawn even if the user does not move:
                this.path.rLineTo(1, 0);
                // No redraw here; Drawer.onTouch redraws after this returns.
                drawer.addPath(path);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(xy[0] - this.xy[0]);
                float dy = Math.abs(xy[1] - this.xy[1]);
                if(dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    // From last point (0,0) to (10,4): dx = 10 reaches 4, so the curve uses (0,0)
                    // as control and ends at (5,2). A smaller step such as (3,3) is skipped
                    // without updating this.xy, so small steps add up until one axis reaches 4.
                    this.path.quadTo(this.xy[0], this.xy[1],
                            (xy[0] + this.xy[0]) / 2, (xy[1] + this.xy[1]) / 2);
                    this.xy = xy;
                }
                return true;
        }
        return false;
    }
}
