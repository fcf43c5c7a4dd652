/*
 * Sets the presenter and inflater fields of a BillingListView for Dagger. injectMembers gets one
 * value from each provider on each call, presenter first, and writes them through the static
 * helpers, which assign the package-private fields directly.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingListView_MembersInjector implements MembersInjector<BillingListView> {
	private final Provider<BillingListPresenter> presenterProvider;

	private final Provider<LayoutInflater> inflaterProvider;

	public BillingListView_MembersInjector(Provider<BillingListPresenter> presenterProvider,
			Provider<LayoutInflater> inflaterProvider) {
		this.presenterProvider = presenterProvider;
		this.inflaterProvider = inflaterProvider;
	}

	public static MembersInjector<BillingListView> create(
			Provider<BillingListPresenter> presenterProvider,
			Provider<LayoutInflater> inflaterProvider) {
		return new BillingListView_MembersInjector(presenterProvider, inflaterProvider);
	}

	@Override
	public void injectMembers(BillingListView instance) {
		injectPresenter(instance, presenterProvider.get());
		injectInflater(instance, inflaterProvider.get());
	}

	public static void injectPresenter(BillingListView instance, BillingListPresenter presenter) {
		instance.presenter = presenter;
	}

	public static void injectInflater(BillingListView instance, LayoutInflater inflater) {
		instance.inflater = inflater;
	}
}
