/*
 * Fills the dependencies of a CrfFormPresenter that already exists. injectMembers reads the six
 * providers stored at construction and passes each value to the matching
 * FormPresenter_MembersInjector helper. It never creates the presenter, so the caller owns
 * construction and must call injectMembers before the presenter uses any of these fields.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.util.XmlUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CrfFormPresenter_MembersInjector implements MembersInjector<CrfFormPresenter> {
  /**
   * Stored unresolved; each injectMembers call asks every provider again, so injecting one
   * instance twice repeats all six lookups.
   */
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<InfoPDA> infoPDAProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<XmlUtil> xmlUtilProvider;

  public CrfFormPresenter_MembersInjector(Provider<QueryHelper> queryHelperProvider,
      Provider<Jobs> jobsProvider, Provider<InfoPDA> infoPDAProvider,
      Provider<Networker> networkerProvider, Provider<RxBus> rxBusProvider,
      Provider<XmlUtil> xmlUtilProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.jobsProvider = jobsProvider;
    this.infoPDAProvider = infoPDAProvider;
    this.networkerProvider = networkerProvider;
    this.rxBusProvider = rxBusProvider;
    this.xmlUtilProvider = xmlUtilProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers depend only on that
   * interface.
   */
  public static MembersInjector<CrfFormPresenter> create(
      Provider<QueryHelper> queryHelperProvider, Provider<Jobs> jobsProvider,
      Provider<InfoPDA> infoPDAProvider, Provider<Networker> networkerProvider,
      Provider<RxBus> rxBusProvider, Provider<XmlUtil> xmlUtilProvider) {
    return new CrfFormPresenter_MembersInjector(queryHelperProvider, jobsProvider, infoPDAProvider, networkerProvider, rxBusProvider, xmlUtilProvider);
  }

  /**
   * Sets QueryHelper, Jobs, InfoPDA, Networker, RxBus and XmlUtil in that order. If a provider
   * throws, the sequence stops and the dependencies after it stay unset on the instance.
   */
  @Override
  public void injectMembers(CrfFormPresenter instance) {
    FormPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    FormPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    FormPresenter_MembersInjector.injectInfoPDA(instance, infoPDAProvider.get());
    FormPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    FormPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    FormPresenter_MembersInjector.injectXmlUtil(instance, xmlUtilProvider.get());
  }
}
