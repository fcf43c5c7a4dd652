/*
 * Sets the presenter field of an InterListView from a provider. Each injectMembers call fetches
 * one presenter from that provider.
 */
package com.ixvono.gesicamobile.ui.planning;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InterListView_MembersInjector implements MembersInjector<InterListView> {
	private final Provider<InterListPresenter> presenterProvider;

	public InterListView_MembersInjector(Provider<InterListPresenter> presenterProvider) {
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<InterListView> create(
	Provider<InterListPresenter> presenterProvider) {
		return new InterListView_MembersInjector(presenterProvider);
	}

	@Override public void injectMembers(InterListView instance) {
		injectPresenter(instance, presenterProvider.get());
	}

	/**
	 * Assigns the package-private field directly, which requires this class to be in the same
	 * package.
	 */
	public static void injectPresenter(InterListView instance, InterListPresenter presenter) {
		instance.presenter = presenter;
	}
}
