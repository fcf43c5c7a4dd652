/*
 * Gives an AttachmentAdapter its AttachmentHelper: injectMembers takes one helper from the
 * provider and assigns it to the adapter's package-visible field through injectAttachmentHelper.
 * The adapter's constructor needs this field already set when it builds thumbnails.
 */
package com.ixvono.gesicamobile.ui.otdetail.attachment;

import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentAdapter_MembersInjector
    implements MembersInjector<AttachmentAdapter> {
  private final Provider<AttachmentHelper> attachmentHelperProvider;

  public AttachmentAdapter_MembersInjector(
      Provider<AttachmentHelper> attachmentHelperProvider) {
    this.attachmentHelperProvider = attachmentHelperProvider;
  }

  public static MembersInjector<AttachmentAdapter> create(
      Provider<AttachmentHelper> attachmentHelperProvider) {
    return new AttachmentAdapter_MembersInjector(attachmentHelperProvider);
  }

  @Override
  public void injectMembers(AttachmentAdapter instance) {
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
  }

  public static void injectAttachmentHelper(AttachmentAdapter instance,
      AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }
}
