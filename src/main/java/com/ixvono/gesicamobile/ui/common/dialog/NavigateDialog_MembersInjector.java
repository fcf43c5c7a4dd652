/*
 * Members injector for NavigateDialog. It holds one LocationService provider, and on injectMembers
 * it takes an instance from it and assigns it to the dialog's package-visible field. The
 * assignment goes through the static injectLocationService helper, which can also be called
 * directly with an instance.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import com.ixvono.gesicamobile.ui.otdetail.location.LocationService;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class NavigateDialog_MembersInjector implements MembersInjector<NavigateDialog> {
  private final Provider<LocationService> locationServiceProvider;

  public NavigateDialog_MembersInjector(Provider<LocationService> locationServiceProvider) {
    this.locationServiceProvider = locationServiceProvider;
  }

  /**
   * Static factory that just wraps the constructor.
   */
  public static MembersInjector<NavigateDialog> create(
      Provider<LocationService> locationServiceProvider) {
    return new NavigateDialog_MembersInjector(locationServiceProvider);
  }

  @Override
  public void injectMembers(NavigateDialog instance) {
    // The provider is read at each injection, so the binding's scope decides whether dialogs share
    // one service.
    injectLocationService(instance, locationServiceProvider.get());
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.common.dialog.NavigateDialog.locationService")
  public static void injectLocationService(NavigateDialog instance,
      LocationService locationService) {
    instance.locationService = locationService;
  }
}
