/*
 * Dagger Factory for App.Module.provideGitlabClient. The module constructs a client on every call,
 * so each get() yields a new one.
 */
package com.ixvono.gesicamobile;

import com.ixvono.gesicamobile.data.remote.gitlab.GitlabClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideGitlabClientFactory implements Factory<GitlabClient> {
  private final App.Module module;

  public App_Module_ProvideGitlabClientFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public GitlabClient get() {
    return provideGitlabClient(module);
  }

  public static App_Module_ProvideGitlabClientFactory create(App.Module module) {
    return new App_Module_ProvideGitlabClientFactory(module);
  }

  /**
   * checkNotNull throws NullPointerException with this message if the module ever returns null.
   */
  public static GitlabClient provideGitlabClient(App.Module instance) {
    return Preconditions.checkNotNull(instance.provideGitlabClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
