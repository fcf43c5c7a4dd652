/*
 * Wraps one non-cancellable alert whose Enable button opens the system location source settings.
 * The alert is built once in the constructor, so show and dismiss act on the same instance, and
 * show does nothing while it is visible.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;

public class LocationRequiredDialog {
    AlertDialog alertDialog;

    public LocationRequiredDialog(Context context) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.location_required_content);
        builder.setPositiveButton(R.string.enable,
                (dialog, which) -> {
                    // Settings opens as a new activity from the given context, and the alert is
                    // dismissed right after it starts.
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    dialog.dismiss();
                });
        builder.setCancelable(false);
        alertDialog = builder.create();
    }

    public void show() {
        if (alertDialog.isShowing()) {
            return;
        }

        alertDialog.show();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
