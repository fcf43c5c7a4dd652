/*
 * Contract for a tab in the intervention detail screen: each tab supplies its menu, handles menu
 * clicks and reacts to becoming visible or hidden. The default setOnUserVisible and setOnUserHide
 * wrappers log each change and, for visibility, report the tab's class name to the monitor before
 * calling onUserVisible or onUserHide.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.IntDef;

import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TabItem {
    int ACTION_NONE = 0;
    int ACTION_SHOW_TEST_LIST = 1;
    int ACTION_SHOW_MOBI_INTERET = 2;

    /**
     * Source retention: the allowed ACTION_ values are checked by lint only, and any int still
     * passes at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_NONE, ACTION_SHOW_TEST_LIST, ACTION_SHOW_MOBI_INTERET})
    public @interface Action {
    }

    int getMenuId();

    void onMenuInflated(Menu menu);

    boolean menuClick(MenuItem item);

    void onUserVisible(@Action int reset);

    void onUserHide();

    default void setOnUserVisible(@Action int action) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, this.getClass(), "setOnUserVisible", "Action : " + action);
        GesicaMobileMonitor.update("view", this.getClass().getSimpleName());
        onUserVisible(action);
    }

    default void setOnUserHide() {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, this.getClass(), "setOnUserHide");
        onUserHide();
    }

    default void setArgs(Bundle args) {
    }
}
