package com.ixvono.gesicamobile.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Streams bound to an activity lock its orientation while they run, and several run at once: the
 * orientation asked before (portrait on portrait-only devices) comes back only with the last
 * unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class OrientationUtilTest {

    @Test
    public void nestedLocksRestoreTheRequestedOrientationAtTheLastUnlock() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        OrientationUtil.lock(activity);
        OrientationUtil.lock(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        OrientationUtil.unlock(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        OrientationUtil.unlock(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        OrientationUtil.unlock(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
