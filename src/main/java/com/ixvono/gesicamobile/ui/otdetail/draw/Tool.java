package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.view.MotionEvent;

/**
 * Handle touch events to create drawings.
 */
interface Tool {

    /**
     * xy is the touch mapped into bitmap pixels. Return true to consume the event. Drawer redraws
     * after every call.
     */
    boolean onTouch(Drawer drawer, MotionEvent event, float[] xy);
}
