package com.ixvono.gesicamobile.ui.common.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs. DialogUtil shows a dialog under its tag only when no fragment with
 * that tag is in the manager, so each dialog class is shown at most once at a time.
 */
public abstract class AbsDialogFragment extends DialogFragment {

    public String getDialogTag() {
        return getClass().getName();
    }
}
