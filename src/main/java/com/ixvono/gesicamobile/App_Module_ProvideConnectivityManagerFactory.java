/*
 * Turns App.Module.provideConnectivityManager into a Dagger Factory whose get() asks the module
 * again on each call.
 */
package com.ixvono.gesicamobile;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final App.Module module;

  public App_Module_ProvideConnectivityManagerFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(module);
  }

  public static App_Module_ProvideConnectivityManagerFactory create(App.Module module) {
    return new App_Module_ProvideConnectivityManagerFactory(module);
  }

  /**
   * getSystemService may return null. checkNotNull turns that into a NullPointerException with
   * this message rather than passing null on.
   */
  public static ConnectivityManager provideConnectivityManager(App.Module instance) {
    return Preconditions.checkNotNull(instance.provideConnectivityManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
