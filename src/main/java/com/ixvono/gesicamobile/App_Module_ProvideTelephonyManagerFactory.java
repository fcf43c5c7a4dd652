/*
 * Dagger factory that supplies a TelephonyManager from App.Module, calling the module's provider
 * method on each get with no caching here.
 */
package com.ixvono.gesicamobile;

import android.telephony.TelephonyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideTelephonyManagerFactory implements Factory<TelephonyManager> {
  private final App.Module module;

  public App_Module_ProvideTelephonyManagerFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public TelephonyManager get() {
    return provideTelephonyManager(module);
  }

  public static App_Module_ProvideTelephonyManagerFactory create(App.Module module) {
    return new App_Module_ProvideTelephonyManagerFactory(module);
  }

  public static TelephonyManager provideTelephonyManager(App.Module instance) {
    // Throws with this message if the module returns null, because the provider is not marked
    // @Nullable.
    return Preconditions.checkNotNull(instance.provideTelephonyManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
