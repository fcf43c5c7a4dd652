/*
 * Fills a BottomChatDrawer's shared preferences, query helper and event bus fields from three
 * Dagger Provider objects. injectMembers reads each provider once per call, in the order
 * preferences, query helper, bus. It passes each value to a static setter that assigns the field
 * directly, and those setters may also be used alone.
 */
package com.ixvono.gesicamobile.ui.chat;

import android.content.SharedPreferences;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BottomChatDrawer_MembersInjector implements MembersInjector<BottomChatDrawer> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<RxBus> rxBusProvider;

  public BottomChatDrawer_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<RxBus> rxBusProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<BottomChatDrawer> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<RxBus> rxBusProvider) {
    return new BottomChatDrawer_MembersInjector(sharedPreferencesProvider, queryHelperProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(BottomChatDrawer instance) {
    // If one of these get calls throws, the fields set before it remain assigned and the later
    // ones are left as they were.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectRxBus(instance, rxBusProvider.get());
  }

  /**
   * Stores the value without a null check, so the drawer's field must be reachable from this
   * package.
   */
  public static void injectSharedPreferences(BottomChatDrawer instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectQueryHelper(BottomChatDrawer instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectRxBus(BottomChatDrawer instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
