/*
 * Lets Dagger fill the rxBus and attachmentHelper fields of a DocSavBaseView from two Providers,
 * calling each provider once per injectMembers call.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocSavBaseView_MembersInjector implements MembersInjector<DocSavBaseView> {
  private final Provider<RxBus> rxBusProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  public DocSavBaseView_MembersInjector(Provider<RxBus> rxBusProvider, Provider<AttachmentHelper> attachmentHelperProvider) {
    this.rxBusProvider = rxBusProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
  }

  public static MembersInjector<DocSavBaseView> create(Provider<RxBus> rxBusProvider, Provider<AttachmentHelper> attachmentHelperProvider) {
    return new DocSavBaseView_MembersInjector(rxBusProvider, attachmentHelperProvider);
  }

  @Override
  public void injectMembers(DocSavBaseView instance) {
    // The static injectors assign the fields directly, so DocSavBaseView must keep rxBus and
    // attachmentHelper visible to this package. Whether get returns a new or a shared instance
    // depends on how each Provider is scoped.
    injectRxBus(instance, rxBusProvider.get());
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
  }

  public static void injectRxBus(DocSavBaseView instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }

  public static void injectAttachmentHelper(DocSavBaseView instance,
      AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }
}
