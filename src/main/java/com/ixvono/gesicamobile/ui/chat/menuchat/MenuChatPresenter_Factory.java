/*
 * Builds MenuChatPresenter objects for Dagger: get() creates a bare presenter through
 * newInstance() and then fills its five fields from the held providers, so each call returns a
 * new, fully populated instance. The field writes go through the static helpers of
 * MenuChatPresenter_MembersInjector, so this factory and that injector must be changed together
 * whenever the presenter's injected fields change.
 */
package com.ixvono.gesicamobile.ui.chat.menuchat;

import android.content.SharedPreferences;
import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuChatPresenter_Factory implements Factory<MenuChatPresenter> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<RxBus> rxBusProvider;

  /**
   * Only stores the providers and calls none of them; no dependency is created until get() runs.
   */
  public MenuChatPresenter_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LayoutInflater> inflaterProvider, Provider<QueryHelper> queryHelperProvider,
      Provider<Jobs> jobsProvider, Provider<RxBus> rxBusProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.inflaterProvider = inflaterProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.jobsProvider = jobsProvider;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public MenuChatPresenter get() {
    // newInstance() runs before any injection, so the presenter's constructor sees all five fields
    // as null.
    MenuChatPresenter instance = newInstance();
    // Every provider's get() is called on each get() of this factory, so whether presenters share
    // a dependency is decided by the providers, not here.
    MenuChatPresenter_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    MenuChatPresenter_MembersInjector.injectInflater(instance, inflaterProvider.get());
    MenuChatPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    MenuChatPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    MenuChatPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the five providers in the same order.
   */
  public static MenuChatPresenter_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LayoutInflater> inflaterProvider, Provider<QueryHelper> queryHelperProvider,
      Provider<Jobs> jobsProvider, Provider<RxBus> rxBusProvider) {
    return new MenuChatPresenter_Factory(sharedPreferencesProvider, inflaterProvider, queryHelperProvider, jobsProvider, rxBusProvider);
  }

  /**
   * Builds a presenter with no injection at all, leaving all five fields null.
   */
  public static MenuChatPresenter newInstance() {
    return new MenuChatPresenter();
  }
}
