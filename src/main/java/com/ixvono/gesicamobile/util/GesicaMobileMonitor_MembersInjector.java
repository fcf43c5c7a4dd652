/*
 * Fills the three injected fields of a GesicaMobileMonitor after it is constructed. injectMembers
 * takes one value from each provider and assigns it through the matching static setter. The
 * monitor's constructor already publishes itself as the static instance, so until this runs,
 * connected() finds a null infoPDA and skips the device entry.
 */
package com.ixvono.gesicamobile.util;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GesicaMobileMonitor_MembersInjector implements MembersInjector<GesicaMobileMonitor> {
  private final Provider<FcmHelper> fcmHelperProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<InfoPDA> infoPDAProvider;

  public GesicaMobileMonitor_MembersInjector(Provider<FcmHelper> fcmHelperProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<InfoPDA> infoPDAProvider) {
    this.fcmHelperProvider = fcmHelperProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.infoPDAProvider = infoPDAProvider;
  }

  public static MembersInjector<GesicaMobileMonitor> create(Provider<FcmHelper> fcmHelperProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<InfoPDA> infoPDAProvider) {
    return new GesicaMobileMonitor_MembersInjector(fcmHelperProvider, queryHelperProvider, infoPDAProvider);
  }

  /**
   * Each call takes fresh values from the providers, so injecting the same monitor twice replaces
   * its fields with whatever the providers give at that moment.
   */
  @Override
  public void injectMembers(GesicaMobileMonitor instance) {
    injectFcmHelper(instance, fcmHelperProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectInfoPDA(instance, infoPDAProvider.get());
  }

  public static void injectFcmHelper(GesicaMobileMonitor instance, FcmHelper fcmHelper) {
    instance.fcmHelper = fcmHelper;
  }

  public static void injectQueryHelper(GesicaMobileMonitor instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  /**
   * From then on, connected() adds the device model to the logged state.
   */
  public static void injectInfoPDA(GesicaMobileMonitor instance, InfoPDA infoPDA) {
    instance.infoPDA = infoPDA;
  }
}
