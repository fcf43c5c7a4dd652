/*
 * Sets the two injected fields of a SplashActivity from Dagger providers. The constructor or
 * create keeps the providers. injectMembers asks each provider for a value on every call, the
 * query helper before the networker, and hands it to that field's static setter, which assigns it
 * directly. Either setter can also be called on its own to put a given value into one field.
 */
package com.ixvono.gesicamobile.ui;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<Networker> networkerProvider;

  public SplashActivity_MembersInjector(Provider<QueryHelper> queryHelperProvider,
      Provider<Networker> networkerProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.networkerProvider = networkerProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<QueryHelper> queryHelperProvider,
      Provider<Networker> networkerProvider) {
    return new SplashActivity_MembersInjector(queryHelperProvider, networkerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A fresh get() runs on every call, so whether two activities share one QueryHelper is set by
    // the provider's scoping, not by this class.
    injectQueryHelper(instance, queryHelperProvider.get());
    injectNetworker(instance, networkerProvider.get());
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.SplashActivity.queryHelper")
  public static void injectQueryHelper(SplashActivity instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.SplashActivity.networker")
  public static void injectNetworker(SplashActivity instance, Networker networker) {
    instance.networker = networker;
  }
}
