/*
 * Dagger members injector that fills the six dependencies CreFormPresenter inherits. It hands each
 * one to the matching static setter in FormPresenter_MembersInjector. It never creates a
 * presenter: it works on an existing instance. Each injectMembers call takes a new value from
 * every provider.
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

public final class CreFormPresenter_MembersInjector implements MembersInjector<CreFormPresenter> {
    /**
     * Providers are stored as given, and none of them is called until injectMembers runs.
     */
    private final Provider<QueryHelper> queryHelperProvider;
    private final Provider<Jobs> jobsProvider;
    private final Provider<InfoPDA> infoPDAProvider;
    private final Provider<Networker> networkerProvider;
    private final Provider<RxBus> rxBusProvider;
    private final Provider<XmlUtil> xmlUtilProvider;


    public CreFormPresenter_MembersInjector(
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
     * Static entry point equivalent to the constructor, taking the providers in the same order.
     */
    public static MembersInjector<CreFormPresenter> create(
            Provider<QueryHelper> queryHelperProvider,
            Provider<Jobs> jobsProvider,
            Provider<InfoPDA> infoPDAProvider,
            Provider<Networker> networkerProvider,
            Provider<RxBus> rxBusProvider,
            Provider<XmlUtil> xmlUtilProvider) {
        return new CreFormPresenter_MembersInjector(
                queryHelperProvider,
                jobsProvider,
                infoPDAProvider,
                networkerProvider,
                rxBusProvider,
                xmlUtilProvider);
    }

    @Override
    public void injectMembers(CreFormPresenter instance) {
        // These are the same six calls, in the same order, as CreFormPresenter_Factory.get, so an
        // injected presenter ends with the same dependency set as one the factory builds.
        FormPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
        FormPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
        FormPresenter_MembersInjector.injectInfoPDA(instance, infoPDAProvider.get());
        FormPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
        FormPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
        FormPresenter_MembersInjector.injectXmlUtil(instance, xmlUtilProvider.get());
    }
}
