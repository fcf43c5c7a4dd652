/*
 * Builds a CrfFormPresenter on each get() call, first with its no-argument constructor and then by
 * filling six dependencies from the providers it was given. The providers are kept unresolved and
 * are asked for values only inside get(), so every call repeats all six lookups. The order is
 * fixed: the object exists before any dependency is set, and each value goes through the
 * FormPresenter_MembersInjector helpers.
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

public final class CrfFormPresenter_Factory implements Factory<CrfFormPresenter> {
  /**
   * One provider per dependency; none is read until get() runs, so building the factory resolves
   * nothing.
   */
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<InfoPDA> infoPDAProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<XmlUtil> xmlUtilProvider;

  public CrfFormPresenter_Factory(Provider<QueryHelper> queryHelperProvider,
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
  public CrfFormPresenter get() {
    // The constructor takes no arguments, so none of the six dependencies is set yet; code in that
    // constructor cannot use them.
    CrfFormPresenter instance = newInstance();
    // These are the same helper calls the members injector makes, so both paths set the same six
    // dependencies in the same order.
    FormPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    FormPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    FormPresenter_MembersInjector.injectInfoPDA(instance, infoPDAProvider.get());
    FormPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    FormPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    FormPresenter_MembersInjector.injectXmlUtil(instance, xmlUtilProvider.get());
    // If any provider throws, no instance is returned, so a half-injected presenter never escapes
    // get().
    return instance;
  }

  /**
   * Static alternative to the constructor; the six providers pass through unchanged and in the
   * same order.
   */
  public static CrfFormPresenter_Factory create(Provider<QueryHelper> queryHelperProvider,
      Provider<Jobs> jobsProvider, Provider<InfoPDA> infoPDAProvider,
      Provider<Networker> networkerProvider, Provider<RxBus> rxBusProvider,
      Provider<XmlUtil> xmlUtilProvider) {
    return new CrfFormPresenter_Factory(queryHelperProvider, jobsProvider, infoPDAProvider, networkerProvider, rxBusProvider, xmlUtilProvider);
  }

  /**
   * Plain construction with no injection; a caller using it directly must inject the dependencies
   * afterwards.
   */
  public static CrfFormPresenter newInstance() {
    return new CrfFormPresenter();
  }
}
