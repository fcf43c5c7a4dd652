/*
 * Dagger factory that builds a Networker from providers of SharedPreferences, ConnectivityManager
 * and QueryHelper.
 */
package com.ixvono.gesicamobile.data.remote.net;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Networker_Factory implements Factory<Networker> {
    /**
     * Providers are only held here; nothing is resolved until get runs.
     */
    private final Provider<SharedPreferences> prefsProvider;

    private final Provider<ConnectivityManager> connectivityManagerProvider;

    private final Provider<QueryHelper> queryHelperProvider;

    public Networker_Factory(Provider<SharedPreferences> prefsProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<QueryHelper> queryHelperProvider) {
        this.prefsProvider = prefsProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.queryHelperProvider = queryHelperProvider;
    }

    @Override
    public Networker get() {
        return newInstance(prefsProvider.get(), connectivityManagerProvider.get(), queryHelperProvider.get());
    }

    /**
     * Static alternative to the constructor, taking the same three providers.
     */
    public static Networker_Factory create(Provider<SharedPreferences> prefsProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<QueryHelper> queryHelperProvider) {
        return new Networker_Factory(prefsProvider, connectivityManagerProvider, queryHelperProvider);
    }

    /**
     * Builds a Networker directly from already resolved dependencies, bypassing the providers; get
     * delegates here.
     */
    public static Networker newInstance(SharedPreferences prefs, ConnectivityManager connectivityManager, QueryHelper queryHelper) {
        return new Networker(prefs, connectivityManager, queryHelper);
    }
}
