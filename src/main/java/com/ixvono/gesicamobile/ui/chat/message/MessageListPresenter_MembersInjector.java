/*
 * Assigns MessageListPresenter's seven injected fields from providers. injectMembers() fetches one
 * value from each provider in a fixed order and passes it to the matching static setter.
 * MessageListPresenter_Factory uses those same setters after constructing a presenter, so each
 * field has exactly one assignment point. The setters write package-visible fields directly, which
 * requires this class to sit in the presenter's package.
 */
package com.ixvono.gesicamobile.ui.chat.message;

import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;
import com.ixvono.gesicamobile.ui.planning.InterventionDateAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageListPresenter_MembersInjector implements MembersInjector<MessageListPresenter> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<InterventionDateAdapter> interventionDateAdapterProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<FcmHelper> fcmHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<RxBus> rxBusProvider;

  /**
   * Only keeps the providers; they are queried afresh on each injectMembers() call.
   */
  public MessageListPresenter_MembersInjector(Provider<LayoutInflater> inflaterProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<InterventionDateAdapter> interventionDateAdapterProvider,
      Provider<Networker> networkerProvider, Provider<FcmHelper> fcmHelperProvider,
      Provider<Jobs> jobsProvider, Provider<RxBus> rxBusProvider) {
    this.inflaterProvider = inflaterProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.interventionDateAdapterProvider = interventionDateAdapterProvider;
    this.networkerProvider = networkerProvider;
    this.fcmHelperProvider = fcmHelperProvider;
    this.jobsProvider = jobsProvider;
    this.rxBusProvider = rxBusProvider;
  }

  /**
   * Returns the MembersInjector interface, so callers depend only on injectMembers().
   */
  public static MembersInjector<MessageListPresenter> create(Provider<LayoutInflater> inflaterProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<InterventionDateAdapter> interventionDateAdapterProvider,
      Provider<Networker> networkerProvider, Provider<FcmHelper> fcmHelperProvider,
      Provider<Jobs> jobsProvider, Provider<RxBus> rxBusProvider) {
    return new MessageListPresenter_MembersInjector(inflaterProvider, queryHelperProvider, interventionDateAdapterProvider, networkerProvider, fcmHelperProvider, jobsProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(MessageListPresenter instance) {
    injectInflater(instance, inflaterProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectInterventionDateAdapter(instance, interventionDateAdapterProvider.get());
    injectNetworker(instance, networkerProvider.get());
    injectFcmHelper(instance, fcmHelperProvider.get());
    injectJobs(instance, jobsProvider.get());
    injectRxBus(instance, rxBusProvider.get());
  }

  /**
   * A direct field write with no null check, so a null argument is stored as null.
   */
  public static void injectInflater(MessageListPresenter instance, LayoutInflater inflater) {
    instance.inflater = inflater;
  }

  public static void injectQueryHelper(MessageListPresenter instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  /**
   * Replaces any adapter the presenter already held with the given one.
   */
  public static void injectInterventionDateAdapter(MessageListPresenter instance,
      InterventionDateAdapter interventionDateAdapter) {
    instance.interventionDateAdapter = interventionDateAdapter;
  }

  public static void injectNetworker(MessageListPresenter instance, Networker networker) {
    instance.networker = networker;
  }

  public static void injectFcmHelper(MessageListPresenter instance, FcmHelper fcmHelper) {
    instance.fcmHelper = fcmHelper;
  }

  public static void injectJobs(MessageListPresenter instance, Jobs jobs) {
    instance.jobs = jobs;
  }

  public static void injectRxBus(MessageListPresenter instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
