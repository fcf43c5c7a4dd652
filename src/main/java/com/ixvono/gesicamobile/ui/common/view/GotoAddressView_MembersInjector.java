/*
 * A Dagger-style member injector that fills GotoAddressView's locationService and reporter fields.
 * injectMembers takes one value from each provider and assigns it through the matching static
 * helper. The two helpers are public and static, so a value can also be set alone, outside a full
 * injection. A fresh get happens on every injectMembers call.
 */
package com.ixvono.gesicamobile.ui.common.view;

import com.ixvono.gesicamobile.ui.otdetail.location.LocationService;
import com.ixvono.gesicamobile.util.Reporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GotoAddressView_MembersInjector implements MembersInjector<GotoAddressView> {
  private final Provider<LocationService> locationServiceProvider;

  private final Provider<Reporter> reporterProvider;

  public GotoAddressView_MembersInjector(Provider<LocationService> locationServiceProvider,
      Provider<Reporter> reporterProvider) {
    this.locationServiceProvider = locationServiceProvider;
    this.reporterProvider = reporterProvider;
  }

  public static MembersInjector<GotoAddressView> create(
      Provider<LocationService> locationServiceProvider, Provider<Reporter> reporterProvider) {
    return new GotoAddressView_MembersInjector(locationServiceProvider, reporterProvider);
  }

  @Override
  public void injectMembers(GotoAddressView instance) {
    injectLocationService(instance, locationServiceProvider.get());
    injectReporter(instance, reporterProvider.get());
  }

  public static void injectLocationService(GotoAddressView instance,
      LocationService locationService) {
    instance.locationService = locationService;
  }

  public static void injectReporter(GotoAddressView instance, Reporter reporter) {
    instance.reporter = reporter;
  }
}
