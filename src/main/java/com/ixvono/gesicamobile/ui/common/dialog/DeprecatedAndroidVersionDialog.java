/*
 * Non-cancellable alert about an outdated Android version, whose state is chosen at each start by
 * comparing the current time with a fixed deadline. Before the deadline it shows a warning text
 * and OK only closes it. From the deadline on, it shows a different text and OK also finishes the
 * activity.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;

import org.joda.time.DateTime;

public class DeprecatedAndroidVersionDialog extends AbsDialogFragment {

    /**
     * Recomputed in onStart, so it reflects the time of the latest start, not of creation.
     */
    boolean timeIsOver;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.deprecated_android_version_dialog, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.ok,
                        (dialog, id) -> {
                            // Before the deadline, OK only closes the dialog and leaves the app
                            // usable.
                            if(timeIsOver) {
                                getActivity().finish();
                            }
                        });

        setCancelable(false);

        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // isAfterNow turns false once the deadline is reached, which makes timeIsOver true from
        // then on.
        timeIsOver = !new DateTime("2019-04-30T23:59:59.000").isAfterNow();
        // After super.onStart the dialog is shown and its custom view is attached, so this lookup
        // finds the text view.
        final TextView deprecatedVersionAlert = ((AlertDialog) getDialog()).findViewById(R.id.deprecatedVersionAlert);
        deprecatedVersionAlert.setText(timeIsOver ?
                R.string.deprecated_android_version_is_over : R.string.deprecated_android_version_alert);

    }
}
