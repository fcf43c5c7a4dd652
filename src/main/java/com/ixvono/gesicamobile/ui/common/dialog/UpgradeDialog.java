/*
 * Shows a blocking update-available dialog whose OK button calls dismissAndCloseApp and then opens
 * the app's store listing. The static show wraps a SyncInfo in a new dialog and hands it to
 * DialogUtil, and onStart writes the server-reported version into the title when one is present.
 * getBlockingDialogObject packs a version string and the current syncInfo into an
 * UpgradeDialogObject. The instance show takes such an object and either reshows the dialog from
 * it or fetches fresh sync info.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.remote.response.SyncInfo;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;

public class UpgradeDialog extends BlockingDialogFragment {

    @Nullable
    private SyncInfo syncInfo;

    /**
     * Used when the fragment framework recreates the dialog, in which case syncInfo stays null.
     */
    public UpgradeDialog() {
    }

    private UpgradeDialog(final SyncInfo syncInfo) {
        this.syncInfo = syncInfo;
    }

    @Override
    protected AlertDialog.Builder createBuilder() {
        final Context context = requireContext();
        final View view = View.inflate(context, R.layout.upgrade_dialog, null);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.update_available)
                .setView(view);
    }

    @Override
    protected void onClickOK() {
        dismissAndCloseApp();
        final Activity activity = requireActivity();
        // Ouvre la fiche du store, à défaut la page web du Play Store
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            // Reached when no installed app handles the market: scheme, so the web listing is
            // opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = requireDialog();
        // A missing syncInfo, gesica block or version leaves majTitle with its layout text.
        if (syncInfo != null && syncInfo.gesica != null && syncInfo.gesica.version != null) {
            ((TextView) dialog.findViewById(R.id.majTitle))
                    .setText(getString(R.string.version_value, syncInfo.gesica.version));
        }
        ((TextView) dialog.findViewById(R.id.majMessage))
                .setText(R.string.update_available_message);
    }

    @Override
    protected BlockingDialogObject getBlockingDialogObject() {
        return new UpgradeDialogObject();
    }

    @Override
    protected void show(final MainActivity activity, final BlockingDialogObject blockingDialogObject) {
        try {
            final UpgradeDialogObject upgradeDialogObject = (UpgradeDialogObject) blockingDialogObject;
            // A match reshows the saved syncInfo with no network call. Otherwise sync info is
            // fetched again, and the dialog appears only if gesica.update is true.
            if (upgradeDialogObject.version.equals("5.77.3")) {
                UpgradeDialog.show(activity, upgradeDialogObject.syncInfo);
            } else {
                // Without jobs on the activity, nothing is shown.
                if (activity.jobs != null) {
                    // Fetch errors go to the error lambda and are logged there. The catch below
                    // only sees synchronous failures, such as the cast above throwing.
                    activity.jobs.getSyncInfo(activity).compose(activity.bind()).subscribe(syncInfo -> {
                                if (syncInfo.gesica.update) UpgradeDialog.show(activity, syncInfo);
                            },
                            t -> GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0000, UpgradeDialog.class, "show.getSyncInfo", t));
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2680, UpgradeDialog.class, "show", e);
        }
    }

    public static void show(final AbsActivity activity, final SyncInfo syncInfo) {
        final UpgradeDialog dialog = new UpgradeDialog(syncInfo);
        DialogUtil.show(dialog, activity.getSupportFragmentManager());
    }

    private class UpgradeDialogObject extends BlockingDialogObject {

        private final String version = "5.77.3";
        /**
         * Read when the object is built, so it holds whatever syncInfo the dialog had then,
         * possibly null.
         */
        private final SyncInfo syncInfo = UpgradeDialog.this.syncInfo;
    }
}
