/*
 * Dagger Factory for App.Module.provideInstallApkUtil. Each get() goes to the module, which
 * constructs a new InstallApkUtil.
 */
package com.ixvono.gesicamobile;

import com.ixvono.gesicamobile.util.InstallApkUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideInstallApkUtilFactory implements Factory<InstallApkUtil> {
  private final App.Module module;

  public App_Module_ProvideInstallApkUtilFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public InstallApkUtil get() {
    return provideInstallApkUtil(module);
  }

  public static App_Module_ProvideInstallApkUtilFactory create(App.Module module) {
    return new App_Module_ProvideInstallApkUtilFactory(module);
  }

  /**
   * The static form serves callers that hold a Module but no factory. A null result throws
   * NullPointerException.
   */
  public static InstallApkUtil provideInstallApkUtil(App.Module instance) {
    return Preconditions.checkNotNull(instance.provideInstallApkUtil(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
