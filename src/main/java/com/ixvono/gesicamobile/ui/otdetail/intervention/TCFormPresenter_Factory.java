/*
 * Dagger factory for TCFormPresenter: the constructor takes nothing, so each call to get() builds
 * a fresh presenter and then sets the six dependencies it inherits from FormPresenter through
 * FormPresenter_MembersInjector. Each get() asks every provider again, so whether instances are
 * shared depends on how those providers are scoped.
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

public final class TCFormPresenter_Factory implements Factory<TCFormPresenter> {
    /**
     * Providers are held rather than values, so each dependency is fetched only when get() runs.
     */
    private final Provider<QueryHelper> queryHelperProvider;

    private final Provider<Jobs> jobsProvider;

    private final Provider<InfoPDA> infoPDAProvider;

    private final Provider<Networker> networkerProvider;

    private final Provider<RxBus> rxBusProvider;

    private final Provider<XmlUtil> xmlUtilProvider;

    public TCFormPresenter_Factory(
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
     * Fields are set only after construction, so nothing in the TCFormPresenter constructor may
     * rely on them.
     */
    @Override
    public TCFormPresenter get() {
        TCFormPresenter instance = newInstance();
        FormPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
        FormPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
        FormPresenter_MembersInjector.injectInfoPDA(instance, infoPDAProvider.get());
        FormPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
        FormPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
        FormPresenter_MembersInjector.injectXmlUtil(instance, xmlUtilProvider.get());
        return instance;
    }

    /**
     * Static entry point that just wraps the six providers; nothing is resolved until get() runs.
     */
    public static TCFormPresenter_Factory create(
            Provider<QueryHelper> queryHelperProvider,
            Provider<Jobs> jobsProvider,
            Provider<InfoPDA> infoPDAProvider,
            Provider<Networker> networkerProvider,
            Provider<RxBus> rxBusProvider,
            Provider<XmlUtil> xmlUtilProvider) {
        return new TCFormPresenter_Factory(queryHelperProvider, jobsProvider, infoPDAProvider, networkerProvider, rxBusProvider, xmlUtilProvider);
    }

    /**
     * Plain construction without any injection; callers must set the FormPresenter fields
     * themselves or use get().
     */
    public static TCFormPresenter newInstance() {
        return new TCFormPresenter();
    }
}
