/*
 * Sets the queryHelper field of a BillingListPresenter. injectMembers gets a value from the
 * provider on each call; injectQueryHelper is static, so the factory can reuse it without an
 * injector instance.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingListPresenter_MembersInjector implements MembersInjector<BillingListPresenter> {
	private final Provider<QueryHelper> queryHelperProvider;

	public BillingListPresenter_MembersInjector(Provider<QueryHelper> queryHelperProvider) {
		this.queryHelperProvider = queryHelperProvider;
	}

	public static MembersInjector<BillingListPresenter> create(
			Provider<QueryHelper> queryHelperProvider) {
		return new BillingListPresenter_MembersInjector(queryHelperProvider);
	}

	@Override
	public void injectMembers(BillingListPresenter instance) {
		injectQueryHelper(instance, queryHelperProvider.get());
	}

	public static void injectQueryHelper(BillingListPresenter instance, QueryHelper queryHelper) {
		instance.queryHelper = queryHelper;
	}
}
