/*
 * Builds FcmHelper for Dagger in two steps: the constructor gets values from qhProvider and
 * spProvider, then FcmHelper_MembersInjector methods set queryHelper and prefs again from
 * queryHelperProvider and prefsProvider.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import android.content.SharedPreferences;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FcmHelper_Factory implements Factory<FcmHelper> {
  private final Provider<QueryHelper> qhProvider;

  private final Provider<SharedPreferences> spProvider;

  /**
   * Second QueryHelper source, used for field injection rather than for the constructor.
   */
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public FcmHelper_Factory(Provider<QueryHelper> qhProvider, Provider<SharedPreferences> spProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<SharedPreferences> prefsProvider) {
    this.qhProvider = qhProvider;
    this.spProvider = spProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public FcmHelper get() {
    // The field injection below overwrites what the constructor stored, so the helper ends up
    // holding the objects from queryHelperProvider and prefsProvider; each provider is called once
    // per get().
    FcmHelper instance = newInstance(qhProvider.get(), spProvider.get());
    FcmHelper_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    FcmHelper_MembersInjector.injectPrefs(instance, prefsProvider.get());
    return instance;
  }

  public static FcmHelper_Factory create(Provider<QueryHelper> qhProvider,
      Provider<SharedPreferences> spProvider, Provider<QueryHelper> queryHelperProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new FcmHelper_Factory(qhProvider, spProvider, queryHelperProvider, prefsProvider);
  }

  public static FcmHelper newInstance(QueryHelper qh, SharedPreferences sp) {
    return new FcmHelper(qh, sp);
  }
}
