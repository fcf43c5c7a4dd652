/*
 * Sets the injected SignPresenter on a SignView. injectMembers pulls an instance from the
 * provider, while injectPresenter assigns a given one.
 */
package com.ixvono.gesicamobile.ui.otdetail.signature;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignView_MembersInjector implements MembersInjector<SignView> {
  private final Provider<SignPresenter> presenterProvider;

  public SignView_MembersInjector(Provider<SignPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignView> create(Provider<SignPresenter> presenterProvider) {
    return new SignView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SignView instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SignView instance, SignPresenter presenter) {
    // This writes to the package-visible presenter field that SignView reads in onFinishInflate.
    instance.presenter = presenter;
  }
}
