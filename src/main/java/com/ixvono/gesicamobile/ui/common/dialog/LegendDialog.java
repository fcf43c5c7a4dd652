/*
 * Shows a new cancellable alert with a title and a fixed legend layout, and keeps no reference to
 * it.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;

public class LegendDialog {

    private LegendDialog() {
    }

    public static void show(final Context context) {
        // Each call builds a fresh alert, so repeated calls can stack.
        new AlertDialog.Builder(context)
                .setTitle(R.string.legend)
                .setView(R.layout.legend_dialog)
                .setCancelable(true)
                .show();
    }

}
