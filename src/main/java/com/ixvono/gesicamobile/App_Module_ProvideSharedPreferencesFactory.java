/*
 * Dagger Factory over App.Module.provideSharedPreferences. Each get() asks the module, which opens
 * the preferences file named by Constants.PREFS in private mode.
 */
package com.ixvono.gesicamobile;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final App.Module module;

  public App_Module_ProvideSharedPreferencesFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  public static App_Module_ProvideSharedPreferencesFactory create(App.Module module) {
    return new App_Module_ProvideSharedPreferencesFactory(module);
  }

  /**
   * checkNotNull throws NullPointerException with the message below if the module returns null.
   */
  public static SharedPreferences provideSharedPreferences(App.Module instance) {
    return Preconditions.checkNotNull(instance.provideSharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
