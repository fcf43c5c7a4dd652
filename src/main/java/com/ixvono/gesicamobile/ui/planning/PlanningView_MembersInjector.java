/*
 * Sets PlanningView's presenter field. injectMembers asks the provider for one presenter per call
 * and stores it through injectPresenter, which assigns the field directly.
 */
package com.ixvono.gesicamobile.ui.planning;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanningView_MembersInjector implements MembersInjector<PlanningView> {
  private final Provider<PlanningPresenter> presenterProvider;

  public PlanningView_MembersInjector(Provider<PlanningPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PlanningView> create(
      Provider<PlanningPresenter> presenterProvider) {
    return new PlanningView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PlanningView instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Overwrites any earlier presenter without calling dropView on it.
   */
  public static void injectPresenter(PlanningView instance, PlanningPresenter presenter) {
    instance.presenter = presenter;
  }
}
