/*
 * Dagger Factory for App.Module.provideStyleUtil. Each get() calls the module, which constructs a
 * StyleUtil on the Application.
 */
package com.ixvono.gesicamobile;

import com.ixvono.gesicamobile.util.StyleUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideStyleUtilFactory implements Factory<StyleUtil> {
  private final App.Module module;

  public App_Module_ProvideStyleUtilFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public StyleUtil get() {
    return provideStyleUtil(module);
  }

  public static App_Module_ProvideStyleUtilFactory create(App.Module module) {
    return new App_Module_ProvideStyleUtilFactory(module);
  }

  /**
   * A null result throws NullPointerException with this message instead of being returned.
   */
  public static StyleUtil provideStyleUtil(App.Module instance) {
    return Preconditions.checkNotNull(instance.provideStyleUtil(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
