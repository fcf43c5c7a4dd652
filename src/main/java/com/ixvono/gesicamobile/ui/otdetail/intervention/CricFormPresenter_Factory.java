/*
 * Builds a CricFormPresenter on each get() call, first with its no-argument constructor and then
 * by filling six dependencies from the stored providers. Nothing is resolved when the factory is
 * built; every get() asks each provider again. Construction always comes before injection, and
 * each value is passed through the FormPresenter_MembersInjector helpers.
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

public final class CricFormPresenter_Factory implements Factory<CricFormPresenter> {
  /**
   * One provider per dependency, read only inside get().
   */
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<InfoPDA> infoPDAProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<XmlUtil> xmlUtilProvider;

  public CricFormPresenter_Factory(Provider<QueryHelper> queryHelperProvider,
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
  public CricFormPresenter get() {
    // The constructor takes no arguments and runs before injection, so the dependencies are unset
    // while it runs.
    CricFormPresenter instance = newInstance();
    // Same helper calls as the members injector, so factory-built and injector-filled presenters
    // get the same six dependencies in the same order.
    FormPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    FormPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    FormPresenter_MembersInjector.injectInfoPDA(instance, infoPDAProvider.get());
    FormPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    FormPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    FormPresenter_MembersInjector.injectXmlUtil(instance, xmlUtilProvider.get());
    // An exception from any provider prevents this return, so a partly injected presenter never
    // leaves get().
    return instance;
  }

  /**
   * Static alternative to the constructor; the providers are forwarded unchanged and in order.
   */
  public static CricFormPresenter_Factory create(Provider<QueryHelper> queryHelperProvider,
      Provider<Jobs> jobsProvider, Provider<InfoPDA> infoPDAProvider,
      Provider<Networker> networkerProvider, Provider<RxBus> rxBusProvider,
      Provider<XmlUtil> xmlUtilProvider) {
    return new CricFormPresenter_Factory(queryHelperProvider, jobsProvider, infoPDAProvider, networkerProvider, rxBusProvider, xmlUtilProvider);
  }

  /**
   * Construction without injection; a direct caller must inject the dependencies afterwards.
   */
  public static CricFormPresenter newInstance() {
    return new CricFormPresenter();
  }
}
