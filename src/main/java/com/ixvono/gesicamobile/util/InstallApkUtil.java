package com.ixvono.gesicamobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ixvono.gesicamobile.ui.base.AbsActivity;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer, through the app's FileProvider.
 */
public class InstallApkUtil {

    static final String AUTHORITY = "com.ixvono.gesicamobile.files.release";

    private final Context context;

    public InstallApkUtil(Context context) {
        this.context = context;
    }

    /**
     * The download's progress dialog is closed first. With finishAfter, the activity finishes
     * once the installer is open.
     */
    public void installApk(Activity activity, File apk, boolean finishAfter) {
        if (activity instanceof AbsActivity) {
            ((AbsActivity) activity).dismissProgressDialog();
        }
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
        if (finishAfter) {
            activity.finish();
        }
    }
}
