/*
 * Fills the five injected fields of a NotificationHelper once it is constructed. A Provider for
 * each field is kept from the constructor. injectMembers asks each one for a value at injection
 * time and writes it through a static setter, which other code can also call to set a single
 * field. Direct field writes work because both classes share a package and the fields are
 * package-private.
 */
package com.ixvono.gesicamobile.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationHelper_MembersInjector implements MembersInjector<NotificationHelper> {
  /**
   * Providers are held rather than values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<PowerManager> powerManagerProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Context> contextProvider;

  public NotificationHelper_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PowerManager> powerManagerProvider, Provider<QueryHelper> queryHelperProvider,
      Provider<SharedPreferences> prefsProvider, Provider<Context> contextProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.powerManagerProvider = powerManagerProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<NotificationHelper> create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PowerManager> powerManagerProvider, Provider<QueryHelper> queryHelperProvider,
      Provider<SharedPreferences> prefsProvider, Provider<Context> contextProvider) {
    return new NotificationHelper_MembersInjector(notificationManagerProvider, powerManagerProvider, queryHelperProvider, prefsProvider, contextProvider);
  }

  /**
   * Each call queries every provider again, so whether two helpers share an object depends on each
   * provider's binding.
   */
  @Override
  public void injectMembers(NotificationHelper instance) {
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectPowerManager(instance, powerManagerProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectNotificationManager(NotificationHelper instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectPowerManager(NotificationHelper instance, PowerManager powerManager) {
    instance.powerManager = powerManager;
  }

  public static void injectQueryHelper(NotificationHelper instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectPrefs(NotificationHelper instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectContext(NotificationHelper instance, Context context) {
    instance.context = context;
  }
}
