/*
 * Builds a straight segment. Touch down adds a path to the drawer that holds only the start point.
 * Each move rebuilds that same path from the stored start to the current point, so the drawer's
 * redraw after the touch shows the line following the finger. All other actions return false.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.view.MotionEvent;

import com.myriadmobile.library.hopscotch.SerializablePath;

/**
 * Use touch events to create a line.
 */
public class LineTool implements Tool {

    private SerializablePath path;
    private float[] start;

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
                path.reset();
                path.moveTo(start[0], start[1]);
                path.lineTo(xy[0], xy[1]);
                return true;

            default:
                return false;
        }
    }
}
