package com.ixvono.gesicamobile.data.model;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import javax.inject.Inject;

/**
 * Device information sent to the server and shown in the about screen. Built by Dagger, which
 * sets context and telephonyManager; a plain new InfoPDA() only answers getModele.
 */
public class InfoPDA {
    @Inject
    Context context;

    @Inject
    TelephonyManager telephonyManager;

    @Inject
    public InfoPDA() {
    }

    public String getModele() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getOperateur() {
        return telephonyManager.getNetworkOperatorName();
    }

    public String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** Free internal storage in megabytes. */
    public Long getMemoryFreeMB() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / (1024L * 1024L);
    }

    public String getMemoryFree() {
        return getMemoryFreeMB() + " Mo";
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
