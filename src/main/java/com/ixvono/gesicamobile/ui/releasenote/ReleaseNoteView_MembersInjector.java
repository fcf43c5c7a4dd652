/*
 * Sets the presenter field of a ReleaseNoteView from a provider. injectMembers draws one presenter
 * per call and stores it through injectPresenter, which writes the package-visible field directly
 * and with no checks.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReleaseNoteView_MembersInjector implements MembersInjector<ReleaseNoteView> {
  private final Provider<ReleaseNotePresenter> presenterProvider;

  public ReleaseNoteView_MembersInjector(Provider<ReleaseNotePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReleaseNoteView> create(
      Provider<ReleaseNotePresenter> presenterProvider) {
    return new ReleaseNoteView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ReleaseNoteView instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ReleaseNoteView instance, ReleaseNotePresenter presenter) {
    instance.presenter = presenter;
  }
}
