/*
 * Sets queryHelper and prefs on an FcmHelper that already exists; FcmHelper_Factory calls the
 * static setters right after construction, replacing the constructor's values.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import android.content.SharedPreferences;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FcmHelper_MembersInjector implements MembersInjector<FcmHelper> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public FcmHelper_MembersInjector(Provider<QueryHelper> queryHelperProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<FcmHelper> create(Provider<QueryHelper> queryHelperProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new FcmHelper_MembersInjector(queryHelperProvider, prefsProvider);
  }

  @Override
  public void injectMembers(FcmHelper instance) {
    // Reads each provider once per call; calling it again on the same helper replaces both fields.
    injectQueryHelper(instance, queryHelperProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectQueryHelper(FcmHelper instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  /**
   * Assigns directly with no check, so a null from the provider leaves prefs null.
   */
  public static void injectPrefs(FcmHelper instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
