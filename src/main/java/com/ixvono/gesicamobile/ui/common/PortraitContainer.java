/*
 * Hosts the activity's one active screen in portrait mode. show swaps the child layout between
 * planning, configuration and the intervention tabs, showResAsked swaps in a layout given by
 * resource id, and each path sets up the shared activity toolbar to match. The chosen screen and
 * the current intervention are the state these paths share. The intervention's ot id is mirrored
 * into shared preferences under currentIdOt so it can be reloaded on state restore. Dialogs and
 * pickers open through the owning MainActivity, which must be this view's context.
 */
package com.ixvono.gesicamobile.ui.common;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.local.db.model.News;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.dialog.CustomTimePickerDialog;
import com.ixvono.gesicamobile.ui.common.dialog.DeprecatedAndroidVersionDialog;
import com.ixvono.gesicamobile.ui.common.dialog.DialogUtil;
import com.ixvono.gesicamobile.ui.common.dialog.EventRateDialog;
import com.ixvono.gesicamobile.ui.common.dialog.NewsDialog;
import com.ixvono.gesicamobile.ui.common.dialog.RateDialog;
import com.ixvono.gesicamobile.ui.common.view.BackableView;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabView;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor;

import javax.inject.Inject;

import rx.Subscription;

public class PortraitContainer extends ConstraintLayout implements Container, ActivityProvider {

    /**
     * Holds one of the Container SCREEN_ constants. showPlanning and showConfig also set it, so it
     * can differ from the value last passed to show.
     */
    private int currentScreen;
    /**
     * Kept in step with the currentIdOt preference by setIntervention and resetIntervention.
     * Setting a null value through setIntervention leaves the stored id unchanged.
     */
    private Intervention intervention;

    /**
     * Filled by the component injection in the constructor, so both are set before any other code
     * here runs.
     */
    @Inject QueryHelper queryHelper;
    @Inject SharedPreferences sharedPrefs;

    /**
     * The activity's toolbar, looked up in onFinishInflate and null before then. getSubToolbar
     * returns the same instance.
     */
    private Toolbar toolbar;
    /**
     * Created lazily by ensureSpinner and placed in the toolbar only on the planning screen. The
     * other screens detach it when the toolbar is its parent.
     */
    private Spinner spinner;

    /**
     * Only set to true by setMonitoringInternet; nothing in this class clears it.
     */
    private boolean monitoringInternet = false;
    /**
     * Pixel size of R.dimen.toolbar_elevation. Planning, config and resource screens use it, while
     * the intervention tabs use 0.
     */
    private final float toolbarElevation;

    /**
     * Tick subscription that refreshes a GTR intervention's title. unsubscribeTicks cancels it on
     * every show, on detach, and when the intervention is gone.
     */
    private Subscription subscription;

    public PortraitContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection must come before anything reads queryHelper or sharedPrefs. getActivity casts
        // the context, so this throws ClassCastException outside MainActivity.
        getActivity().getComponent().inject(this);

        toolbarElevation = context.getResources().getDimensionPixelSize(R.dimen.toolbar_elevation);

        setLayoutTransition(new Transition());
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public Toolbar getSubToolbar() {
        // Portrait has no separate sub-toolbar, so callers get the main toolbar.
        return toolbar;
    }

    @Override
    public void resetIntervention() {
        intervention = null;
        // Writing 0 marks that there is no current ot, because getIntervention(true) reloads only
        // ids greater than 0.
        saveCurrentIdOt(sharedPrefs, 0);
    }

    @Override
    public void setIntervention(Intervention intervention) {
        this.intervention = intervention;
        if (intervention != null) {
            saveCurrentIdOt(sharedPrefs, intervention.getOtId());
        }
    }

    @Override
    public Intervention getIntervention() {
        return intervention;
    }

    @Override
    public Intervention getIntervention(boolean force) {
        // Runs only when forced and nothing is held. It reads the stored ot id: for example, 42
        // loads intervention 42 from the database, while 0 or a negative id leaves the result
        // null. A loaded value is cached in the field.
        if (force && intervention == null) {
            if (sharedPrefs != null) {
                int idOt = sharedPrefs.getInt("currentIdOt", 0);
                if (idOt > 0) {
                    intervention = queryHelper.getIntervention(idOt);
                }
            }
        }
        return intervention;
    }

    /**
     * A null preferences object makes this a no-op. commit writes synchronously, so the id is
     * persisted before this returns.
     */
    public static void saveCurrentIdOt(SharedPreferences sharedPrefs, int idOt) {
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("currentIdOt", idOt);
            editor.commit();
        }
    }

    @Override
    public void show(int screen) {
        // Stops any GTR title ticker first, so the previous intervention cannot retitle the
        // toolbar of the new screen.
        unsubscribeTicks();

        currentScreen = screen;
        // SCREEN_INTERVENTION and SCREEN_INTERVENTION_AFFINAGE share one layout. Any other value
        // updates currentScreen but leaves the view unchanged.
        switch (screen) {
            case Container.SCREEN_PLANNING:
                showPlanning();
                break;
            case Container.SCREEN_CONFIG:
                showConfig();
                break;
            case Container.SCREEN_INTERVENTION:
            case Container.SCREEN_INTERVENTION_AFFINAGE:
                showIntervention();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // A BackableView in front is a sub-view of the current screen. Running show again rebuilds
        // that screen and consumes the press.
        if (getChildAt(0) instanceof BackableView) {
            show(currentScreen);
            return true;
        } else {
            switch (currentScreen) {
                case Container.SCREEN_PLANNING:
                    return false;
                case Container.SCREEN_CONFIG:
                    // Without a logged user there is no planning to return to, so the press is not
                    // consumed.
                    if (queryHelper.hasLoggedUser()) {
                        showPlanning();
                        return true;
                    }
                    return false;
                case Container.SCREEN_INTERVENTION:
                case Container.SCREEN_INTERVENTION_AFFINAGE:
                    // On SCREEN_INTERVENTION and SCREEN_INTERVENTION_AFFINAGE, child 0 is the tab
                    // layout. When there is no intervention, showIntervention falls back to
                    // planning and sets currentScreen to SCREEN_PLANNING, so this case is not
                    // reached.
                    TabView tabView = (TabView) getChildAt(0);
                    // Keeps the selected tab before the tab layout is removed.
                    tabView.saveLastItem();
                    showPlanning();
                    return true;
                default:
                    return false;
            }
        }
    }

    @Override
    public boolean isMonitoringInternet() {
        return monitoringInternet;
    }

    @Override
    public void setMonitoringInternet() {
        monitoringInternet = true;
    }

    @Override
    public TabView giveTabView() {
        // The cast throws ClassCastException when another layout is shown. With no children,
        // getChildAt returns null and so does this method.
        return (TabView) getChildAt(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById runs across the whole activity window, so the toolbar need not be a child
        // of this container.
        toolbar = getActivity().findViewById(R.id.toolbar);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState newState = new SavedState(superState);
        newState.screen = currentScreen;
        newState.intervention = intervention;
        // Defaults to 0 and takes the selected tab position only when the tab layout is the shown
        // child.
        newState.lastForm = 0;
        if (getChildAt(0) instanceof TabView) {
            TabView tabView = (TabView) getChildAt(0);
            newState.lastForm = tabView.getLastItemPosition();
        }
        return newState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state having come from this class's onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // An intervention screen saved without its intervention is rebuilt from the stored id. Any
        // other screen clears it. If nothing is found, show(SCREEN_INTERVENTION or
        // SCREEN_INTERVENTION_AFFINAGE) ends up on planning.
        if (savedState.intervention == null) {
            if (savedState.screen == Container.SCREEN_INTERVENTION_AFFINAGE
                    || savedState.screen == Container.SCREEN_INTERVENTION) {
                setIntervention(getIntervention(true));
            } else {
                resetIntervention();
            }
        } else {
            setIntervention(savedState.intervention);
        }
        // Runs after the intervention is settled, because showIntervention reads the field.
        show(savedState.screen);
    }

    @Override
    public int getCurrentScreen() {
        return currentScreen;
    }

    private void showConfig() {
        currentScreen = Container.SCREEN_CONFIG;
        getActivity().getFeedbackUtil().dismissMessages();
        resetIntervention();
        // Removes the spinner only when the toolbar is its parent. A detached or never-created
        // spinner is left alone.
        if (spinner != null && spinner.getParent() == toolbar) {
            toolbar.removeView(spinner);
        }
        setToolbarElevation(toolbarElevation);
        clearPanel();
        // Passing this as root attaches the config layout as the only child, since clearPanel
        // emptied the container.
        inflate(getContext(), R.layout.config, this);
        getActivity().hideChat();
    }

    private void showPlanning() {
        currentScreen = Container.SCREEN_PLANNING;
        resetIntervention();
        setToolbar();
        ensureSpinner();
        // An Android view can have only one parent, so the spinner is detached from any current
        // parent before being added at index 0 as the toolbar's first child.
        ViewGroup vg = (ViewGroup) spinner.getParent();
        if (vg != null) {
            vg.removeView(spinner);
        }
        toolbar.addView(spinner, 0);
        setToolbarElevation(toolbarElevation);
        getActivity().showChat();
        clearPanel();
        inflate(getContext(), R.layout.planning, this);

    }

    private void setToolbarElevation(float elevation) {
        ViewCompat.setElevation(toolbar, elevation);
    }

    private void clearPanel() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
    }

    private void showIntervention() {
        // With no intervention to show, this falls back to planning, which also sets currentScreen
        // to SCREEN_PLANNING.
        if (intervention == null) {
            showPlanning();
            return;
        }

        getActivity().getFeedbackUtil().dismissMessages();

        // Clears menu items left by the previous screen and makes the navigation icon a back arrow
        // routed through onBackPressed.
        toolbar.getMenu().clear();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        if (spinner != null && spinner.getParent() == toolbar) {
            toolbar.removeView(spinner);
        }

        setToolbarTitle();
        // GTR interventions have their title and subtitle recomputed on every activity tick. Other
        // interventions are titled once here.
        if (intervention.isGtr()) {
            // Cancels any earlier subscription first, so only one ticker is live.
            unsubscribeTicks();
            subscription = getActivity().onTick()
                    .subscribe(tick -> setToolbarTitle());
        }

        // Zero elevation here, unlike every other screen.
        setToolbarElevation(0f);
        clearPanel();
        inflate(getContext(), R.layout.tab, this);
    }

    private void unsubscribeTicks() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void setToolbarTitle() {
        // A tick can arrive after the intervention was cleared; the subscription then cancels
        // itself.
        if (intervention == null) {
            unsubscribeTicks();
            return;
        }

        // getTitles must return at least two entries: index 0 becomes the title and index 1 the
        // subtitle.
        String[] titles = intervention.getTitles();

        toolbar.setTitle(titles[0]);
        toolbar.setSubtitle(titles[1]);
    }

    @Override
    public void showRateDialog() {
        DialogUtil.show(new RateDialog(), getActivity().getSupportFragmentManager());
    }

    @Override
    public void showEventRateDialog(Constants.EvenementialPopup eventPopup) {
        // Skipped when the activity's private preferences hold true under the popup's id. This
        // method only reads that flag and never writes it.
        boolean alreadyShown = getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean(eventPopup.id, false);
        if (!alreadyShown) {
            EventRateDialog eventRateDialog = new EventRateDialog();
            Bundle args = new Bundle();
            // The popup travels in the arguments bundle, which the fragment framework keeps across
            // recreation.
            args.putSerializable("evenementialpopup", eventPopup);
            eventRateDialog.setArguments(args);

            DialogUtil.show(eventRateDialog, getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public void showNews(News news) {
        NewsDialog newsDialog = new NewsDialog();
        Bundle args = new Bundle();
        args.putSerializable("news", news);
        newsDialog.setArguments(args);

        DialogUtil.show(newsDialog, getActivity().getSupportFragmentManager());
    }

    @Override
    public void showDeprecatedAndroidVersion() {
        DialogUtil.show(new DeprecatedAndroidVersionDialog(), getActivity().getSupportFragmentManager());
    }

    @Override
    public void showResAsked(int layout, int title) {
        // layout and title are resource ids. The resolved title string is reported to the monitor
        // as the current view.
        GesicaMobileMonitor.update("view", getActivity().getString(title));
        getActivity().getFeedbackUtil().dismissMessages();

        toolbar.getMenu().clear();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setTitle(title);
        toolbar.setSubtitle(null);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        if (spinner != null && spinner.getParent() == toolbar) {
            toolbar.removeView(spinner);
        }
        // Resource screens keep the normal elevation, unlike the intervention tabs.
        setToolbarElevation(toolbarElevation);
        clearPanel();
        inflate(getContext(), layout, this);
    }

    @Override
    public void showDatePicker(DatePickerDialog.OnDateSetListener listener, int y, int m, int d) {
        // m follows DatePickerDialog's 0-based month, so 0 is January.
        DatePickerDialog dialog = new DatePickerDialog(getContext(), listener, y, m, d);
        dialog.show();
    }

    @Override
    public void showTimePicker(TimePickerDialog.OnTimeSetListener listener, int h, int min) {
        // true selects 24-hour mode.
        TimePickerDialog dialog = new TimePickerDialog(getContext(), listener, h, min, true);
        dialog.show();
    }

    @Override
    public void showCustomTimePicker(TimePickerDialog.OnTimeSetListener listener, int h, int min) {
        CustomTimePickerDialog dialog =
                new CustomTimePickerDialog(getActivity(), listener, h, min);
        // Shown as a fragment with no tag, unlike the two platform dialogs above.
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    private Spinner ensureSpinner() {
        if (spinner == null) {
            // Built with the toolbar's context so it takes the toolbar's theme. Start and
            // center-vertical gravity place it at the toolbar's leading edge.
            spinner = new AppCompatSpinner(toolbar.getContext());
            Toolbar.LayoutParams lp =
                    new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            // The fixed id lets findViewById locate the spinner inside the toolbar.
            spinner.setId(R.id.toolbar_spinner);
            spinner.setLayoutParams(lp);
        }
        return spinner;
    }

    @Override
    public MainActivity getActivity() {
        // Each call casts the context, so the container must be inflated with MainActivity as its
        // context.
        return (MainActivity) getContext();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticker so a detached container no longer updates the toolbar.
        unsubscribeTicks();
    }
}
