/*
 * Dagger members injector that sets the four @Inject fields of an AboutView. injectMembers pulls
 * one instance from each Provider, in field declaration order, and assigns it through the static
 * inject helpers. Those helpers write the package-private fields directly, which requires this
 * class to sit in the same package as AboutView.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.SharedPreferences;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutView_MembersInjector implements MembersInjector<AboutView> {

    private final Provider<InfoPDA> infoPDAProvider;
    private final Provider<QueryHelper> queryHelperProvider;
    private final Provider<SharedPreferences> prefsProvider;
    private final Provider<Networker> networkerProvider;

    /**
     * Providers are kept rather than resolved, so each injection asks them again.
     */
    public AboutView_MembersInjector(final Provider<InfoPDA> infoPDAProvider,
                                     final Provider<QueryHelper> queryHelperProvider,
                                     final Provider<SharedPreferences> prefsProvider,
                                     final Provider<Networker> networkerProvider) {
        this.infoPDAProvider = infoPDAProvider;
        this.queryHelperProvider = queryHelperProvider;
        this.prefsProvider = prefsProvider;
        this.networkerProvider = networkerProvider;
    }

    /**
     * Static factory equivalent to calling the constructor.
     */
    public static MembersInjector<AboutView> create(final Provider<InfoPDA> infoPDAProvider,
                                                    final Provider<QueryHelper> queryHelperProvider,
                                                    final Provider<SharedPreferences> prefsProvider,
                                                    final Provider<Networker> networkerProvider) {
        return new AboutView_MembersInjector(infoPDAProvider, queryHelperProvider, prefsProvider, networkerProvider);
    }

    @Override
    public void injectMembers(final AboutView instance) {
        // get() runs on every injection, so an unscoped provider yields a new instance for each
        // AboutView.
        injectInfoPDA(instance, infoPDAProvider.get());
        injectQueryHelper(instance, queryHelperProvider.get());
        injectPrefs(instance, prefsProvider.get());
        injectNetworker(instance, networkerProvider.get());
    }

    /**
     * These static helpers let a caller set a single field without a full injectMembers pass.
     */
    public static void injectInfoPDA(final AboutView instance, final InfoPDA infoPDA) { instance.infoPDA = infoPDA; }

    public static void injectQueryHelper(final AboutView instance, final QueryHelper queryHelper) {
        instance.queryHelper = queryHelper;
    }

    public static void injectPrefs(final AboutView instance, final SharedPreferences prefs) {
        instance.prefs = prefs;
    }

    public static void injectNetworker(final AboutView instance, final Networker networker) {
        instance.networker = networker;
    }
}
