/*
 * Builds MessageListPresenter objects. get() creates a presenter with its no-argument constructor
 * and then assigns seven dependencies from the held providers, among them a Networker, an
 * FcmHelper and an InterventionDateAdapter from the planning package. Each call returns a new
 * presenter, and whether dependencies are shared between presenters is up to the providers. Field
 * assignment goes through MessageListPresenter_MembersInjector's static methods, and the order of
 * those calls here matches injectMembers() there. Adding an injected field to the presenter
 * therefore means updating both classes.
 */
package com.ixvono.gesicamobile.ui.chat.message;

import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;
import com.ixvono.gesicamobile.ui.planning.InterventionDateAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageListPresenter_Factory implements Factory<MessageListPresenter> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<InterventionDateAdapter> interventionDateAdapterProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<FcmHelper> fcmHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<RxBus> rxBusProvider;

  /**
   * Stores the seven providers without calling them; nothing is resolved until get() runs.
   */
  public MessageListPresenter_Factory(Provider<LayoutInflater> inflaterProvider,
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

  @Override
  public MessageListPresenter get() {
    // newInstance() runs first, so the presenter's constructor cannot use any injected field; all
    // of them stay null until the calls below.
    MessageListPresenter instance = newInstance();
    // Every provider is called once per get(), so building one presenter triggers seven lookups.
    // If one of them throws, the partly filled instance is never returned.
    MessageListPresenter_MembersInjector.injectInflater(instance, inflaterProvider.get());
    MessageListPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    MessageListPresenter_MembersInjector.injectInterventionDateAdapter(instance, interventionDateAdapterProvider.get());
    MessageListPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    MessageListPresenter_MembersInjector.injectFcmHelper(instance, fcmHelperProvider.get());
    MessageListPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    MessageListPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static MessageListPresenter_Factory create(Provider<LayoutInflater> inflaterProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<InterventionDateAdapter> interventionDateAdapterProvider,
      Provider<Networker> networkerProvider, Provider<FcmHelper> fcmHelperProvider,
      Provider<Jobs> jobsProvider, Provider<RxBus> rxBusProvider) {
    return new MessageListPresenter_Factory(inflaterProvider, queryHelperProvider, interventionDateAdapterProvider, networkerProvider, fcmHelperProvider, jobsProvider, rxBusProvider);
  }

  /**
   * Builds a presenter without any injection, leaving all seven fields null.
   */
  public static MessageListPresenter newInstance() {
    return new MessageListPresenter();
  }
}
