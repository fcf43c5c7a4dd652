/*
 * Shows, at most once per process, a non-cancellable alert whose message embeds a date formatted
 * as day/month/year. The static show formats the date to text and hands it to the private
 * constructor, which puts it in the fragment's arguments bundle. DialogUtil then adds the fragment
 * only if the manager holds none with the same tag, and onCreateDialog reads the text back from
 * the arguments.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AndroidVersionForceeDialog extends AbsDialogFragment {

    /**
     * Process-wide flag that show sets before anything else. Nothing in this class resets it, so
     * later calls do nothing, even after dismissal or activity recreation, and even when
     * DialogUtil skipped the add because the tag was already present.
     */
    public static boolean ALREADY_DISPLAYED = false;

    public static final String DATE_FORCAGE_ARG = "dateForcage";

    /**
     * No-arg constructor for the framework to recreate the fragment; the date comes back from the
     * arguments.
     */
    public AndroidVersionForceeDialog() {
    }

    /**
     * The date travels in the arguments rather than in a field, so it survives the framework
     * recreating the fragment through the no-arg constructor.
     */
    private AndroidVersionForceeDialog(final String dateForcage) {
        final Bundle args = new Bundle();
        args.putString(DATE_FORCAGE_ARG, dateForcage);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.android_version_forcee, requireArguments().getString(DATE_FORCAGE_ARG)))
                .setPositiveButton(R.string.ok, (dialog, id) -> dismiss());
        // Back presses and outside taps do not close it; only OK closes it, through dismiss.
        setCancelable(false);
        return dialogBuilder.create();
    }

    /**
     * Affiche la popup
     */
    public static void show(final MainActivity activity, final Date dateForcage) {
        if (!ALREADY_DISPLAYED) {
            ALREADY_DISPLAYED = true;
            // The pattern gives a two-digit day, a two-digit month and a four-digit year, computed
            // in the device's default time zone.
            String dateString = new SimpleDateFormat("dd/MM/yyyy").format(dateForcage);
            DialogUtil.show(new AndroidVersionForceeDialog(dateString), activity.getSupportFragmentManager());
        }
    }

}
