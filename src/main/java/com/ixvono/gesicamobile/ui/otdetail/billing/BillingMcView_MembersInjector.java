/*
 * Sets the presenter field of a BillingMcView from its provider. BillingMcView's constructor
 * reaches it through the activity component, and injectPresenter assigns the field directly
 * without checks.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingMcView_MembersInjector implements MembersInjector<BillingMcView> {
  private final Provider<BillingMcPresenter> presenterProvider;

  public BillingMcView_MembersInjector(Provider<BillingMcPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BillingMcView> create(
      Provider<BillingMcPresenter> presenterProvider) {
    return new BillingMcView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BillingMcView instance) {
    // The provider is read again on each call.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BillingMcView instance, BillingMcPresenter presenter) {
    instance.presenter = presenter;
  }
}
