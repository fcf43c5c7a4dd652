/*
 * Draws a circle centered where the touch goes down and resizes it on each move. The radius is a
 * shared MutableFloat, so updating it changes the circle already given to the Drawer.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.view.MotionEvent;

import org.apache.commons.lang.mutable.MutableFloat;

/**
 * A {@link Tool tool} to draw circles.
 */
public class CircleTool implements Tool {

    private float[] center;
    private MutableFloat radius;

    @Override
    public boolean onTouch(Drawer drawer, MotionEvent event, float[] xy) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                center = xy;
                radius = new MutableFloat(1);
                drawer.addCircle(center, radius);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = center[0] - xy[0];
                float dy = center[1] - xy[1];
                // Distance from the center to the finger; for example, an offset of (3,4) gives
                // radius 5.
                double r = Math.sqrt((dx * dx) + (dy * dy));
                radius.setValue(r);
                return true;
        }
        return false;
    }

}
