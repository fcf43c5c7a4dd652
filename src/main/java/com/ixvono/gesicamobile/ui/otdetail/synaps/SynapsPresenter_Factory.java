/*
 * Dagger factory that builds a SynapsPresenter with its no-argument constructor and then fills six
 * of its fields from the providers it was given. get() calls every provider once per call, so
 * whether instances are shared depends on each provider's binding. The field writes go through the
 * static setters of SynapsPresenter_MembersInjector, so both classes set the same fields in the
 * same order.
 */
package com.ixvono.gesicamobile.ui.otdetail.synaps;

import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class SynapsPresenter_Factory implements Factory<SynapsPresenter> {
  // Providers are stored, not values, so each get() call resolves all six dependencies again.
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<RxBus> rxBusProvider;

  public SynapsPresenter_Factory(Provider<LayoutInflater> inflaterProvider,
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

  @Override
  public SynapsPresenter get() {
    // The presenter is built before any dependency is set, so its constructor cannot see the six
    // fields; they stay null until the inject calls below run.
    SynapsPresenter instance = newInstance();
    // The order follows SynapsPresenter_MembersInjector.injectMembers, so a presenter built here
    // ends up like one injected there.
    SynapsPresenter_MembersInjector.injectInflater(instance, inflaterProvider.get());
    SynapsPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    SynapsPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    SynapsPresenter_MembersInjector.injectAttachmentHelper(instance, attachmentHelperProvider.get());
    SynapsPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    SynapsPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    return instance;
  }

  // Only wraps the six providers; none of them is queried until get() runs.
  public static SynapsPresenter_Factory create(Provider<LayoutInflater> inflaterProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<Jobs> jobsProvider,
      Provider<AttachmentHelper> attachmentHelperProvider, Provider<Networker> networkerProvider,
      Provider<RxBus> rxBusProvider) {
    return new SynapsPresenter_Factory(inflaterProvider, queryHelperProvider, jobsProvider, attachmentHelperProvider, networkerProvider, rxBusProvider);
  }

  // Returns a bare presenter with every injected field unset; a caller using it directly must
  // inject the members before use.
  public static SynapsPresenter newInstance() {
    return new SynapsPresenter();
  }
}
