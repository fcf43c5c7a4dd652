/*
 * Sets the styleUtil field of a BillingItem for Dagger. injectMembers takes a value from the
 * provider on each call and hands it to injectStyleUtil, which writes the package-private field
 * directly.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import com.ixvono.gesicamobile.util.StyleUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingItem_MembersInjector implements MembersInjector<BillingItem> {
	private final Provider<StyleUtil> styleUtilProvider;

	public BillingItem_MembersInjector(Provider<StyleUtil> styleUtilProvider) {
		this.styleUtilProvider = styleUtilProvider;
	}

	public static MembersInjector<BillingItem> create(
			Provider<StyleUtil> styleUtilProvider) {
		return new BillingItem_MembersInjector(styleUtilProvider);
	}

	@Override
	public void injectMembers(BillingItem instance) {
		injectStyleUtil(instance, styleUtilProvider.get());
	}

	public static void injectStyleUtil(BillingItem instance, StyleUtil styleUtil) {
		instance.styleUtil = styleUtil;
	}
}
