/*
 * Defines the contract shared by the screen containers. A container switches between numbered
 * screens, holds the current intervention, exposes the main toolbar and the sub-toolbar, and opens
 * the app's dialogs. The default methods are built on a few abstract accessors: setToolbar fills
 * the toolbar menu, then ensureMenuItems and addInternetMonitoring keep the reset item's enabled
 * state in step with connectivity, both through setReinitialisationMenuItemEnabled. The
 * isMonitoringInternet and setMonitoringInternet pair makes addInternetMonitoring register its
 * network callback at most once per container. SavedState carries the intervention, the screen and
 * the last form across view state saving.
 */
package com.ixvono.gesicamobile.ui.common;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.local.db.model.News;
import com.ixvono.gesicamobile.data.remote.response.SyncInfo;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.dialog.AndroidVersionForceeDialog;
import com.ixvono.gesicamobile.ui.common.dialog.AndroidVersionMiniDialog;
import com.ixvono.gesicamobile.ui.common.dialog.SupportDialog;
import com.ixvono.gesicamobile.ui.common.dialog.UpgradeDialog;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabView;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * Root view contract: manages the shown screen, the current intervention and the toolbars.
 */

public interface Container {
  /**
   * Screen ids 0 to 4, the only values listed in the Screen IntDef; they are stored as plain ints
   * in SavedState.
   */
  int SCREEN_PLANNING = 0;
  int SCREEN_CONFIG = 1;
  int SCREEN_INTERVENTION = 2;
  int SCREEN_OTHER = 3;
  int SCREEN_INTERVENTION_AFFINAGE = 4;

  /**
   * SOURCE retention means only lint checks that arguments match the five constants; at runtime
   * any int is accepted.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({SCREEN_PLANNING, SCREEN_CONFIG, SCREEN_INTERVENTION, SCREEN_OTHER, SCREEN_INTERVENTION_AFFINAGE}) @interface Screen {}

  void show(@Container.Screen int screen);

  /**
   * @return The current screen shown as one the SCREEN_ static values
   */
  @Container.Screen
  int getCurrentScreen();

  /**
   * @return true : action has been done / false : nothing done
   */
  boolean onBackPressed();

  Intervention getIntervention();
  /**
   * When getIfNull is true an implementation may reload the intervention instead of returning
   * null; LandscapeContainer reloads it from the id saved in shared preferences.
   */
  Intervention getIntervention(boolean getIfNull);

  void setIntervention(Intervention intervention);
  void resetIntervention();

  TabView giveTabView();

  Toolbar getToolbar();
  Toolbar getSubToolbar();

  MainActivity getActivity();
  /**
   * The setter takes no argument, so the flag can only be switched on; addInternetMonitoring reads
   * it as a once-only guard.
   */
  boolean isMonitoringInternet();
  void setMonitoringInternet();

  default void showUpgradeAvailable(SyncInfo info) {
    UpgradeDialog.show(getActivity(), info);
  }

  default void showAndroidVersionMini() {
    AndroidVersionMiniDialog.show(getActivity());
  }

  default void showAndroidVersionForcee(final Date dateForcage) {
    AndroidVersionForceeDialog.show(getActivity(),dateForcage);
  }

  /**
   * Builds a non-cancelable dialog on the UI thread, so it can be called from any thread; both
   * buttons end by finishing the activity, so either choice closes the current screen.
   */
  default void showMessageRedirection() {
    final MainActivity activity = getActivity();
    activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage(R.string.message_redirection_nouvelle_application).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The clipboard is filled before the other application is started, so the identifier is
        // already there when it opens.
        setIdentifiantInClipboard();
        startApplicationSogetrel();

        activity.finish();
      }

      private void setIdentifiantInClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The logged user's IMEI goes through AndroidUtils.encrypt before being copied, under the
        // clip label "identifiant".
        ClipData clip = ClipData.newPlainText( "identifiant", AndroidUtils.encrypt(activity.getLoggedUser().getImei()));
        clipboard.setPrimaryClip(clip);
      }

      private void startApplicationSogetrel() {
        // startActivity throws when no installed app handles this action; the broad catch then
        // opens the store page through ACTION_VIEW.
        try {
          activity.startActivity(new Intent("com.sogetrel.gesicamobile"));
        } catch (Exception ex) {
          activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sogetrel.gesicamobile")));
        }
      }
    }).setNegativeButton(R.string.cancel, (dialog, which) -> activity.finish()).show());
  }

  /**
   * The menu is cleared before inflating, so repeated calls do not duplicate items; the three
   * menus are added in this order, which sets the order of their items.
   */
  default void setToolbar() {
    Toolbar toolbar = getToolbar();
    if (toolbar != null) {
      // Add toolbar items.
      toolbar.getMenu().clear();
      toolbar.inflateMenu(R.menu.planning);
      toolbar.inflateMenu(R.menu.legend);
      toolbar.inflateMenu(R.menu.help);
      // Remove nav icon when inflating.
      toolbar.setNavigationIcon(null);
      toolbar.setNavigationOnClickListener(null);
      // The reset item only exists once the menus are inflated, so its state is synced after them.
      ensureMenuItems();

      addInternetMonitoring();
    }
  }

  /**
   * Checks connectivity now and again 3000 ms later on the main looper; each call posts its own
   * delayed check, so repeated calls (resume, window focus, toolbar setup) stack several checks.
   */
  default void ensureMenuItems() {
    setReinitialisationMenuItemEnabled(AndroidUtils.isNetworkAvailable(getActivity()));

    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      setReinitialisationMenuItemEnabled(AndroidUtils.isNetworkAvailable(getActivity()));
    }, 3000);
  }

  /**
   * Runs at most once per container thanks to the flag; below API 23 (M) nothing is registered and
   * only the checks from ensureMenuItems update the reset item.
   */
  default void addInternetMonitoring() {
    if (isMonitoringInternet()) return;
    setMonitoringInternet();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Asks for a network with internet capability over either Wi-Fi or cellular transport.
      NetworkRequest networkRequest = new NetworkRequest.Builder()
          .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
          .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();

      // These callbacks are not tied to the UI thread; setReinitialisationMenuItemEnabled posts
      // the actual change to it.
      ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(@NonNull Network network) {
          super.onAvailable(network);
          setReinitialisationMenuItemEnabled(true);
        }

        @Override
        public void onLost(@NonNull Network network) {
          super.onLost(network);
          setReinitialisationMenuItemEnabled(false);
        }
      };
      ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(ConnectivityManager.class);
      connectivityManager.requestNetwork(networkRequest, networkCallback);
      // Released with the activity, so that a recreated screen's container does not stay held.
      getActivity().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
        // Unregistering on ON_DESTROY drops the callback, and with it this container, when the
        // activity ends.
        if (event == Lifecycle.Event.ON_DESTROY) connectivityManager.unregisterNetworkCallback(networkCallback);
      });
    }
  }

  /**
   * Finds the reset item and changes it only when the toolbar, its menu and the item exist and its
   * state differs, which avoids needless posts; the change itself runs on the UI thread, and any
   * exception there is only printed.
   */
  default void setReinitialisationMenuItemEnabled(boolean enabled) {
    Toolbar toolbar = getToolbar();
    if (toolbar != null) {
      Menu menu = toolbar.getMenu();
      if (menu != null) {
        MenuItem menuItem = menu.findItem(R.id.reset);
        if (menuItem != null && menuItem.isEnabled() != enabled) {
          getActivity().runOnUiThread(() -> {
            try {
              menuItem.setEnabled(enabled);
            } catch (Exception e) {
              e.printStackTrace();
            }
          });
        }
      }
    }
  }

  default void onResume() {
    ensureMenuItems();
  }

  default void onWindowFocus() {
    ensureMenuItems();
  }

  /**
   * Returns true when the id is one of the six handled items; any other id returns false so the
   * caller can handle it.
   */
  default boolean menuClick(int itemId) {
    switch (itemId) {
      case R.id.apropos:
        showAbout();
        return true;
      case R.id.support:
        showSupport();
        return true;
      case R.id.release_note:
        showReleaseNote();
        return true;
      case R.id.geolocalisation:
        showGeolocalisation();
        return true;
      case R.id.attributs:
        showEmployeAttributs();
        return true;
      case R.id.rate:
        showRateDialog();
        return true;
    }

    return false;
  }

  /**
   * Records the dialog title under the "view" key with GesicaMobileMonitor, then shows a
   * cancelable dialog that inflates the given layout.
   */
  default void showResAsked(@LayoutRes int view, @StringRes int title) {
    GesicaMobileMonitor.update("view", getActivity().getString(title));
    new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setTitle(title).setView(view).setCancelable(true).show();
  }

  default void showAbout() {
    showResAsked(R.layout.about, R.string.about);
  }

  default void showSupport() {
    SupportDialog.show(getActivity());
  }

  default void showReleaseNote() {
    showResAsked(R.layout.view_news, R.string.release_note_view_title);
  }

  default void showEmployeAttributs() {
    showResAsked(R.layout.employe_attributs, R.string.attributs);
  }

  default void showGeolocalisation() {
    showResAsked(R.layout.geolocalisation, R.string.geolocalisation_view_title);
  }

  void showRateDialog();

  void showEventRateDialog(Constants.EvenementialPopup evenementialPopup);

  void showNews(News news);

  void showDeprecatedAndroidVersion();

  void showDatePicker(DatePickerDialog.OnDateSetListener listener, int year, int month, int day);
  void showTimePicker(TimePickerDialog.OnTimeSetListener listener, int hour, int min);
  void showCustomTimePicker(TimePickerDialog.OnTimeSetListener listener, int hour, int min);

  /**
   * Setting the APPEARING start delay to 0 makes children that appear start animating at once,
   * instead of after the default delay.
   */
  class Transition extends LayoutTransition {
    public Transition() {
      setStartDelay(APPEARING, 0);
    }
  }

  /**
   * The parcel holds the intervention (Serializable), then screen, then lastForm; the Parcel
   * constructor must read them in exactly the order writeToParcel writes them.
   */
  class SavedState extends View.BaseSavedState {
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
      @Override public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }

      @Override public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    /**
     * Written whole through Java serialization, so Intervention must stay Serializable.
     */
    Intervention intervention;
    int screen;
    int lastForm;

    SavedState(Parcelable superState) {
      super(superState);
    }

    private SavedState(Parcel in) {
      super(in);
      intervention = (Intervention) in.readSerializable();
      screen = in.readInt();
      lastForm = in.readInt();
    }

    @Override public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeSerializable(intervention);
      out.writeInt(screen);
      out.writeInt(lastForm);
    }
  }
}
