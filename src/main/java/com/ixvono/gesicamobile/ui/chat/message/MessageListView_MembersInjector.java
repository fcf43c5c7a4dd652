/*
 * Fills MessageListView's presenter field from a provider: injectMembers() asks the provider once
 * per call and stores the result through the static injectPresenter.
 */
package com.ixvono.gesicamobile.ui.chat.message;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageListView_MembersInjector implements MembersInjector<MessageListView> {
  private final Provider<MessageListPresenter> presenterProvider;

  public MessageListView_MembersInjector(Provider<MessageListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MessageListView> create(
      Provider<MessageListPresenter> presenterProvider) {
    return new MessageListView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MessageListView instance) {
    // Two views share a presenter only if the provider returns the same object on each get().
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MessageListView instance, MessageListPresenter presenter) {
    instance.presenter = presenter;
  }
}
