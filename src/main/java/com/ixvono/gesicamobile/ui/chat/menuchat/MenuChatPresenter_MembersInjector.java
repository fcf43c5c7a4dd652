/*
 * Writes the five dependencies of MenuChatPresenter straight into its package-visible fields.
 * injectMembers() pulls one value from each provider and hands it to the matching static inject
 * method. MenuChatPresenter_Factory calls those same static methods after building a presenter, so
 * they are the one place where each field is assigned. The fields are set in a fixed order (shared
 * preferences, inflater, query helper, jobs, bus), and no value is read back or checked.
 */
package com.ixvono.gesicamobile.ui.chat.menuchat;

import android.content.SharedPreferences;
import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuChatPresenter_MembersInjector implements MembersInjector<MenuChatPresenter> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<RxBus> rxBusProvider;

  /**
   * Keeps the providers without calling them; they are queried afresh on every injectMembers()
   * call.
   */
  public MenuChatPresenter_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LayoutInflater> inflaterProvider, Provider<QueryHelper> queryHelperProvider,
      Provider<Jobs> jobsProvider, Provider<RxBus> rxBusProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.inflaterProvider = inflaterProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.jobsProvider = jobsProvider;
    this.rxBusProvider = rxBusProvider;
  }

  /**
   * Returns the MembersInjector interface, so callers depend only on injectMembers().
   */
  public static MembersInjector<MenuChatPresenter> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LayoutInflater> inflaterProvider, Provider<QueryHelper> queryHelperProvider,
      Provider<Jobs> jobsProvider, Provider<RxBus> rxBusProvider) {
    return new MenuChatPresenter_MembersInjector(sharedPreferencesProvider, inflaterProvider, queryHelperProvider, jobsProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(MenuChatPresenter instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectInflater(instance, inflaterProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectJobs(instance, jobsProvider.get());
    injectRxBus(instance, rxBusProvider.get());
  }

  public static void injectSharedPreferences(MenuChatPresenter instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectInflater(MenuChatPresenter instance, LayoutInflater inflater) {
    instance.inflater = inflater;
  }

  public static void injectQueryHelper(MenuChatPresenter instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectJobs(MenuChatPresenter instance, Jobs jobs) {
    instance.jobs = jobs;
  }

  public static void injectRxBus(MenuChatPresenter instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
