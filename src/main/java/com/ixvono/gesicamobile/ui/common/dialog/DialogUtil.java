/*
 * Shows an AbsDialogFragment only when the fragment manager holds no fragment under that dialog's
 * tag, which prevents duplicate dialogs.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import androidx.fragment.app.FragmentManager;

public class DialogUtil {

    private DialogUtil() {
    }

    public static void show(final AbsDialogFragment dialogFragment, final FragmentManager sfm) {
        // The same tag serves for the lookup and for show, so a dialog already registered blocks
        // the new one.
        if (sfm.findFragmentByTag(dialogFragment.getDialogTag()) == null) {
            dialogFragment.show(sfm, dialogFragment.getDialogTag());
        }
    }

}
