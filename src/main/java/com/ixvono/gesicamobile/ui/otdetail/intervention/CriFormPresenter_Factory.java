/*
 * Builds a CriFormPresenter on each get() call, first with its no-argument constructor and then by
 * filling six dependencies from the stored providers. The providers are kept unresolved and are
 * read only inside get(), so every call asks all six again. The order is fixed: construction comes
 * first, and each value is then passed through the FormPresenter_MembersInjector helpers.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.util.XmlUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CriFormPresenter_Factory implements Factory<CriFormPresenter> {
  /**
   * One provider per dependency; nothing is resolved until get() runs.
   */
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<InfoPDA> infoPDAProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<XmlUtil> xmlUtilProvider;

  public CriFormPresenter_Factory(Provider<QueryHelper> queryHelperProvider,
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

  @Override
  public CriFormPresenter get() {
    // The no-argument constructor runs before any dependency is set, so it cannot use them.
    CriFormPresenter instance = newInstance();
    // Same helper calls as the members injector, so both paths set the same six dependencies in
    // the same order.
    FormPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    FormPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    FormPresenter_MembersInjector.injectInfoPDA(instance, infoPDAProvider.get());
    FormPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    FormPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    FormPresenter_MembersInjector.injectXmlUtil(instance, xmlUtilProvider.get());
    // If a provider throws before this point, no instance is returned, so a partly injected
    // presenter never leaves get().
    return instance;
  }

  /**
   * Static alternative to the constructor that forwards the six providers unchanged and in order.
   */
  public static CriFormPresenter_Factory create(Provider<QueryHelper> queryHelperProvider,
      Provider<Jobs> jobsProvider, Provider<InfoPDA> infoPDAProvider,
      Provider<Networker> networkerProvider, Provider<RxBus> rxBusProvider,
      Provider<XmlUtil> xmlUtilProvider) {
    return new CriFormPresenter_Factory(queryHelperProvider, jobsProvider, infoPDAProvider, networkerProvider, rxBusProvider, xmlUtilProvider);
  }

  /**
   * Construction only, with no injection; a direct caller must inject the dependencies itself.
   */
  public static CriFormPresenter newInstance() {
    return new CriFormPresenter();
  }
}
