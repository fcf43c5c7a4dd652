/*
 * Creates InterListPresenter objects for dependency injection. Each get call builds a new
 * presenter with its no-argument constructor and then sets its four fields through
 * InterListPresenter_MembersInjector, fetching a value from each provider on every call.
 */
package com.ixvono.gesicamobile.ui.planning;

import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterListPresenter_Factory implements Factory<InterListPresenter> {
	private final Provider<QueryHelper> queryHelperProvider;
	private final Provider<LayoutInflater> inflaterProvider;
	private final Provider<RxBus> rxBusProvider;
	private final Provider<Networker> networkerProvider;

	public InterListPresenter_Factory(
	Provider<QueryHelper> queryHelperProvider,
	Provider<LayoutInflater> inflaterProvider,
	Provider<RxBus> rxBusProvider,
	Provider<Networker> networkerProvider) {
		this.queryHelperProvider = queryHelperProvider;
		this.inflaterProvider = inflaterProvider;
		this.rxBusProvider = rxBusProvider;
		this.networkerProvider = networkerProvider;
	}

	/**
	 * Every call returns a new presenter. The fields are set in the order queryHelper, inflater,
	 * rxBus, networker, before the presenter is returned.
	 */
	@Override public InterListPresenter get() {
		InterListPresenter instance = newInstance();
		InterListPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
		InterListPresenter_MembersInjector.injectInflater(instance, inflaterProvider.get());
		InterListPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
		InterListPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
		return instance;
	}

	public static InterListPresenter_Factory create(
	Provider<QueryHelper> queryHelperProvider,
	Provider<LayoutInflater> inflaterProvider,
	Provider<RxBus> rxBusProvider,
	Provider<Networker> networkerProvider) {
		return new InterListPresenter_Factory(queryHelperProvider, inflaterProvider, rxBusProvider, networkerProvider);
	}

	/**
	 * The presenter returned here has all four injected fields null. It must be injected before
	 * takeView, which uses rxBus straight away.
	 */
	public static InterListPresenter newInstance() {
		return new InterListPresenter();
	}
}
