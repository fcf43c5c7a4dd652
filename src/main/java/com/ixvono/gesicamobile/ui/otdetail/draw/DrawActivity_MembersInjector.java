/*
 * Fills DrawActivity's two injected fields from providers. injectMembers calls get() on the
 * Reporter provider and then on the SharedPreferences provider, and assigns each result directly
 * to the package-private field through the static helpers, which can also be called on their own.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.content.SharedPreferences;

import com.ixvono.gesicamobile.util.Reporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DrawActivity_MembersInjector implements MembersInjector<DrawActivity> {
  private final Provider<Reporter> reporterProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public DrawActivity_MembersInjector(Provider<Reporter> reporterProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.reporterProvider = reporterProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<DrawActivity> create(Provider<Reporter> reporterProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new DrawActivity_MembersInjector(reporterProvider, prefsProvider);
  }

  @Override
  public void injectMembers(DrawActivity instance) {
    // Each call asks the providers again, so whether instances are shared depends on how they were
    // bound.
    injectReporter(instance, reporterProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectReporter(DrawActivity instance, Reporter reporter) {
    instance.reporter = reporter;
  }

  public static void injectPrefs(DrawActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
