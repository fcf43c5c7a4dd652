package com.ixvono.gesicamobile.ui.otdetail.intervention;

import com.ixvono.gesicamobile.Constants;

import java.io.Serializable;

/**
 * Contiene el estado de sincronizacion de cada uno de los formularios del
 * menu principal.
 */

public class SyncStates implements Serializable {

    private static final long serialVersionUID = 3490611144055558743L;

    public static final int NO_STATUS = 0;
    public static final int NEEDED = 1;
    public static final int DONE = 2;
    public static final int IN_PROGRESS = 3;


    private final int[] states = new int[Constants.FORMS.length];

    /** Obtiene el valor en prioridad de todos los estados. **/
    public int compile() {

        // Priority order: any NEEDED entry wins, then CRI equal to DONE, then TC equal to
        // DONE.
        // With four entries, {0,2,0,2} gives DONE, {0,2,0,0} gives IN_PROGRESS and {1,2,0,2} gives
        // NEEDED.
        for (int state : states) if (state == NEEDED) return NEEDED;
        if (get(Constants.CRI) == DONE) return DONE;
        if (get(Constants.TC) == DONE) return IN_PROGRESS;
        return NO_STATUS;

    }

    /**
     * tab must be below Constants.FORMS.length, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public int get(int tab) {
        return states[tab];
    }

    public void set(int tab, int s) {
        states[tab] = s;
    }
}
