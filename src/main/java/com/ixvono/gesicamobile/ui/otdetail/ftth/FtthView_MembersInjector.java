/*
 * Dagger members injector for FtthView. Each injectMembers call takes one QueryHelper from the
 * provider and writes it into the view's package-visible queryHelper field.
 */
package com.ixvono.gesicamobile.ui.otdetail.ftth;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FtthView_MembersInjector implements MembersInjector<FtthView> {

    private final Provider<QueryHelper> queryHelperProvider;

    public FtthView_MembersInjector(Provider<QueryHelper> queryHelperProvider) {
        this.queryHelperProvider = queryHelperProvider;
    }

    public static MembersInjector<FtthView> create(Provider<QueryHelper> queryHelperProvider) {
        return new FtthView_MembersInjector(queryHelperProvider);
    }

    @Override
    public void injectMembers(FtthView instance) {
        injectQueryHelper(instance, queryHelperProvider.get());
    }

    /**
     * Writes an already obtained QueryHelper straight into the field; injectMembers goes through
     * it.
     */
    public static void injectQueryHelper(FtthView instance, QueryHelper queryHelper) {
        instance.queryHelper = queryHelper;
    }
}
