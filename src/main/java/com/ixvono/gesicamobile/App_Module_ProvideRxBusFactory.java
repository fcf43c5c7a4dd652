/*
 * Dagger Factory that returns whatever App.Module.provideRxBus gives, fetched again on each get().
 */
package com.ixvono.gesicamobile;

import com.ixvono.gesicamobile.data.model.event.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideRxBusFactory implements Factory<RxBus> {
  private final App.Module module;

  public App_Module_ProvideRxBusFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public RxBus get() {
    return provideRxBus(module);
  }

  public static App_Module_ProvideRxBusFactory create(App.Module module) {
    return new App_Module_ProvideRxBusFactory(module);
  }

  /**
   * The result of RxBus.instance() from the module is checked for null; a null throws
   * NullPointerException with this message.
   */
  public static RxBus provideRxBus(App.Module instance) {
    return Preconditions.checkNotNull(instance.provideRxBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
