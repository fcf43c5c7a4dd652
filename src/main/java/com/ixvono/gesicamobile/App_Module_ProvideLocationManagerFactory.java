/*
 * Dagger Factory that fetches the location service through App.Module.provideLocationManager on
 * every get().
 */
package com.ixvono.gesicamobile;

import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final App.Module module;

  public App_Module_ProvideLocationManagerFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public LocationManager get() {
    return provideLocationManager(module);
  }

  public static App_Module_ProvideLocationManagerFactory create(App.Module module) {
    return new App_Module_ProvideLocationManagerFactory(module);
  }

  /**
   * If getSystemService returns null, checkNotNull throws NullPointerException here with the
   * message below.
   */
  public static LocationManager provideLocationManager(App.Module instance) {
    return Preconditions.checkNotNull(instance.provideLocationManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
