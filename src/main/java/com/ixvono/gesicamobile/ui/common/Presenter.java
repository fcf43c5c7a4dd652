/*
 * Holds one view between takeView and dropView. Taking a view also reports its simple class name
 * to the monitor as the current view.
 */
package com.ixvono.gesicamobile.ui.common;

import android.view.View;

import com.ixvono.gesicamobile.util.GesicaMobileMonitor;

public abstract class Presenter<V extends View> {

    V view;

    public void takeView(V view) {
        GesicaMobileMonitor.update("view", view.getClass().getSimpleName());
        this.view = view;
    }

    public void dropView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

}
