/*
 * Sets the prefs and context fields of an existing Reporter: injectMembers reads each Provider
 * kept from the constructor and assigns the value through a static setter.
 */
package com.ixvono.gesicamobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Reporter_MembersInjector implements MembersInjector<Reporter> {
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Context> contextProvider;

  public Reporter_MembersInjector(Provider<SharedPreferences> prefsProvider,
      Provider<Context> contextProvider) {
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<Reporter> create(Provider<SharedPreferences> prefsProvider,
      Provider<Context> contextProvider) {
    return new Reporter_MembersInjector(prefsProvider, contextProvider);
  }

  /**
   * Providers are queried only here, once per call, so injecting two Reporters asks each provider
   * twice.
   */
  @Override
  public void injectMembers(Reporter instance) {
    injectPrefs(instance, prefsProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectPrefs(Reporter instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectContext(Reporter instance, Context context) {
    instance.context = context;
  }
}
