/*
 * Dagger members injector for a TCFormPresenter that already exists: it stores the same six
 * providers as the factory and, in injectMembers, fills the dependencies that TCFormPresenter
 * inherits from FormPresenter. TCFormPresenter declares no injected fields of its own, so all six
 * calls go to the FormPresenter_MembersInjector static setters.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.util.XmlUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TCFormPresenter_MembersInjector implements MembersInjector<TCFormPresenter> {
    /**
     * Same six providers, in the same order, as TCFormPresenter_Factory; the create parameters
     * follow this order.
     */
    private final Provider<QueryHelper> queryHelperProvider;

    private final Provider<Jobs> jobsProvider;

    private final Provider<InfoPDA> infoPDAProvider;

    private final Provider<Networker> networkerProvider;

    private final Provider<RxBus> rxBusProvider;

    private final Provider<XmlUtil> xmlUtilProvider;

    public TCFormPresenter_MembersInjector(
            Provider<QueryHelper> queryHelperProvider,
            Provider<Jobs> jobsProvider,
            Provider<InfoPDA> infoPDAProvider,
            Provider<Networker> networkerProvider,
            Provider<RxBus> rxBusProvider,
            Provider<XmlUtil> xmlUtilProvider) {
        this.queryHelperProvider = queryHelperProvider;
        this.jobsProvider = jobsProvider;
        this.infoPDAProvider = infoPDAProvider;
        this.networkerProvider = networkerProvider;
        this.rxBusProvider = rxBusProvider;
        this.xmlUtilProvider = xmlUtilProvider;
    }

    /**
     * Resolves every provider at each call, so injecting the same presenter twice replaces its
     * dependencies with whatever the providers return then.
     */
    @Override
    public void injectMembers(TCFormPresenter instance) {
        FormPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
        FormPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
        FormPresenter_MembersInjector.injectInfoPDA(instance, infoPDAProvider.get());
        FormPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
        FormPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
        FormPresenter_MembersInjector.injectXmlUtil(instance, xmlUtilProvider.get());
    }

    /**
     * Returns the injector typed as the interface so callers depend only on MembersInjector.
     */
    public static MembersInjector<TCFormPresenter> create(
            Provider<QueryHelper> queryHelperProvider,
            Provider<Jobs> jobsProvider,
            Provider<InfoPDA> infoPDAProvider,
            Provider<Networker> networkerProvider,
            Provider<RxBus> rxBusProvider,
            Provider<XmlUtil> xmlUtilProvider) {
        return new TCFormPresenter_MembersInjector(queryHelperProvider, jobsProvider, infoPDAProvider, networkerProvider, rxBusProvider, xmlUtilProvider);
    }
}
