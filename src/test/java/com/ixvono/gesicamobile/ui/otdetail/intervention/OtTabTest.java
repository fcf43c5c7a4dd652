/*
 * Opens intervention 410002 and walks its OTView: it unfolds the client section, then uses the
 * sub-toolbar's contact and navigate items. Each step is checked by the dialog it opens and by the
 * Intent the activity starts, read back through Robolectric's activity shadow.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.Screen;
import com.ixvono.gesicamobile.ui.common.view.GotoAddressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The OT tab of 410002, its information sections, a call to the client, the way to the address. */
@RunWith(RobolectricTestRunner.class)
public class OtTabTest {

    @Test
    public void sectionsShownThenTheClientCalledAndTheAddressOnTheMap() throws Exception {
        InterventionScreen s = InterventionScreen.open(410002);
        OTView ot = InterventionScreen.find(s.tabs, OTView.class);
        // sections start folded (no "geoloc" preference): the user opens the client's
        assertNull(Screen.text(ot, "Mme Petit"));
        android.view.View row = Screen.text(ot, "Client");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        row.performClick();
        s.idle();
        // Each string is passed as the assertion message, so a failure names the missing text.
        for (String shown : new String[]{"Contact:", "Mme Petit", "Telephone:", "0600000002", "Adresse"}) {
            assertNotNull(shown, Screen.text(ot, shown));
        }

        s.menu(R.id.contactClient);
        Dialog call = ShadowDialog.getLatestDialog();
        assertNotNull(Screen.text(call.getWindow().getDecorView(), "Mme Petit"));
        // The call button must start a direct call to the number shown in the section.
        call.getWindow().getDecorView().findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0600000002", dial.getDataString());

        s.menu(R.id.navigate);
        Dialog where = ShadowDialog.getLatestDialog();
        // The GotoAddressView inside the dialog hands the address to a map app.
        Screen.find(where.getWindow().getDecorView(), GotoAddressView.class).performClick();
        Intent map = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI carries the intervention's coordinates, with the label Client in its query.
        assertEquals("geo:0,0?q=50.6372,3.0650(Client)", map.getDataString());
    }
}
