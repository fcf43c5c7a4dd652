/*
 * Dagger Factory that builds a Networker through App.Module.provideNetworker from
 * SharedPreferences, ConnectivityManager and QueryHelper. Each dependency is held as a Provider
 * and read only when get() runs, so constructing this factory builds none of them.
 */
package com.ixvono.gesicamobile;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class App_Module_ProvideNetworkerFactory implements Factory<Networker> {
  private final App.Module module;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  public App_Module_ProvideNetworkerFactory(App.Module module, Provider<SharedPreferences> prefsProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<QueryHelper> queryHelperProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.queryHelperProvider = queryHelperProvider;
  }

  @Override
  public Networker get() {
    // The providers are read in order: preferences, connectivity manager, then query helper.
    // Depending on the providers given, the first get() may therefore build QueryHelper and,
    // through it, DbHelper.
    return provideNetworker(module, prefsProvider.get(), connectivityManagerProvider.get(), queryHelperProvider.get());
  }

  public static App_Module_ProvideNetworkerFactory create(App.Module module, Provider<SharedPreferences> prefsProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<QueryHelper> queryHelperProvider) {
    return new App_Module_ProvideNetworkerFactory(module, prefsProvider, connectivityManagerProvider, queryHelperProvider);
  }

  /**
   * The module's result is checked for null; a null throws NullPointerException with the message
   * below.
   */
  public static Networker provideNetworker(App.Module instance, SharedPreferences prefs, ConnectivityManager connectivityManager, QueryHelper queryHelper) {
    return Preconditions.checkNotNull(instance.provideNetworker(prefs, connectivityManager, queryHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
