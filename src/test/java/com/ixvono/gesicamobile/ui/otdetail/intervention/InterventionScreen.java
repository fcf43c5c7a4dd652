package com.ixvono.gesicamobile.ui.otdetail.intervention;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.Screen;
import com.ixvono.gesicamobile.ui.common.view.SlidingTabLayout;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The tests' way into the intervention screen: start, sync from the planning's snackbar, tap a row. */
public final class InterventionScreen {

    public final MainActivity activity;
    public final QueryHelper queryHelper;
    public TabView tabs;

    private InterventionScreen(MainActivity activity) {
        this.activity = activity;
        this.queryHelper = App.get(activity).component.provideQueryHelper();
    }

    /** The planning from the start, after a sync from the stand-in (as the planning's sync runs it). */
    static InterventionScreen planning() throws Exception {
        return planning(s -> { });
    }

    /** The same, with what the server's pushes would have changed in the database before the planning shows. */
    static InterventionScreen planning(java.util.function.Consumer<InterventionScreen> pushed) throws Exception {
        InterventionScreen s = new InterventionScreen(AppStart.startConfigured());
        StandInBackEnd.await(App.get(s.activity).component.provideJobs().sync(s.activity, null));
        pushed.accept(s);
        s.activity.getContainer().show(0);
        s.idle();
        return s;
    }

    public static InterventionScreen open(int otId) throws Exception {
        return planning().tap(otId);
    }

    /** Taps the row of otId in the planning's lists. */
    InterventionScreen tap(int otId) {
        until(() -> row(otId) != null);
        ListView list = row(otId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof Intervention && ((Intervention) o).getOtId() == otId) {
                list.performItemClick(list, i, i);
            }
        }
        until(() -> (tabs = find(activity.getWindow().getDecorView(), TabView.class)) != null);
        idle();
        return this;
    }

    private ListView row(int otId) {
        for (ListView l : all(activity.getWindow().getDecorView(), ListView.class)) {
            if (l.getAdapter() == null) continue;
            for (int i = 0; i < l.getAdapter().getCount(); i++) {
                Object o = l.getAdapter().getItem(i);
                if (o instanceof Intervention && ((Intervention) o).getOtId() == otId) return l;
            }
        }
        return null;
    }

    public Intervention intervention(int otId) {
        for (Intervention i : queryHelper.getInterventions()) if (i.getOtId() == otId) return i;
        throw new AssertionError("no intervention " + otId);
    }

    /** Clicks an item of the intervention's sub-toolbar (the current tab's menu). */
    void menu(int id) {
        assertNotNull(activity.getContainer().getSubToolbar().getMenu().findItem(id));
        activity.getContainer().getSubToolbar().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen leaves the window: its views detach, so the DAD countdowns stop instead of ticking into later tests. */
    public void close() {
        activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
    }

    public void until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                StringBuilder b = new StringBuilder();
                for (TextView t : all(activity.getWindow().getDecorView(), TextView.class)) b.append(t.getText()).append(" | ");
                throw new AssertionError("timed out: " + b);
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /**
     * Waits until no thread runs a form's send: the server holds the form, and the success shows, before the
     * app's task marks it sent in the database.
     */
    void sendOver() {
        until(() -> Screen.noneRuns(FormPresenter.class));
    }

    /** Taps a tab's title in the strip, as the user changes tabs. */
    void tab(int index) {
        SlidingTabLayout strip = tabs.findViewById(R.id.pagerIndicator);
        all(strip, TextView.class).get(index).performClick();
        idle();
    }

    /** The row of the form field labelled so. */
    View row(String label) {
        return (View) text(label).getParent();
    }

    EditText edit(String label) {
        return row(label).findViewById(R.id.edit);
    }

    RadioButton radio(String label, int id) {
        return row(label).findViewById(id);
    }

    /** What the stand-in server holds (stubs/server/README.md). */
    static JsonNode serverState() {
        try {
            return StandInBackEnd.start().state().snapshot();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The form of otId as the server received it (a missing node until it is sent). */
    static JsonNode sent(int otId, String code) {
        return serverState().path("forms").path(String.valueOf(otId)).path(code);
    }

    /** A view showing text (starting with it) anywhere in the window, or null. */
    TextView text(String text) {
        for (TextView t : all(activity.getWindow().getDecorView(), TextView.class)) {
            if (t.getText() != null && t.getText().toString().startsWith(text)) return t;
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        List<T> l = all(root, type);
        return l.isEmpty() ? null : l.get(0);
    }

    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }
}
