/*
 * Writes six dependencies into the package-visible fields of an existing SynapsPresenter.
 * injectMembers takes one value from each provider and passes it to a static setter for that
 * field. SynapsPresenter_Factory.get calls the same setters right after construction, so a
 * factory-built presenter and an injected one get the same fields in the same order. Each setter
 * is a plain assignment with no check, so it overwrites any earlier value and stores null if a
 * provider returns it.
 */
package com.ixvono.gesicamobile.ui.otdetail.synaps;

import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SynapsPresenter_MembersInjector implements MembersInjector<SynapsPresenter> {
  // One provider per injected field; get() is called on each during every injectMembers call, not
  // at construction.
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<RxBus> rxBusProvider;

  public SynapsPresenter_MembersInjector(Provider<LayoutInflater> inflaterProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<Jobs> jobsProvider,
      Provider<AttachmentHelper> attachmentHelperProvider, Provider<Networker> networkerProvider,
      Provider<RxBus> rxBusProvider) {
    this.inflaterProvider = inflaterProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.jobsProvider = jobsProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
    this.networkerProvider = networkerProvider;
    this.rxBusProvider = rxBusProvider;
  }

  // Returns the interface type so callers depend only on MembersInjector and not on this class.
  public static MembersInjector<SynapsPresenter> create(Provider<LayoutInflater> inflaterProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<Jobs> jobsProvider,
      Provider<AttachmentHelper> attachmentHelperProvider, Provider<Networker> networkerProvider,
      Provider<RxBus> rxBusProvider) {
    return new SynapsPresenter_MembersInjector(inflaterProvider, queryHelperProvider, jobsProvider, attachmentHelperProvider, networkerProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(SynapsPresenter instance) {
    injectInflater(instance, inflaterProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectJobs(instance, jobsProvider.get());
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
    injectNetworker(instance, networkerProvider.get());
    injectRxBus(instance, rxBusProvider.get());
  }

  // The annotation names the fully qualified field this setter writes; the direct write needs
  // SynapsPresenter.inflater to be visible from this package.
  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsPresenter.inflater")
  public static void injectInflater(SynapsPresenter instance, LayoutInflater inflater) {
    instance.inflater = inflater;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsPresenter.queryHelper")
  public static void injectQueryHelper(SynapsPresenter instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsPresenter.jobs")
  public static void injectJobs(SynapsPresenter instance, Jobs jobs) {
    instance.jobs = jobs;
  }

  // Static so that the factory can set this field without building an injector instance.
  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsPresenter.attachmentHelper")
  public static void injectAttachmentHelper(SynapsPresenter instance,
      AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsPresenter.networker")
  public static void injectNetworker(SynapsPresenter instance, Networker networker) {
    instance.networker = networker;
  }

  // Set last, so during injection the presenter already holds its other five dependencies when
  // rxBus is written.
  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsPresenter.rxBus")
  public static void injectRxBus(SynapsPresenter instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
