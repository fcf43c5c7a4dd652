package com.ixvono.gesicamobile.ui.otdetail.intervention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.model.form.FormContext;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.common.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The intervention's tabs from its rules, their sync marks and the DAD countdown. */
@RunWith(RobolectricTestRunner.class)
public class InterventionTabsTest {

    @Test
    public void tabsFollowTheRulesWithSyncMarksAndTheDadCountdown() throws Exception {
        // a DAD window opening in ten minutes, as the DAD push sets it
        InterventionScreen s = openWithDadWindowInTenMinutes(java.util.TimeZone.getDefault().getID());

        SlidingTabLayout strip = s.tabs.findViewById(R.id.pagerIndicator);
        List<String> titles = new ArrayList<>();
        for (TextView t : InterventionScreen.all(strip, TextView.class)) titles.add(t.getText().toString());
        assertEquals(List.of(label(s, "OT"), label(s, "TC"), label(s, "DIFI"), label(s, "CVD"), label(s, "CRI"),
                label(s, "TESTS"), label(s, "TOOLS")), titles);
        // opening the OT marks TC as sent: its tab shows the check mark, CRI none
        List<TextView> tabs = InterventionScreen.all(strip, TextView.class);
        assertNotNull(tabs.get(1).getCompoundDrawables()[0]);
        assertNull(tabs.get(4).getCompoundDrawables()[0]);

        TextView dadView = s.tabs.findViewById(R.id.ot_info);
        assertEquals(View.VISIBLE, dadView.getVisibility());
        assertTrue(dadView.getText().toString(), dadView.getText().length() > 0);
        s.close();
    }

    @Test
    public void theDadCountdownCountsInTheInterventionsZone() throws Exception {
        // the intervention's zone nine hours from the device's, its DAD window opening in ten minutes
        java.util.TimeZone device = java.util.TimeZone.getDefault();
        String zone = device.getOffset(System.currentTimeMillis()) == 9 * 3_600_000 ? "Europe/Paris" : "Asia/Tokyo";
        InterventionScreen s = openWithDadWindowInTenMinutes(zone);

        TextView dadView = s.tabs.findViewById(R.id.ot_info);
        s.until(() -> dadView.getText().toString().matches("(?s).*00:(09:[0-5][0-9]|10:00).*"));
        s.close();
    }

    /** 410003 opened from the planning, with a DAD window that opens in ten minutes in the given zone. */
    private static InterventionScreen openWithDadWindowInTenMinutes(String zone) throws Exception {
        InterventionScreen s = InterventionScreen.planning(p -> {
            Intervention i = p.intervention(410003);
            Intervention.Dad dad = new Intervention.Dad();
            dad.lieuRdv = "Client";
            dad.dateDebutDa = String.valueOf(System.currentTimeMillis() + 600_000);
            dad.TimeZone = zone;
            i.setDad(dad);
            i.setEtiquetteMap(Map.of("DAD", "1"));
            p.queryHelper.interventionDao.update(i);
        });
        s.tap(410003);
        return s;
    }

    private static String label(InterventionScreen s, String form) {
        return FormContext.getFormLabel(s.activity, java.util.Arrays.asList(com.ixvono.gesicamobile.Constants.FORMS).indexOf(form));
    }
}
