/*
 * Shows EventRateDialog in a bare AppCompatActivity and checks that it sets a boolean in the
 * activity preferences, keyed by the popup's id. The flag must be false before DialogUtil.show and
 * true once the main looper has run the fragment commit and the dialog is showing.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The event popup is shown once per event: showing it writes the event id to the activity
 * preferences, which is the flag the containers test before showing it again.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRateDialogTest {

    @Test
    public void showingTheEventPopupMarksTheEventAsShown() {
        final ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the created instance before setup(), so the activity's onCreate and
        // the dialog's views use the app theme.
        controller.get().setTheme(R.style.Theme_Gesica);
        final AppCompatActivity activity = controller.setup().get();
        final Constants.EvenementialPopup popup = Constants.evenementialPopups[0];
        // Precondition: a fresh activity's preferences hold no flag for this popup id.
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getBoolean(popup.id, false));

        final EventRateDialog dialog = new EventRateDialog();
        final Bundle args = new Bundle();
        // The dialog reads its popup from this argument key.
        args.putSerializable("evenementialpopup", popup);
        dialog.setArguments(args);
        final FragmentManager fm = activity.getSupportFragmentManager();
        DialogUtil.show(dialog, fm);
        // DialogUtil.show commits the fragment, and only after the looper runs is it added and its
        // dialog created.
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment must be registered under the tag the dialog itself reports.
        assertNotNull(fm.findFragmentByTag(dialog.getDialogTag()));
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean(popup.id, false));
    }
}
