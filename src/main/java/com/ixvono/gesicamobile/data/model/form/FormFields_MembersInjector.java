/*
 * Fills the three `@Inject` fields of `FormFields` from its providers. `injectMembers` calls each
 * provider's `get()` once and assigns the result through the matching static setter. The setters
 * can also be called one at a time, and they write the package-private fields directly.
 */
package com.ixvono.gesicamobile.data.model.form;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormFields_MembersInjector implements MembersInjector<FormFields> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  private final Provider<RxBus> rxBusProvider;

  public FormFields_MembersInjector(
      Provider<QueryHelper> queryHelperProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<RxBus> rxBusProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<FormFields> create(
      Provider<QueryHelper> queryHelperProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<RxBus> rxBusProvider) {
    return new FormFields_MembersInjector(queryHelperProvider, attachmentHelperProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(FormFields instance) {
    injectQueryHelper(instance, queryHelperProvider.get());
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
    injectRxBus(instance, rxBusProvider.get());
  }

  public static void injectQueryHelper(FormFields instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectAttachmentHelper(
      FormFields instance, AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }

  public static void injectRxBus(FormFields instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
