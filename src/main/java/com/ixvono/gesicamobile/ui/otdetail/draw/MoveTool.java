/*
 * Drags the topmost drawing under the finger. Touch down selects it, each move recentres it on the
 * touch point, and up or cancel clears the selection. When touch down hits nothing, it reports the
 * event as not handled.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.view.MotionEvent;

/**
 * Moves drawings by touch events.
 */
public class MoveTool implements Tool {

    private Drawing moving;

    @Override
    public boolean onTouch(Drawer drawer, MotionEvent event, float[] xy) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moving = drawer.getLatestTouchedDrawing(xy);
                if (moving != null) {
                    moving.selected = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (moving != null) {
                    // Moves with no drawing under the finger are still reported as handled but
                    // change nothing.
                    moving.moveTo(xy);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                deselect();
                return true;
        }
        return false;
    }

    private void deselect() {
        if (moving != null) {
            moving.selected = false;
            moving = null;
        }
    }
}
