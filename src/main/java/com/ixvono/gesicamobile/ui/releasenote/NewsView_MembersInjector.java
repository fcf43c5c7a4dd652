/*
 * Sets the presenter field of a NewsView from a provider. injectMembers draws one presenter per
 * call and stores it through injectPresenter, which writes the package-visible field directly.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsView_MembersInjector implements MembersInjector<NewsView> {
  private final Provider<NewsPresenter> presenterProvider;

  public NewsView_MembersInjector(Provider<NewsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NewsView> create(Provider<NewsPresenter> presenterProvider) {
    return new NewsView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NewsView instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NewsView instance, NewsPresenter presenter) {
    instance.presenter = presenter;
  }
}
