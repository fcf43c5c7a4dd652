/*
 * Sets the inflater field of an existing InterventionDateAdapter from a provider. The static
 * injectInflater method assigns the package-private field directly.
 */
package com.ixvono.gesicamobile.ui.planning;

import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InterventionDateAdapter_MembersInjector
          implements MembersInjector<InterventionDateAdapter> {
  private final Provider<LayoutInflater> inflaterProvider;

  public InterventionDateAdapter_MembersInjector(
      Provider<LayoutInflater> inflaterProvider) {
    this.inflaterProvider = inflaterProvider;
  }

  public static MembersInjector<InterventionDateAdapter> create(
      Provider<LayoutInflater> inflaterProvider) {
    return new InterventionDateAdapter_MembersInjector(inflaterProvider);
  }

  /**
   * Fetches one LayoutInflater from the provider on each call.
   */
  @Override
  public void injectMembers(InterventionDateAdapter instance) {
    injectInflater(instance, inflaterProvider.get());
  }

  public static void injectInflater(InterventionDateAdapter instance, LayoutInflater inflater) {
    instance.inflater = inflater;
  }
}
