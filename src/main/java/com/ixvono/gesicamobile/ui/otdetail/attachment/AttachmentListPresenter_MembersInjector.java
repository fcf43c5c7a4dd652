/*
 * Fills the two injected fields of an AttachmentListPresenter, the event bus and the attachment
 * helper, from providers kept since construction. injectMembers asks each provider for a value at
 * call time, bus first and then helper, and passes them to static setters that write the
 * package-visible fields directly. The setters can also be called on their own when a value is
 * already at hand.
 */
package com.ixvono.gesicamobile.ui.otdetail.attachment;

import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentListPresenter_MembersInjector implements MembersInjector<AttachmentListPresenter> {
  /**
   * Asked for a value on every injectMembers call, so whether presenters share one bus depends on
   * what the provider returns.
   */
  private final Provider<RxBus> rxBusProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  public AttachmentListPresenter_MembersInjector(Provider<RxBus> rxBusProvider,
      Provider<AttachmentHelper> attachmentHelperProvider) {
    this.rxBusProvider = rxBusProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
  }

  public static MembersInjector<AttachmentListPresenter> create(Provider<RxBus> rxBusProvider,
      Provider<AttachmentHelper> attachmentHelperProvider) {
    return new AttachmentListPresenter_MembersInjector(rxBusProvider, attachmentHelperProvider);
  }

  @Override
  public void injectMembers(AttachmentListPresenter instance) {
    injectRxBus(instance, rxBusProvider.get());
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
  }

  public static void injectRxBus(AttachmentListPresenter instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }

  public static void injectAttachmentHelper(AttachmentListPresenter instance,
      AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }
}
