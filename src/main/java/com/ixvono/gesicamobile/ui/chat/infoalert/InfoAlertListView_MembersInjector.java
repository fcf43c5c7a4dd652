/*
 * Gives an InfoAlertListView its presenter. Each time injectMembers runs, it asks the single held
 * provider for an InfoAlertListPresenter and assigns the result to the mListPresenter field.
 */
package com.ixvono.gesicamobile.ui.chat.infoalert;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoAlertListView_MembersInjector implements MembersInjector<InfoAlertListView> {
  private final Provider<InfoAlertListPresenter> mListPresenterProvider;

  public InfoAlertListView_MembersInjector(
      Provider<InfoAlertListPresenter> mListPresenterProvider) {
    this.mListPresenterProvider = mListPresenterProvider;
  }

  public static MembersInjector<InfoAlertListView> create(
      Provider<InfoAlertListPresenter> mListPresenterProvider) {
    return new InfoAlertListView_MembersInjector(mListPresenterProvider);
  }

  @Override
  public void injectMembers(InfoAlertListView instance) {
    injectMListPresenter(instance, mListPresenterProvider.get());
  }

  /**
   * Assigns directly with no null check, so the field must be visible within this package.
   */
  public static void injectMListPresenter(InfoAlertListView instance,
      InfoAlertListPresenter mListPresenter) {
    instance.mListPresenter = mListPresenter;
  }
}
