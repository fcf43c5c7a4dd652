package com.ixvono.gesicamobile.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps an activity in its current orientation while work runs. Locks nest: the orientation that
 * was requested before the first lock (e.g. portrait on portrait-only devices) comes back with the
 * last unlock. An unlock without a lock changes nothing.
 */
public final class OrientationUtil {

    private static final Map<Activity, int[]> LOCKS = new WeakHashMap<>();

    private OrientationUtil() {
    }

    public static synchronized void lock(Activity activity) {
        int[] lock = LOCKS.get(activity);
        if (lock == null) {
            // {orientation requested before, number of locks}
            lock = new int[]{activity.getRequestedOrientation(), 0};
            LOCKS.put(activity, lock);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        lock[1]++;
    }

    public static synchronized void unlock(Activity activity) {
        int[] lock = LOCKS.get(activity);
        if (lock == null) {
            return;
        }
        if (--lock[1] <= 0) {
            LOCKS.remove(activity);
            activity.setRequestedOrientation(lock[0]);
        }
    }
}
