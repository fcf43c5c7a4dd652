/*
 * Dagger Factory that builds an FcmHelper through App.Module.provideFcmHelper from a QueryHelper
 * and the SharedPreferences. The two dependencies are held as Provider fields, so each get() asks
 * them again and then calls the module.
 */
package com.ixvono.gesicamobile;

import android.content.SharedPreferences;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class App_Module_ProvideFcmHelperFactory implements Factory<FcmHelper> {
  private final App.Module module;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public App_Module_ProvideFcmHelperFactory(App.Module module, Provider<QueryHelper> queryHelperProvider, Provider<SharedPreferences> prefsProvider) {
    this.module = module;
    this.queryHelperProvider = queryHelperProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public FcmHelper get() {
    // QueryHelper is fetched before the preferences. Whether the same instances come back each
    // time depends on the providers passed to the constructor.
    return provideFcmHelper(module, queryHelperProvider.get(), prefsProvider.get());
  }

  public static App_Module_ProvideFcmHelperFactory create(App.Module module, Provider<QueryHelper> queryHelperProvider, Provider<SharedPreferences> prefsProvider) {
    return new App_Module_ProvideFcmHelperFactory(module, queryHelperProvider, prefsProvider);
  }

  /**
   * Lets callers that already hold both dependencies skip the providers. A null from the module
   * throws NullPointerException.
   */
  public static FcmHelper provideFcmHelper(App.Module instance, QueryHelper queryHelper, SharedPreferences prefs) {
    return Preconditions.checkNotNull(instance.provideFcmHelper(queryHelper, prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
