/*
 * Wraps one non-cancellable alert whose Enable button opens the system details page for the given
 * package, where permissions can be changed. The alert is built once in the constructor, so show
 * and dismiss always act on the same instance.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;

public class CameraLocationRequiredDialog {
    AlertDialog alertDialog;

    public CameraLocationRequiredDialog(Context context, String packageName) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.camera_location_required_content);
        builder.setPositiveButton(R.string.enable,
                (dialog, which) -> {
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A URI with the package scheme and the given name selects which app's details
                    // page the settings screen opens.
                    final Uri uri = Uri.fromParts("package", packageName, null);
                    intent.setData(uri);
                    context.startActivity(intent);
                    // The alert closes once settings is launched; the same instance can be shown
                    // again later.
                    dialog.dismiss();
                });
        builder.setCancelable(false);
        alertDialog = builder.create();
    }

    public void show() {
        // Returning early keeps repeated show calls from stacking the same alert.
        if (alertDialog.isShowing()) {
            return;
        }
        alertDialog.show();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
