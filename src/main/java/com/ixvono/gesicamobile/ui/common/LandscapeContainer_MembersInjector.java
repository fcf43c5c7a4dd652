/*
 * Fills the two injected fields of a LandscapeContainer from providers. injectMembers takes a
 * value from each provider and assigns the query helper first, then the preferences, while the
 * static helpers set a single field directly.
 */
package com.ixvono.gesicamobile.ui.common;

import android.content.SharedPreferences;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LandscapeContainer_MembersInjector
    implements MembersInjector<LandscapeContainer> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<SharedPreferences> sharedPrefsProvider;

  public LandscapeContainer_MembersInjector(Provider<QueryHelper> queryHelperProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  public static MembersInjector<LandscapeContainer> create(Provider<QueryHelper> queryHelperProvider,
      Provider<SharedPreferences> sharedPrefsProvider) {
    return new LandscapeContainer_MembersInjector(queryHelperProvider, sharedPrefsProvider);
  }

  /**
   * Called from the LandscapeContainer constructor through the activity component, before the view
   * is inflated.
   */
  @Override
  public void injectMembers(LandscapeContainer instance) {
    injectQueryHelper(instance, queryHelperProvider.get());
    injectSharedPrefs(instance, sharedPrefsProvider.get());
  }

  public static void injectQueryHelper(LandscapeContainer instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectSharedPrefs(LandscapeContainer instance, SharedPreferences sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }
}
