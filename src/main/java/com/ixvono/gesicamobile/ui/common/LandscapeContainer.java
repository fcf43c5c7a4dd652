/*
 * Shows the screens in a ConstraintLayout with a left panel for the planning, a right panel for
 * the placeholder, config or intervention tabs, and a card holding the sub-toolbar. show
 * dispatches to showPlanning, showConfig or showIntervention, and each of them clears the panels,
 * switches between one and two panes through setDualPane, and inflates layouts into the panels.
 * The current intervention is kept in a field, and its OT id is mirrored into shared preferences
 * so that getIntervention(true) can reload it through QueryHelper. Saving view state records the
 * screen, the intervention and the tab view's last item position; restoring an intervention screen
 * goes back through the planning. Dependencies are injected in the constructor from the
 * MainActivity component.
 */
package com.ixvono.gesicamobile.ui.common;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.local.db.model.News;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.model.event.ShowTabEvent;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.dialog.CustomTimePickerDialog;
import com.ixvono.gesicamobile.ui.common.dialog.DeprecatedAndroidVersionDialog;
import com.ixvono.gesicamobile.ui.common.dialog.DialogUtil;
import com.ixvono.gesicamobile.ui.common.dialog.EventRateDialog;
import com.ixvono.gesicamobile.ui.common.dialog.NewsDialog;
import com.ixvono.gesicamobile.ui.common.dialog.RateDialog;
import com.ixvono.gesicamobile.ui.common.view.AboutView;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabView;
import com.ixvono.gesicamobile.util.AndroidUtils;

import javax.inject.Inject;

/**
 * Manages the two panels in landscape mode.
 */
public class LandscapeContainer extends ConstraintLayout implements Container,ActivityProvider {

  /**
   * The view references are resolved in onFinishInflate and are null before it.
   */
  private Toolbar toolbar;
  private Toolbar subToolbar;
  private CardView cardToolbar;
  private View subToolbarSep;
  private FrameLayout leftPanel;
  private FrameLayout rightPanel;
  /**
   * Fixed pixel width used for the toolbar card in single-pane mode.
   */
  private int cardToolbarWidth;
  /**
   * Tracks the current layout mode so setDualPane can return early when nothing changes.
   */
  private boolean dualPane;
  private boolean isMonitoringInternet = false;

  private Intervention intervention;
  /**
   * Form id taken from restored state; showIntervention maps 7 to tab 1, 6 to tab 2 and anything
   * else to tab 0.
   */
  private int lastForm = 0;
  private int currentScreen;
  /**
   * Created lazily by ensureSpinner and moved between parents: added to the toolbar by the
   * planning and removed from it by the config.
   */
  private Spinner spinner;
  @SuppressWarnings("unused")
  @Inject   QueryHelper queryHelper;
  @SuppressWarnings("unused")
  @Inject SharedPreferences sharedPrefs;

  public LandscapeContainer(Context context, AttributeSet attrs) {
    super(context, attrs);

    // getActivity casts the context, so inflating this view with a context that is not a
    // MainActivity throws ClassCastException; injection here makes both fields available before
    // onFinishInflate.
    getActivity().getComponent().inject(this);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    // Set to true before any switch, so a later setDualPane(true) is a no-op and only
    // setDualPane(false) changes the constraints.
    dualPane = true;

    toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
    // The left panel is taken by child index rather than by id, so the layout must keep it as the
    // first child.
    leftPanel = (FrameLayout) getChildAt(0);
    rightPanel = (FrameLayout) findViewById(R.id.right_panel);
    subToolbar = (Toolbar) findViewById(R.id.subtoolbar);
    cardToolbar = (CardView) findViewById(R.id.card_toolbar);
    subToolbarSep = findViewById(R.id.subtoolbar_separator);
    cardToolbarWidth = getContext().getResources()
            .getDimensionPixelSize(R.dimen.cardtoolbar_width);

    rightPanel.setLayoutTransition(new Transition());
    leftPanel.setLayoutTransition(new Transition());

  }

  /**
   * Dual mode shows the left panel and stretches the card from the left panel's right edge to the
   * parent's right edge with width 0 (match constraints). Single mode hides the left panel and
   * pins the card to both parent edges with the fixed cardToolbarWidth, which centers it. The
   * separator margin is reset to 0 first.
   */
  private void setDualPane(boolean dual) {
    if (dualPane == dual) return;

    moveSubtoolbarSeparator(0);

    dualPane = dual;
    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) cardToolbar.getLayoutParams();

    if (dual) {
      leftPanel.setVisibility(VISIBLE);
      ConstraintSet cs = new ConstraintSet();
      cs.clone(this);
      cs.connect(R.id.card_toolbar, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
              ConstraintSet.RIGHT, 0);
      cs.connect(R.id.card_toolbar, ConstraintSet.LEFT, R.id.left_panel, ConstraintSet.RIGHT, 0);
      cs.applyTo(this);
      lp.width = 0;
    } else {
      leftPanel.setVisibility(GONE);
      ConstraintSet cs = new ConstraintSet();
      cs.clone(this);
      cs.connect(R.id.card_toolbar, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
              ConstraintSet.RIGHT, 0);
      cs.connect(R.id.card_toolbar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID,
              ConstraintSet.LEFT, 0);
      cs.applyTo(this);
      lp.width = cardToolbarWidth;
    }

    // Needed so the changed width in the layout params takes effect.
    requestLayout();
  }

  @Override public Toolbar getToolbar() {
    return toolbar;
  }

  @Override public Toolbar getSubToolbar() {
    return subToolbar;
  }

  /**
   * Writing 0 as the saved id keeps getIntervention(true) from reloading the old intervention,
   * since it only reloads ids above 0; the placeholder is shown on the UI thread.
   */
  @Override public void resetIntervention() {
    intervention = null;
    PortraitContainer.saveCurrentIdOt(sharedPrefs, 0);
    getActivity().runOnUiThread(this::showNoInter);
  }

  /**
   * A null intervention clears the field but leaves the saved id unchanged.
   */
  @Override public void setIntervention(Intervention i) {
    intervention = i;
    if (i != null) PortraitContainer.saveCurrentIdOt(sharedPrefs, i.getOtId());
  }

  @Override public Intervention getIntervention() {
    return intervention;
  }

  /**
   * Reloads only when asked, when the field is null and prefs are injected; an id of 0 or less
   * under "currentIdOt" means none. A loaded intervention is cached in the field, so later plain
   * getIntervention calls return it.
   */
  @Override public Intervention getIntervention(boolean getIfNull) {
    if (getIfNull && intervention == null && sharedPrefs != null) {
      int id = sharedPrefs.getInt("currentIdOt", 0);
      if (id > 0) {
        intervention = queryHelper.getIntervention(id);
      }
    }
    return intervention;
  }

  /**
   * Resets the separator and clears the right panel, including the sub-toolbar title, subtitle and
   * menu, before inflating the placeholder.
   */
  private void showNoInter() {
    // Shown either on planning being shown or being asked.
    currentScreen = Container.SCREEN_PLANNING;
    moveSubtoolbarSeparator(0);
    clearRightPanel();
    inflate(getContext(), R.layout.no_inter, rightPanel);
  }

  /**
   * SCREEN_OTHER has no case, so it is only recorded; SCREEN_INTERVENTION_AFFINAGE shows the same
   * intervention view but keeps its own id in currentScreen.
   */
  @Override public void show(int screen) {
    currentScreen = screen;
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

  /**
   * With the about view shown, back returns to the intervention if one exists and is always
   * consumed. From config, it is consumed only when a user is logged in, who then gets the
   * planning; otherwise false lets the caller quit. Every other case returns false.
   */
  @Override public boolean onBackPressed() {
    boolean b = false;
    if (rightPanel.getChildAt(0) instanceof AboutView) {
      if (intervention != null) {
        currentScreen = Container.SCREEN_INTERVENTION;
        showIntervention();
      }
      b = true;
    } else if (currentScreen == Container.SCREEN_CONFIG) {
      // Back from config : either go to planning or quit.
      b = queryHelper.hasLoggedUser();
      if (b) {
        showPlanning();
      }
    }
    return b;
  }

  /**
   * Casts the right panel's first child, so this throws ClassCastException when that child is not
   * a TabView, and returns null when the panel is empty.
   */
  @Override public TabView giveTabView() {
    return (TabView) rightPanel.getChildAt(0);
  }

  /**
   * lastForm is 0 unless the right panel currently holds a TabView, in which case its last item
   * position is saved.
   */
  @Override protected Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState saved = new SavedState(superState);
    saved.screen = currentScreen;
    saved.intervention = intervention;
    saved.lastForm = 0;
    if (rightPanel.getChildAt(0) instanceof TabView) {
      saved.lastForm = ((TabView) rightPanel.getChildAt(0)).getLastItemPosition();
    }
    return saved;
  }

  /**
   * For an intervention screen, showPlanning posts showIntervention 800 ms later, and lastForm is
   * assigned before that post runs, so the restored tab is still used.
   */
  @Override protected void onRestoreInstanceState(Parcelable state) {
    SavedState saved = (SavedState) state;
    super.onRestoreInstanceState(saved.getSuperState());
    intervention = saved.intervention;
    int screen = saved.screen;
    if (screen == Container.SCREEN_INTERVENTION) {
      // Cannot directly re-open a form w/out the planning displayed.
      showPlanning();
      lastForm = saved.lastForm;
    } else {
      show(screen);
    }
  }

  @Override public int getCurrentScreen() {
    return currentScreen;
  }

  /**
   * The spinner is removed only if the toolbar is its parent; both panels are cleared before
   * switching to single pane, and the config is inflated into the right panel.
   */
  @SuppressLint("InflateParams") private void showConfig() {
    currentScreen = Container.SCREEN_CONFIG;
    getActivity().getFeedbackUtil().dismissMessages();
    if(spinner != null){
      if(spinner.getParent() == toolbar)toolbar.removeView(spinner);
    }
    clearLeftPanel();
    clearRightPanel();
    setDualPane(false);
    inflate(getContext(), R.layout.config, rightPanel);
    // Hide chat icon
    getActivity().hideChat();
  }

  /**
   * The spinner is detached from any current parent before being added at index 0 of the toolbar,
   * because addView throws when the view already has a parent. showNoInter resets the right panel
   * and the screen; if an intervention is kept, the screen is set to it and its view is shown 800
   * ms later.
   */
  private void showPlanning() {
    currentScreen = Container.SCREEN_PLANNING;
    setDualPane(true);
    clearLeftPanel();

    setToolbar();
    ensureSpinner();
    ViewGroup parent = (ViewGroup) spinner.getParent();
    if (parent != null) {
      parent.removeView(spinner);
    }
    toolbar.addView(spinner, 0);

    inflate(getContext(), R.layout.planning, leftPanel);
    showNoInter();
    // Unhide chat icon
    getActivity().showChat();

    if (intervention != null) {
      currentScreen = Container.SCREEN_INTERVENTION;
      postDelayed(this::showIntervention, 800);
    }
  }

  /**
   * Removes only the first child, so each panel is expected to hold at most one view.
   */
  private void clearLeftPanel() {
    if (leftPanel.getChildCount() > 0) leftPanel.removeViewAt(0);
  }

  private void clearRightPanel() {
    subToolbar.setTitle(null);
    subToolbar.setSubtitle(null);
    subToolbar.getMenu().clear();

    if (rightPanel.getChildCount() > 0) rightPanel.removeViewAt(0);
  }

  /**
   * Requires an intervention and a titles array with at least two entries (title, then subtitle).
   * After inflating the tab layout it posts a ShowTabEvent; for example lastForm 7 gives position
   * 1.
   */
  private void showIntervention() {
    if (intervention == null) throw new IllegalArgumentException("Intervention is null");

    setDualPane(true);
    moveSubtoolbarSeparator(48);
    clearRightPanel();
    String[] titles = intervention.getTitles();
    subToolbar.setTitle(titles[0]);
    subToolbar.setSubtitle(titles[1]);
    inflate(getContext(), R.layout.tab, rightPanel);
    // Tab position depends on the last shown form.
    int position = 0;
    switch (lastForm) {
      case 7:
        position = 1;
        break;
      case 6:
        position = 2;
        break;
    }
    RxBus.instance().post(new ShowTabEvent(lastForm, position));
  }

  /**
   * Converts dp to pixels and changes the top margin in place without requesting a layout itself.
   */
  private void moveSubtoolbarSeparator(int dp) {
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subToolbarSep.getLayoutParams();
    lp.topMargin = AndroidUtils.dpToPx(getActivity(), dp);
  }

  @Override public void showRateDialog() {
    DialogUtil.show(new RateDialog(), getActivity().getSupportFragmentManager());
  }

  /**
   * Shown only while the activity preference named by the popup id is false, which is also the
   * default when the key is absent.
   */
  @Override public void showEventRateDialog(Constants.EvenementialPopup evenementialPopup) {
    if (!getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean(evenementialPopup.id, false)) {
      EventRateDialog eventRateDialog = new EventRateDialog();
      Bundle args = new Bundle();
      args.putSerializable("evenementialpopup", evenementialPopup);
      eventRateDialog.setArguments(args);
      DialogUtil.show(eventRateDialog, getActivity().getSupportFragmentManager());
    }
  }

  @Override public void showNews(News news) {
    NewsDialog newsDialog = new NewsDialog();
    Bundle args = new Bundle();
    args.putSerializable("news", news);
    newsDialog.setArguments(args);
    DialogUtil.show(newsDialog, getActivity().getSupportFragmentManager());
  }

  @Override public void showDeprecatedAndroidVersion() {
    DialogUtil.show(new DeprecatedAndroidVersionDialog(), getActivity().getSupportFragmentManager());
  }

  /**
   * Overrides the default release note view with the dialog_view_release_note layout.
   */
  @Override public void showReleaseNote(){
    showResAsked(R.layout.dialog_view_release_note, R.string.release_note_view_title);
  }

  @Override
  public void showDatePicker(DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
    new DatePickerDialog(getContext(), listener, year, month, day).show();
  }

  @Override
  public void showTimePicker(TimePickerDialog.OnTimeSetListener listener, int hour, int min) {
    // The true argument selects the 24-hour format.
    new TimePickerDialog(getContext(), listener, hour, min, true).show();
  }

  @Override
  public void showCustomTimePicker(TimePickerDialog.OnTimeSetListener listener, int hour, int min) {
    new CustomTimePickerDialog(getActivity(), listener, hour, min).show(getActivity().getSupportFragmentManager(), null);
  }

  /**
   * Creates the spinner once, with the toolbar's context, start and bottom gravity, a 16 dp bottom
   * margin and the toolbar_spinner id; later calls return the same instance.
   */
  public Spinner ensureSpinner() {
    if (spinner == null) {
      spinner = new AppCompatSpinner(toolbar.getContext());
      Toolbar.LayoutParams lp =
              new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT,
                      Gravity.START | Gravity.BOTTOM);
      spinner.setId(R.id.toolbar_spinner);
      lp.bottomMargin = AndroidUtils.dpToPx(getActivity(), 16);
      spinner.setLayoutParams(lp);
    }
    return spinner;
  }

  /**
   * Returns the context as the hosting activity.
   * @return the Activity
   */
  @Override public MainActivity getActivity() {
    return (MainActivity) getContext();
  }

  @Override
  public boolean isMonitoringInternet() {
    return isMonitoringInternet;
  }

  @Override
  public void setMonitoringInternet() {
    isMonitoringInternet = true;
  }
}
