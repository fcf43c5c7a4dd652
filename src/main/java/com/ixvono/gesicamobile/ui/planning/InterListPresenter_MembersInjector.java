/*
 * Fills an existing InterListPresenter's injected fields from four providers. The static inject
 * methods assign the fields directly, which works because the fields are public or package-private
 * and this class sits in the same package.
 */
package com.ixvono.gesicamobile.ui.planning;

import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InterListPresenter_MembersInjector implements MembersInjector<InterListPresenter> {
	private final Provider<QueryHelper> queryHelperProvider;
	private final Provider<LayoutInflater> inflaterProvider;
	private final Provider<RxBus> rxBusProvider;
	private final Provider<Networker> networkerProvider;

	public InterListPresenter_MembersInjector(
	Provider<QueryHelper> queryHelperProvider,
	Provider<LayoutInflater> inflaterProvider,
	Provider<RxBus> rxBusProvider,
	Provider<Networker> networkerProvider) {
		this.queryHelperProvider = queryHelperProvider;
		this.inflaterProvider = inflaterProvider;
		this.rxBusProvider = rxBusProvider;
		this.networkerProvider = networkerProvider;
	}

	public static MembersInjector<InterListPresenter> create(
	Provider<QueryHelper> queryHelperProvider,
	Provider<LayoutInflater> inflaterProvider,
	Provider<RxBus> rxBusProvider,
	Provider<Networker> networkerProvider) {
		return new InterListPresenter_MembersInjector(queryHelperProvider, inflaterProvider, rxBusProvider, networkerProvider);
	}

	/**
	 * Calls get on each of the four providers once per call, so whether the instances are shared
	 * depends on how the providers are scoped.
	 */
	@Override public void injectMembers(InterListPresenter instance) {
		injectQueryHelper(instance, queryHelperProvider.get());
		injectInflater(instance, inflaterProvider.get());
		injectRxBus(instance, rxBusProvider.get());
		injectNetworker(instance, networkerProvider.get());
	}

	/**
	 * Assigns the field with no null check; whatever value is passed is stored as given.
	 */
	public static void injectQueryHelper(InterListPresenter instance, QueryHelper queryHelper) {
		instance.queryHelper = queryHelper;
	}

	public static void injectInflater(InterListPresenter instance, LayoutInflater inflater) {
		instance.inflater = inflater;
	}

	public static void injectRxBus(InterListPresenter instance, RxBus rxBus) {
		instance.rxBus = rxBus;
	}

	public static void injectNetworker(InterListPresenter instance, Networker networker) {
		instance.networker = networker;
	}
}
