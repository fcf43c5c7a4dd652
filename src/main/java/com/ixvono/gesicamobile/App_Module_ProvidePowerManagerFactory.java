/*
 * Dagger Factory for App.Module.providePowerManager, which asks the Application for the power
 * service on each get().
 */
package com.ixvono.gesicamobile;

import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvidePowerManagerFactory implements Factory<PowerManager> {
  private final App.Module module;

  public App_Module_ProvidePowerManagerFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public PowerManager get() {
    return providePowerManager(module);
  }

  public static App_Module_ProvidePowerManagerFactory create(App.Module module) {
    return new App_Module_ProvidePowerManagerFactory(module);
  }

  /**
   * Throws NullPointerException with the message below when the lookup returns null.
   */
  public static PowerManager providePowerManager(App.Module instance) {
    return Preconditions.checkNotNull(instance.providePowerManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
