/*
 * Creates InterventionDateAdapter objects for dependency injection, setting the inflater field
 * through InterventionDateAdapter_MembersInjector. Each get call returns a new adapter.
 */
package com.ixvono.gesicamobile.ui.planning;

import android.view.LayoutInflater;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterventionDateAdapter_Factory
          implements Factory<InterventionDateAdapter> {
  private final Provider<LayoutInflater> inflaterProvider;

  public InterventionDateAdapter_Factory(
      Provider<LayoutInflater> inflaterProvider) {
    this.inflaterProvider = inflaterProvider;
  }

  @Override
  public InterventionDateAdapter get() {
    // newInstance leaves inflater null. getViewFormat needs it whenever there is no recycled view,
    // so injection has to come first.
    InterventionDateAdapter instance = newInstance();
    InterventionDateAdapter_MembersInjector.injectInflater(instance, inflaterProvider.get());
    return instance;
  }

  public static InterventionDateAdapter_Factory create(
      Provider<LayoutInflater> inflaterProvider) {
    return new InterventionDateAdapter_Factory(inflaterProvider);
  }

  public static InterventionDateAdapter newInstance() {
    return new InterventionDateAdapter();
  }
}
