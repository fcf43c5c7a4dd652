/*
 * Builds BillingListPresenter instances for Dagger. get creates a presenter with newInstance, then
 * sets its queryHelper through the members injector's static method, so every instance it returns
 * already has queryHelper set.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingListPresenter_Factory implements Factory<BillingListPresenter> {
	private final Provider<QueryHelper> queryHelperProvider;

	public BillingListPresenter_Factory(Provider<QueryHelper> queryHelperProvider) {
		this.queryHelperProvider = queryHelperProvider;
	}

	@Override
	public BillingListPresenter get() {
		BillingListPresenter instance = newInstance();
		BillingListPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
		return instance;
	}

	public static BillingListPresenter_Factory create(
			Provider<QueryHelper> queryHelperProvider) {
		return new BillingListPresenter_Factory(queryHelperProvider);
	}

	/**
	 * Plain construction with no fields set; callers must set queryHelper themselves.
	 */
	public static BillingListPresenter newInstance() {
		return new BillingListPresenter();
	}
}
