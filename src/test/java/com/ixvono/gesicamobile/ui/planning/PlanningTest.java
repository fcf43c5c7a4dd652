package com.ixvono.gesicamobile.ui.planning;

import static com.ixvono.gesicamobile.ui.Screen.find;
import static com.ixvono.gesicamobile.ui.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import server.StandInServer;

/** The planning of a configured technician: pulled down, a day browsed and kept, an intervention opened, reset. */
@RunWith(RobolectricTestRunner.class)
public class PlanningTest {

    @Test
    public void pullToRefreshThenBrowsedDayKeptThenOpeningThenReset() throws Exception {
        StandInServer server = StandInBackEnd.start();
        MainActivity main = AppStart.startConfigured();
        PlanningView planning = planning(main);
        assertEquals(View.VISIBLE, planning.swipeRefreshEmpty.getVisibility());

        // the user pulls the empty planning down: the days come from the server through the database
        pull(planning.swipeRefreshEmpty);
        assertTrue(until(() -> planning.viewPager.getAdapter().getCount() >= 2));
        assertEquals(View.VISIBLE, planning.swipeRefresh.getVisibility());
        assertEquals(View.GONE, planning.swipeRefreshEmpty.getVisibility());
        assertTrue(until(() -> !planning.swipeRefreshEmpty.isRefreshing())); // stopped when the sync stream ends, after the days show
        int days = planning.viewPager.getAdapter().getCount();

        // another day browsed, the planning left for the configuration and shown again: the same day
        int other = planning.viewPager.getCurrentItem() == 0 ? 1 : 0;
        planning.viewPager.setCurrentItem(other);
        main.getContainer().show(1);
        main.getContainer().show(0);
        PlanningView again = planning(main);
        assertEquals(other, again.viewPager.getCurrentItem());

        // a row tapped: the intervention's tabs, marked opened, and the server told
        assertTrue(until(() -> rows(again) != null));
        ListView list = rows(again);
        Intervention tapped = (Intervention) list.getAdapter().getItem(first(list));
        assertEquals(0, tapped.getStatus());
        long told = opened(server, tapped.getOtId());
        list.performItemClick(list, first(list), first(list));
        assertTrue(until(() -> find(main.findViewById(R.id.container), TabView.class) != null));
        assertEquals(1, status(again, tapped.getOtId()));
        assertTrue(until(() -> opened(server, tapped.getOtId()) == told + 1));

        // back to the planning, reset confirmed: the same days, the local state dropped (new again)
        main.getContainer().show(0);
        PlanningView last = planning(main);
        main.getContainer().getToolbar().getMenu().performIdentifierAction(R.id.reset, 0);
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> status(last, tapped.getOtId()) == 0));
        assertTrue(until(() -> last.viewPager.getAdapter().getCount() == days));
    }

    private static PlanningView planning(MainActivity main) {
        until(() -> find(main.findViewById(R.id.container), PlanningView.class) != null);
        return find(main.findViewById(R.id.container), PlanningView.class);
    }

    /** What the layout's drag ends in: the refresh listener called. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** A day's list showing an intervention. */
    private static ListView rows(PlanningView planning) {
        for (int i = 0; i < planning.viewPager.getChildCount(); i++) {
            ListView list = find(planning.viewPager.getChildAt(i), ListView.class);
            if (list != null && first(list) >= 0) return list;
        }
        return null;
    }

    private static int first(ListView list) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Intervention) return i;
        }
        return -1;
    }

    private static int status(PlanningView planning, int otId) {
        for (Intervention i : planning.presenter.queryHelper.getInterventions()) {
            if (i.getOtId() == otId) return i.getStatus();
        }
        return -1;
    }

    private static long opened(StandInServer server, int otId) {
        long n = 0;
        for (JsonNode o : server.state().snapshot().get("otOpened")) if (o.path("idOt").asText().equals(String.valueOf(otId))) n++;
        return n;
    }
}
