/*
 * Creates InfoPDA through its no-arg constructor and then injects its two package-private fields
 * from the providers, so the object is complete only once get returns it.
 */
package com.ixvono.gesicamobile.data.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds InfoPDA with its no-arg constructor, then fills its fields from the providers.
 */
public final class InfoPDA_Factory implements Factory<InfoPDA> {
  private final Provider<Context> contextProvider;

  private final Provider<TelephonyManager> telephonyManagerProvider;

  public InfoPDA_Factory(Provider<Context> contextProvider,
      Provider<TelephonyManager> telephonyManagerProvider) {
    this.contextProvider = contextProvider;
    this.telephonyManagerProvider = telephonyManagerProvider;
  }

  @Override
  public InfoPDA get() {
    // The fields are set after construction, so the InfoPDA constructor cannot use context or
    // telephonyManager.
    InfoPDA instance = newInstance();
    // Each get asks both providers again, so repeated calls share instances only if the providers
    // return the same ones.
    instance.context = contextProvider.get();
    instance.telephonyManager = telephonyManagerProvider.get();
    return instance;
  }

  public static InfoPDA_Factory create(Provider<Context> contextProvider,
      Provider<TelephonyManager> telephonyManagerProvider) {
    return new InfoPDA_Factory(contextProvider, telephonyManagerProvider);
  }

  public static InfoPDA newInstance() {
    return new InfoPDA();
  }
}
