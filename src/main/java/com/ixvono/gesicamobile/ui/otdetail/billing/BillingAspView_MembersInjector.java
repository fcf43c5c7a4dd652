/*
 * Sets the presenter field of a BillingAspView for Dagger. injectMembers asks the provider for a
 * presenter on each call and writes it straight into the package-private field through
 * injectPresenter.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingAspView_MembersInjector implements MembersInjector<BillingAspView> {
	private final Provider<BillingAspPresenter> presenterProvider;

	public BillingAspView_MembersInjector(Provider<BillingAspPresenter> presenterProvider) {
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<BillingAspView> create(
			Provider<BillingAspPresenter> presenterProvider) {
		return new BillingAspView_MembersInjector(presenterProvider);
	}

	@Override
	public void injectMembers(BillingAspView instance) {
		injectPresenter(instance, presenterProvider.get());
	}

	/**
	 * Static, so a presenter that is already in hand can be set without building an injector.
	 */
	public static void injectPresenter(BillingAspView instance, BillingAspPresenter presenter) {
		instance.presenter = presenter;
	}
}
