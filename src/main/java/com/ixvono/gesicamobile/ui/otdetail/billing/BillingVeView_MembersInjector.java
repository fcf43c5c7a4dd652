/*
 * Sets BillingVeView's presenter field from a Provider: injectMembers asks the provider on each
 * call, and injectPresenter assigns a presenter the caller already holds.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingVeView_MembersInjector implements MembersInjector<BillingVeView> {
  private final Provider<BillingVePresenter> presenterProvider;

  public BillingVeView_MembersInjector(Provider<BillingVePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BillingVeView> create(Provider<BillingVePresenter> presenterProvider) {
    return new BillingVeView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BillingVeView instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BillingVeView instance, BillingVePresenter presenter) {
    // Works because presenter is package-private and this class is in the same package.
    instance.presenter = presenter;
  }
}
