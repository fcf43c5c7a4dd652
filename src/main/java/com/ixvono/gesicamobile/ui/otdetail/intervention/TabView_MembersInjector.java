/*
 * Dagger members injector that fills three fields of an existing TabView: queryHelper, rxBus and
 * networker. The static setters write the fields directly, so those fields must stay non-private
 * and reachable from this package; injectMembers just resolves each provider and calls the
 * matching setter.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabView_MembersInjector implements MembersInjector<TabView> {
    private final Provider<QueryHelper> queryHelperProvider;

    private final Provider<RxBus> rxBusProvider;

    private final Provider<Networker> networkerProvider;

    public TabView_MembersInjector(
            Provider<QueryHelper> queryHelperProvider,
            Provider<RxBus> rxBusProvider,
            Provider<Networker> networkerProvider) {
        this.queryHelperProvider = queryHelperProvider;
        this.rxBusProvider = rxBusProvider;
        this.networkerProvider = networkerProvider;
    }

    /**
     * Each call takes fresh values from the providers and overwrites any the view already had.
     */
    @Override
    public void injectMembers(TabView instance) {
        injectQueryHelper(instance, queryHelperProvider.get());
        injectRxBus(instance, rxBusProvider.get());
        injectNetworker(instance, networkerProvider.get());
    }

    public static MembersInjector<TabView> create(
            Provider<QueryHelper> queryHelperProvider,
            Provider<RxBus> rxBusProvider,
            Provider<Networker> networkerProvider) {
        return new TabView_MembersInjector(queryHelperProvider, rxBusProvider, networkerProvider);
    }

    /**
     * Public static so other injectors can set this field on a TabView without building this
     * class.
     */
    public static void injectQueryHelper(TabView instance, QueryHelper queryHelper) {
        instance.queryHelper = queryHelper;
    }

    public static void injectRxBus(TabView instance, RxBus rxBus) {
        instance.rxBus = rxBus;
    }

    public static void injectNetworker(TabView instance, Networker networker) {
        instance.networker = networker;
    }
}
