/*
 * Gives a ConfigView its presenter: injectMembers takes one ConfigPresenter from the provider and
 * assigns it to the view's package-visible field through injectPresenter. The provider is called
 * once per injection.
 */
package com.ixvono.gesicamobile.ui.config;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigView_MembersInjector implements MembersInjector<ConfigView> {
  private final Provider<ConfigPresenter> presenterProvider;

  public ConfigView_MembersInjector(Provider<ConfigPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ConfigView> create(
      Provider<ConfigPresenter> presenterProvider) {
    return new ConfigView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ConfigView instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ConfigView instance, ConfigPresenter presenter) {
    instance.presenter = presenter;
  }
}
