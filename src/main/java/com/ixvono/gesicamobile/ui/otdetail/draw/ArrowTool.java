/*
 * Draws a straight arrow that follows a drag: a touch down starts a path at the touch point and
 * gives it to the Drawer, and each move clears that path and redraws the shaft from the stored
 * start to the finger plus two barbs at the tip. A move only works after a down has set start and
 * path.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.myriadmobile.library.hopscotch.SerializablePath;

/**
 * A {@link Tool tool} to draw arrows.
 */
public class ArrowTool implements Tool {

    /**
     * Degrees added to the rotation so that the barbs, which start 90° apart, end up symmetric
     * behind the tip.
     */
    private static final double ARROW_ANGLE = 45.0;

    private float[] start;
    private SerializablePath path;

    @Override
    public boolean onTouch(Drawer drawer, MotionEvent event, float[] xy) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start = xy;
                path = new SerializablePath();
                path.moveTo(xy[0], xy[1]);
                drawer.addPath(path);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reset first so each move replaces the previous shaft and barbs instead of
                // stacking them.
                path.reset();
                path.moveTo(start[0], start[1]);
                path.lineTo(xy[0], xy[1]);
                drawArrow(drawer, xy);
                return true;
            default:
                return false;
        }
    }

    private void drawArrow(Drawer drawer, float[] end) {
        // Barb length is the stroke width, but never less than 10.
        float arrowLength = drawer.getStrokeWidth() > 10 ? drawer.getStrokeWidth() : 10;

        final float[] end1, end2;
        if (start[0] > end[0]) {
            end1 = new float[]{end[0] + arrowLength, end[1]};
        } else {
            end1 = new float[]{end[0] - arrowLength, end[1]};
        }
        if (start[1] > end[1]) {
            end2 = new float[]{end[0], end[1] + arrowLength};
        } else {
            end2 = new float[]{end[0], end[1] - arrowLength};
        }

        // The two components are swapped depending on the quadrant of the line
        final float dx;
        final float dy;
        if ((start[0] > end[0] && start[1] < end[1]) || (start[0] < end[0] && start[1] > end[1])) {
            dx = Math.abs(end[0] - start[0]);
            dy = Math.abs(end[1] - this.start[1]);
        } else {
            dy = Math.abs(end[0] - start[0]);
            dx = Math.abs(end[1] - this.start[1]);
        }
        double angle = Math.atan2(dy, dx);
        angle = -angle * 180 / Math.PI;

        Matrix m = new Matrix();
        // Example: start (0,0) and end (100,100) take the else branch, giving dx = dy = 100 and
        // angle -45, so the rotation is 0 and the barbs stay at (90,100) and (100,90).
        m.setRotate((float) (angle + ARROW_ANGLE), end[0], end[1]);

        m.mapPoints(end1);
        m.mapPoints(end2);

        SerializablePath path = this.path;

        path.moveTo(end[0], end[1]);
        path.lineTo(end1[0], end1[1]);

        path.moveTo(end[0], end[1]);
        path.lineTo(end2[0], end2[1]);
    }

}
