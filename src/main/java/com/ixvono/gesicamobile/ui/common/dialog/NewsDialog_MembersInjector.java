/*
 * Members injector for NewsDialog with two providers, one for SharedPreferences and one for
 * ReleaseNotesAdapter. injectMembers fetches from each and assigns the package-visible fields
 * through the static helpers, preferences first and then the adapter. NewsDialog runs it in
 * onCreateDialog, before it uses either field.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import android.content.SharedPreferences;

import com.ixvono.gesicamobile.ui.releasenote.ReleaseNotesAdapter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class NewsDialog_MembersInjector implements MembersInjector<NewsDialog> {
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<ReleaseNotesAdapter> adapterProvider;

  /**
   * Providers are stored as they are and queried only when injection happens.
   */
  public NewsDialog_MembersInjector(Provider<SharedPreferences> prefsProvider,
      Provider<ReleaseNotesAdapter> adapterProvider) {
    this.prefsProvider = prefsProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<NewsDialog> create(Provider<SharedPreferences> prefsProvider,
      Provider<ReleaseNotesAdapter> adapterProvider) {
    return new NewsDialog_MembersInjector(prefsProvider, adapterProvider);
  }

  @Override
  public void injectMembers(NewsDialog instance) {
    // Each injection queries both providers again; whether a dialog gets a shared or a new adapter
    // depends on the binding.
    injectPrefs(instance, prefsProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.common.dialog.NewsDialog.prefs")
  public static void injectPrefs(NewsDialog instance, SharedPreferences prefs) {
    // Assigns the field directly, so it must stay visible to this package.
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.common.dialog.NewsDialog.adapter")
  public static void injectAdapter(NewsDialog instance, ReleaseNotesAdapter adapter) {
    instance.adapter = adapter;
  }
}
