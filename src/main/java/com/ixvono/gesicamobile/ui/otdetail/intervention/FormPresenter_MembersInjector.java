/*
 * Fills the six dependency fields of an already constructed FormPresenter: QueryHelper, Jobs,
 * InfoPDA, Networker, RxBus and XmlUtil. injectMembers reads each stored Provider once and passes
 * the result to a static setter that assigns the field directly. Because injection works on an
 * existing object, the presenter's own constructor runs before any of these fields is set and
 * cannot use them.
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

public final class FormPresenter_MembersInjector implements MembersInjector<FormPresenter> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<InfoPDA> infoPDAProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<XmlUtil> xmlUtilProvider;

  /**
   * Keeps the providers unresolved; values are fetched again from them on every injectMembers
   * call.
   */
  public FormPresenter_MembersInjector(
      Provider<QueryHelper> queryHelperProvider,
      Provider<Jobs> jobsProvider,
      Provider<InfoPDA> infoPDAProvider,
      Provider<Networker> networkerProvider,
      Provider<RxBus> rxBusProvider,
      Provider<XmlUtil> xmlUtilProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.jobsProvider = jobsProvider;
    this.infoPDAProvider = infoPDAProvider;
    this.networkerProvider = networkerProvider;
    this.rxBusProvider = rxBusProvider;
    this.xmlUtilProvider = xmlUtilProvider;
  }

  public static MembersInjector<FormPresenter> create(
      Provider<QueryHelper> queryHelperProvider,
      Provider<Jobs> jobsProvider,
      Provider<InfoPDA> infoPDAProvider,
      Provider<Networker> networkerProvider,
      Provider<RxBus> rxBusProvider,
      Provider<XmlUtil> xmlUtilProvider) {
    return new FormPresenter_MembersInjector(
        queryHelperProvider,
        jobsProvider,
        infoPDAProvider,
        networkerProvider,
        rxBusProvider,
        xmlUtilProvider);
  }

  @Override
  public void injectMembers(FormPresenter instance) {
    // Assignment follows a fixed order ending with xmlUtil. A provider that throws stops the
    // sequence and leaves the later fields as they were.
    injectQueryHelper(instance, queryHelperProvider.get());
    injectJobs(instance, jobsProvider.get());
    injectInfoPDA(instance, infoPDAProvider.get());
    injectNetworker(instance, networkerProvider.get());
    injectRxBus(instance, rxBusProvider.get());
    injectXmlUtil(instance, xmlUtilProvider.get());
  }

  /**
   * The static setters write the package-visible field directly with no null check, so they can be
   * used one at a time to set a single dependency.
   */
  public static void injectQueryHelper(FormPresenter instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectJobs(FormPresenter instance, Jobs jobs) {
    instance.jobs = jobs;
  }

  public static void injectInfoPDA(FormPresenter instance, InfoPDA infoPDA) {
    instance.infoPDA = infoPDA;
  }

  public static void injectNetworker(FormPresenter instance, Networker networker) {
    instance.networker = networker;
  }

  public static void injectRxBus(FormPresenter instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }

  public static void injectXmlUtil(FormPresenter instance, XmlUtil xmlUtil) {
    instance.xmlUtil = xmlUtil;
  }
}
