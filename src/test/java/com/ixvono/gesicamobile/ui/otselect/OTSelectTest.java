package com.ixvono.gesicamobile.ui.otselect;

import static com.ixvono.gesicamobile.StandInBackEnd.await;
import static com.ixvono.gesicamobile.ui.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The CRI copy: the interventions offered as the CRI form's copy menu offers them, the checked one receives the values. */
@RunWith(RobolectricTestRunner.class)
public class OTSelectTest {

    @Test
    public void theCheckedInterventionReceivesTheCriValuesButNotTheExcludedOnes() throws Exception {
        MainActivity main = AppStart.startConfigured();
        App.AppComponent c = App.get(main).component;
        Jobs jobs = c.provideJobs();
        QueryHelper queryHelper = c.provideQueryHelper();
        await(jobs.getSyncInfo(main));
        // the full sync, as the configuration page and the planning's reset run it (the stand-in
        // remembers the device's earlier syncs in this JVM)
        await(jobs.sync(main, null));

        // The sync must have stored at least two interventions; index 0 is the copy's source and
        // index 1 its target.
        List<Intervention> all = queryHelper.getInterventions();
        Intervention source = all.get(0);
        Intervention target = all.get(1);
        Map<String, String> values = new HashMap<>();
        values.put("CRI_RESULTAT", "OK");
        values.put("AM", "kept home");
        // Form 3 holds two values: CRI_RESULTAT should be copied, and AM should not be.
        queryHelper.saveForm(source, 3, values);

        OTSelectExtra extra = new OTSelectExtra();
        extra.intervention = source;
        // The group lists only the target, so the list's row 0 is that intervention.
        extra.group = new ArrayList<>(List.of(target));
        extra.otGroup = false;
        OTSelectActivity select = Robolectric.buildActivity(OTSelectActivity.class,
                new Intent(main, OTSelectActivity.class).putExtras(extra.bundle())).setup().get();

        OTSelectView view = select.findViewById(R.id.otselect);
        // Clicking row 0 checks the target before submitting.
        view.list.performItemClick(view.list.getChildAt(0), 0, 0);
        // The submit item is looked up on the subtoolbar and, when the layout has none, on the
        // main toolbar.
        androidx.appcompat.widget.Toolbar bar = select.findViewById(R.id.subtoolbar);
        (bar != null ? bar : (androidx.appcompat.widget.Toolbar) select.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.submit, 0);
        // Submitting finishes the activity asynchronously, so until keeps polling isFinishing.
        assertTrue(until(select::isFinishing));

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // With the default of -1, a missing nbCopy extra fails the check; 1 means exactly the one
        // checked intervention received the copy.
        assertEquals(1, shadowOf(select).getResultIntent().getIntExtra("nbCopy", -1));
        Map<String, String> copied = queryHelper.getFieldValues(target, 3);
        assertEquals("OK", copied.get("CRI_RESULTAT"));
        // AM must differ on the target: it is left out of the copy.
        assertNotEquals("kept home", copied.get("AM"));
        // The target's copied form 3 is expected to carry a synchro value of 1.
        assertEquals(1, queryHelper.getSynchro(target, 3));
    }
}
