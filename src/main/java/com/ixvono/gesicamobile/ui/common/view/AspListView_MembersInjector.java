/*
 * Dagger members injector for AspListView's single @Inject field. injectMembers takes one
 * QueryHelper from the provider and assigns it through injectQueryHelper, which writes the
 * package-private field directly.
 */
package com.ixvono.gesicamobile.ui.common.view;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AspListView_MembersInjector implements MembersInjector<AspListView> {

    private final Provider<QueryHelper> queryHelperProvider;

    public AspListView_MembersInjector(final Provider<QueryHelper> queryHelperProvider) {
        this.queryHelperProvider = queryHelperProvider;
    }

    /**
     * Static factory equivalent to calling the constructor.
     */
    public static MembersInjector<AspListView> create(final Provider<QueryHelper> queryHelperProvider) {
        return new AspListView_MembersInjector(queryHelperProvider);
    }

    @Override
    public void injectMembers(final AspListView instance) {
        // The provider is resolved on each call, not at construction.
        injectQueryHelper(instance, queryHelperProvider.get());
    }

    public static void injectQueryHelper(final AspListView instance, final QueryHelper queryHelper) {
        instance.queryHelper = queryHelper;
    }
}
