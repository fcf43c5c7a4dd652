/*
 * Lets Dagger fill MenuChatView's presenter field from a provider: injectMembers() takes one
 * presenter per call and stores it through the static injectPresenter.
 */
package com.ixvono.gesicamobile.ui.chat.menuchat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuChatView_MembersInjector implements MembersInjector<MenuChatView> {
  private final Provider<MenuChatPresenter> presenterProvider;

  public MenuChatView_MembersInjector(Provider<MenuChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MenuChatView> create(
      Provider<MenuChatPresenter> presenterProvider) {
    return new MenuChatView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MenuChatView instance) {
    // Two views share a presenter only if the provider returns the same object on each get().
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MenuChatView instance, MenuChatPresenter presenter) {
    instance.presenter = presenter;
  }
}
