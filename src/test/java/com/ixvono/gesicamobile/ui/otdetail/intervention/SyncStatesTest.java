package com.ixvono.gesicamobile.ui.otdetail.intervention;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The colour of an intervention's status bar, from the sync state of its forms (index = form type). */
public class SyncStatesTest {

    @Test
    public void anUnsentFormWinsThenSentCriThenSentTc() {
        SyncStates states = new SyncStates();
        assertEquals(SyncStates.NO_STATUS, states.compile());

        states.set(1, 2); // TC sent
        assertEquals(SyncStates.IN_PROGRESS, states.compile());

        states.set(3, 2); // CRI sent
        assertEquals(SyncStates.DONE, states.compile());

        states.set(8, 1); // attachments waiting
        assertEquals(SyncStates.NEEDED, states.compile());
    }
}
