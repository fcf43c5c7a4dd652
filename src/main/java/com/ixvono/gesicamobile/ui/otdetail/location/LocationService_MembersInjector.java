/*
 * Fills a LocationService that already exists. injectMembers takes one value from each of the four
 * providers and passes it to the matching static setter, which assigns the field. The static
 * setters can also be called alone to set a single field. The providers are read on every
 * injectMembers call, so whether two services share a dependency depends on how those providers
 * are scoped.
 */
package com.ixvono.gesicamobile.ui.otdetail.location;

import android.content.SharedPreferences;
import android.location.LocationManager;

import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Writes the four dependencies straight into LocationService fields, which therefore cannot be
 * private.
 */
public final class LocationService_MembersInjector implements MembersInjector<LocationService> {
  /**
   * A Provider is stored rather than a value, so nothing is obtained until injectMembers runs.
   */
  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<InfoPDA> infoPdaProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public LocationService_MembersInjector(Provider<LocationManager> locationManagerProvider,
      Provider<Networker> networkerProvider, Provider<InfoPDA> infoPdaProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.networkerProvider = networkerProvider;
    this.infoPdaProvider = infoPdaProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<LocationService> create(
      Provider<LocationManager> locationManagerProvider, Provider<Networker> networkerProvider,
      Provider<InfoPDA> infoPdaProvider, Provider<SharedPreferences> prefsProvider) {
    return new LocationService_MembersInjector(locationManagerProvider, networkerProvider, infoPdaProvider, prefsProvider);
  }

  @Override
  public void injectMembers(LocationService instance) {
    // The order of these calls does not matter, because each writes its own field and the
    // LocationService constructor reads none of them. Until they have run, postLocation and
    // requestCurrentLocation would meet null fields.
    injectLocationManager(instance, locationManagerProvider.get());
    injectNetworker(instance, networkerProvider.get());
    injectInfoPda(instance, infoPdaProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * The annotation ties this setter to the LocationService field it writes, named by its fully
   * qualified name.
   */
  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.location.LocationService.locationManager")
  public static void injectLocationManager(LocationService instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.location.LocationService.networker")
  public static void injectNetworker(LocationService instance, Networker networker) {
    instance.networker = networker;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.location.LocationService.infoPda")
  public static void injectInfoPda(LocationService instance, InfoPDA infoPda) {
    instance.infoPda = infoPda;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.location.LocationService.prefs")
  public static void injectPrefs(LocationService instance, SharedPreferences prefs) {
    // A second call replaces the prefs that postLocation reads for the syncFlagDisabled check.
    instance.prefs = prefs;
  }
}
