/*
 * Dagger member injector for PortraitContainer. injectMembers pulls one QueryHelper and one
 * SharedPreferences from the providers and assigns them to the container's package-visible fields.
 * The static inject methods each set one field directly, and create builds an injector from the
 * two providers.
 */
package com.ixvono.gesicamobile.ui.common;

import android.content.SharedPreferences;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PortraitContainer_MembersInjector implements MembersInjector<PortraitContainer> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<SharedPreferences> sharedPrefsProvider;

  public PortraitContainer_MembersInjector(Provider<QueryHelper> queryHelperProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  public static MembersInjector<PortraitContainer> create(
      Provider<QueryHelper> queryHelperProvider, Provider<SharedPreferences> sharedPrefsProvider) {
    return new PortraitContainer_MembersInjector(queryHelperProvider, sharedPrefsProvider);
  }

  @Override
  public void injectMembers(PortraitContainer instance) {
    // The providers are queried on every injection, so their scoping decides whether instances are
    // shared.
    injectQueryHelper(instance, queryHelperProvider.get());
    injectSharedPrefs(instance, sharedPrefsProvider.get());
  }

  public static void injectQueryHelper(PortraitContainer instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectSharedPrefs(PortraitContainer instance,
      SharedPreferences sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }
}
