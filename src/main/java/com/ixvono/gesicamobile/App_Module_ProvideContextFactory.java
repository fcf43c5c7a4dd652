/*
 * Dagger Factory for App.Module.provideContext: every get() returns the module's Application,
 * checked for null.
 */
package com.ixvono.gesicamobile;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideContextFactory implements Factory<Context> {
  private final App.Module module;

  public App_Module_ProvideContextFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static App_Module_ProvideContextFactory create(App.Module module) {
    return new App_Module_ProvideContextFactory(module);
  }

  /**
   * A null from the module raises NullPointerException here instead of reaching the object being
   * built.
   */
  public static Context provideContext(App.Module instance) {
    return Preconditions.checkNotNull(instance.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
