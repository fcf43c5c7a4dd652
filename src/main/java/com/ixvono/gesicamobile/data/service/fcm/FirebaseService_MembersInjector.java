/*
 * Fills the five collaborator fields of a FirebaseService that was created elsewhere: FcmHelper
 * plus the Itcd, Cim, Dad and InfoAlert event services. It does not build the service itself, so
 * injectMembers must run on the instance before any code reads those fields.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseService_MembersInjector implements MembersInjector<FirebaseService> {
  /**
   * One provider per field, kept so each injectMembers call can fetch the current objects.
   */
  private final Provider<FcmHelper> fcmHelperProvider;

  private final Provider<ItcdEventService> itcdEventServiceProvider;

  private final Provider<CimEventService> cimEventServiceProvider;

  private final Provider<DadEventService> dadEventServiceProvider;

  private final Provider<InfoAlertEventService> infoAlertEventServiceProvider;

  public FirebaseService_MembersInjector(Provider<FcmHelper> fcmHelperProvider,
      Provider<ItcdEventService> itcdEventServiceProvider,
      Provider<CimEventService> cimEventServiceProvider,
      Provider<DadEventService> dadEventServiceProvider,
      Provider<InfoAlertEventService> infoAlertEventServiceProvider) {
    this.fcmHelperProvider = fcmHelperProvider;
    this.itcdEventServiceProvider = itcdEventServiceProvider;
    this.cimEventServiceProvider = cimEventServiceProvider;
    this.dadEventServiceProvider = dadEventServiceProvider;
    this.infoAlertEventServiceProvider = infoAlertEventServiceProvider;
  }

  /**
   * Returns a new injector on each call; nothing is cached here.
   */
  public static MembersInjector<FirebaseService> create(Provider<FcmHelper> fcmHelperProvider,
      Provider<ItcdEventService> itcdEventServiceProvider,
      Provider<CimEventService> cimEventServiceProvider,
      Provider<DadEventService> dadEventServiceProvider,
      Provider<InfoAlertEventService> infoAlertEventServiceProvider) {
    return new FirebaseService_MembersInjector(fcmHelperProvider, itcdEventServiceProvider, cimEventServiceProvider, dadEventServiceProvider, infoAlertEventServiceProvider);
  }

  @Override
  public void injectMembers(FirebaseService instance) {
    // Each provider is called once per injection, so whether services are shared across instances
    // depends on provider scope; fields are written in declaration order, fcmHelper first.
    injectFcmHelper(instance, fcmHelperProvider.get());
    injectItcdEventService(instance, itcdEventServiceProvider.get());
    injectCimEventService(instance, cimEventServiceProvider.get());
    injectDadEventService(instance, dadEventServiceProvider.get());
    injectInfoAlertEventService(instance, infoAlertEventServiceProvider.get());
  }

  /**
   * The static setters allow one field to be set alone, without building an injector.
   */
  public static void injectFcmHelper(FirebaseService instance, FcmHelper fcmHelper) {
    instance.fcmHelper = fcmHelper;
  }

  public static void injectItcdEventService(FirebaseService instance,
      ItcdEventService itcdEventService) {
    instance.itcdEventService = itcdEventService;
  }

  public static void injectCimEventService(FirebaseService instance,
      CimEventService cimEventService) {
    instance.cimEventService = cimEventService;
  }

  public static void injectDadEventService(FirebaseService instance,
      DadEventService dadEventService) {
    instance.dadEventService = dadEventService;
  }

  public static void injectInfoAlertEventService(FirebaseService instance,
      InfoAlertEventService infoAlertEventService) {
    // Like the other setters, writes the field with no check and overwrites any earlier value.
    instance.infoAlertEventService = infoAlertEventService;
  }
}
