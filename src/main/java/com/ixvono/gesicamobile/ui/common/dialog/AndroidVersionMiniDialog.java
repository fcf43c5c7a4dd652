/*
 * Blocking alert with a fixed message whose OK button dismisses it and finishes the activity; the
 * redisplay-on-resume behaviour comes from BlockingDialogFragment.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.MainActivity;

/**
 * Keeps only the implicit public no-arg constructor, which onApplicationResume needs to recreate
 * it by reflection.
 */
public class AndroidVersionMiniDialog extends BlockingDialogFragment {

    @Override
    protected AlertDialog.Builder createBuilder() {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.android_version_mini);
    }

    @Override
    protected void onClickOK() {
        // Going through dismissAndCloseApp clears mustReshow, so this dialog is not recorded for
        // redisplay once the app is closed.
        dismissAndCloseApp();
    }

    /**
     * Affiche la popup, et si elle s'affiche, bloque l'application
     */
    public static void show(final MainActivity activity) {
        DialogUtil.show(new AndroidVersionMiniDialog(), activity.getSupportFragmentManager());
    }

}
