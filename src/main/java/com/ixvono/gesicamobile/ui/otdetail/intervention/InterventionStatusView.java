/*
 * Shows its first child as a status bar whose background reflects a SyncStates value, and hides
 * that bar when the compiled state is NO_STATUS.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vista de estado de sincronizacion para cada intervencion.
 */

public class InterventionStatusView extends LinearLayout {

    boolean visible = true;
    View statusBar;

    public InterventionStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        // The layout must give this view at least one child; otherwise statusBar is null and
        // setSyncStates fails.
        statusBar = getChildAt(0);
    }

    public void setSyncStates(SyncStates states) {

        if (states.compile() == SyncStates.NO_STATUS) {
            if (visible) hide();
        } else if (!visible) {
            show();
        }

        // The first call installs a new drawable with its color set directly. Later calls reuse it
        // and animate the change, even while the bar is hidden.
        Drawable background = statusBar.getBackground();
        if (!(background instanceof InterventionStatusDrawable)) {
            statusBar.setBackgroundDrawable(new InterventionStatusDrawable(getResources(), states));
        } else {
            ((InterventionStatusDrawable) background).setSyncStates(states);
        }

    }

    public void show() {
        visible = true;
        statusBar.setVisibility(VISIBLE);
    }

    public void hide() {
        visible = false;
        statusBar.setVisibility(GONE);
    }

}
