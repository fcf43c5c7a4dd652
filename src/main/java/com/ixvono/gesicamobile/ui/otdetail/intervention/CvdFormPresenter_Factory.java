/*
 * Builds a CvdFormPresenter on each get() call, first with its no-argument constructor and then by
 * filling six dependencies from the stored providers. The providers stay unresolved until get()
 * runs, and each call asks all six again. Construction always comes before injection, so the
 * presenter's constructor cannot use jobs or the other dependencies that menuClick relies on
 * later.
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

public final class CvdFormPresenter_Factory implements Factory<CvdFormPresenter> {
  /**
   * One provider per dependency, read only inside get().
   */
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<InfoPDA> infoPDAProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<XmlUtil> xmlUtilProvider;

  public CvdFormPresenter_Factory(Provider<QueryHelper> queryHelperProvider,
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
  public CvdFormPresenter get() {
    // The constructor takes no arguments; every dependency is still unset at this point.
    CvdFormPresenter instance = newInstance();
    // Same helper calls as the members injector, so every path sets the same six dependencies in
    // the same order.
    FormPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    FormPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    FormPresenter_MembersInjector.injectInfoPDA(instance, infoPDAProvider.get());
    FormPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    FormPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    FormPresenter_MembersInjector.injectXmlUtil(instance, xmlUtilProvider.get());
    // If a provider throws, this return is never reached, so a partly injected presenter never
    // leaves get().
    return instance;
  }

  /**
   * Static alternative to the constructor; the providers are forwarded unchanged and in order.
   */
  public static CvdFormPresenter_Factory create(Provider<QueryHelper> queryHelperProvider,
      Provider<Jobs> jobsProvider, Provider<InfoPDA> infoPDAProvider,
      Provider<Networker> networkerProvider, Provider<RxBus> rxBusProvider,
      Provider<XmlUtil> xmlUtilProvider) {
    return new CvdFormPresenter_Factory(queryHelperProvider, jobsProvider, infoPDAProvider, networkerProvider, rxBusProvider, xmlUtilProvider);
  }

  /**
   * Construction without injection; a direct caller must supply the six dependencies before
   * calling menuClick, which uses jobs.
   */
  public static CvdFormPresenter newInstance() {
    return new CvdFormPresenter();
  }
}
