/*
 * Dagger factory for CreFormPresenter. get builds a new presenter through newInstance, then fills
 * its six inherited dependencies through FormPresenter_MembersInjector, taking one value from each
 * provider per call. Two get calls therefore yield two separate presenters.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.util.XmlUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreFormPresenter_Factory implements Factory<CreFormPresenter> {
    /**
     * There is one provider per inherited dependency. The constructor only stores them, and
     * nothing is resolved until get runs.
     */
    private final Provider<QueryHelper> queryHelperProvider;
    private final Provider<Jobs> jobsProvider;
    private final Provider<InfoPDA> infoPDAProvider;
    private final Provider<Networker> networkerProvider;
    private final Provider<RxBus> rxBusProvider;
    private final Provider<XmlUtil> xmlUtilProvider;

    public CreFormPresenter_Factory(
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

    @Override
    public CreFormPresenter get() {
        // The presenter is built with a no-argument constructor. Its dependencies arrive by field
        // injection afterwards and stay unset until the six calls below finish.
        CreFormPresenter instance = newInstance();
        FormPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
        FormPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
        FormPresenter_MembersInjector.injectInfoPDA(instance, infoPDAProvider.get());
        FormPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
        FormPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
        FormPresenter_MembersInjector.injectXmlUtil(instance, xmlUtilProvider.get());
        return instance;
    }

    /**
     * Equivalent to calling the constructor with the same six providers in the same order.
     */
    public static CreFormPresenter_Factory create(
            Provider<QueryHelper> queryHelperProvider,
            Provider<Jobs> jobsProvider,
            Provider<InfoPDA> infoPDAProvider,
            Provider<Networker> networkerProvider,
            Provider<RxBus> rxBusProvider,
            Provider<XmlUtil> xmlUtilProvider) {
        return new CreFormPresenter_Factory(
                queryHelperProvider,
                jobsProvider,
                infoPDAProvider,
                networkerProvider,
                rxBusProvider,
                xmlUtilProvider);
    }

    /**
     * Creates a bare presenter with no dependencies injected; a caller using it directly must
     * inject them before use.
     */
    public static CreFormPresenter newInstance() {
        return new CreFormPresenter();
    }
}
