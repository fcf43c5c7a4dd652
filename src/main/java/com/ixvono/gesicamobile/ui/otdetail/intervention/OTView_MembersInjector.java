/*
 * Sets the presenter field of an OTView: injectMembers draws one OtPresenter from the stored
 * provider and assigns it through the static setter, which writes the field directly and can also
 * be called alone.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OTView_MembersInjector implements MembersInjector<OTView> {
  private final Provider<OtPresenter> presenterProvider;

  public OTView_MembersInjector(Provider<OtPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OTView> create(Provider<OtPresenter> presenterProvider) {
    return new OTView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OTView instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OTView instance, OtPresenter presenter) {
    instance.presenter = presenter;
  }
}
