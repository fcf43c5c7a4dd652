/*
 * Builds AttachmentListPresenter instances. get() creates one with the no-argument constructor,
 * then sets rxBus and attachmentHelper through AttachmentListPresenter_MembersInjector's static
 * methods. Each get() call returns a new presenter.
 */
package com.ixvono.gesicamobile.ui.otdetail.attachment;

import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentListPresenter_Factory implements Factory<AttachmentListPresenter> {
  private final Provider<RxBus> rxBusProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  public AttachmentListPresenter_Factory(Provider<RxBus> rxBusProvider,
      Provider<AttachmentHelper> attachmentHelperProvider) {
    this.rxBusProvider = rxBusProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
  }

  @Override
  public AttachmentListPresenter get() {
    AttachmentListPresenter instance = newInstance();
    AttachmentListPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    AttachmentListPresenter_MembersInjector.injectAttachmentHelper(instance, attachmentHelperProvider.get());
    return instance;
  }

  public static AttachmentListPresenter_Factory create(Provider<RxBus> rxBusProvider,
      Provider<AttachmentHelper> attachmentHelperProvider) {
    return new AttachmentListPresenter_Factory(rxBusProvider, attachmentHelperProvider);
  }

  /**
   * Returns a presenter with no fields injected; rxBus and attachmentHelper stay null until they
   * are set.
   */
  public static AttachmentListPresenter newInstance() {
    return new AttachmentListPresenter();
  }
}
