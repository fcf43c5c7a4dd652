/*
 * Sets the six FormPresenter fields on a DiFiFormPresenter that was built elsewhere. It pulls one
 * value from each stored provider when injectMembers is called and hands it to the
 * FormPresenter_MembersInjector setter for that field.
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

public final class DiFiFormPresenter_MembersInjector implements MembersInjector<DiFiFormPresenter> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<InfoPDA> infoPDAProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<XmlUtil> xmlUtilProvider;

  public DiFiFormPresenter_MembersInjector(Provider<QueryHelper> queryHelperProvider,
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
   * Static entry point that does the same as the constructor; the six providers must be given in
   * the same order.
   */
  public static MembersInjector<DiFiFormPresenter> create(Provider<QueryHelper> queryHelperProvider,
      Provider<Jobs> jobsProvider, Provider<InfoPDA> infoPDAProvider,
      Provider<Networker> networkerProvider, Provider<RxBus> rxBusProvider,
      Provider<XmlUtil> xmlUtilProvider) {
    return new DiFiFormPresenter_MembersInjector(queryHelperProvider, jobsProvider, infoPDAProvider, networkerProvider, rxBusProvider, xmlUtilProvider);
  }

  @Override
  public void injectMembers(DiFiFormPresenter instance) {
    // The order of these calls does not matter to the presenter, since each sets an independent
    // field and none of them reads another.
    FormPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    FormPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    FormPresenter_MembersInjector.injectInfoPDA(instance, infoPDAProvider.get());
    FormPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    FormPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    FormPresenter_MembersInjector.injectXmlUtil(instance, xmlUtilProvider.get());
  }
}
