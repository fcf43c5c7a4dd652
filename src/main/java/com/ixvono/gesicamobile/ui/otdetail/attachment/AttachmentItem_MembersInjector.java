/*
 * Gives an AttachmentItem its AttachmentHelper: injectMembers takes one helper from the provider
 * and assigns it through injectAttachmentHelper. AttachmentItem calls this from onFinishInflate,
 * and bind dereferences the helper.
 */
package com.ixvono.gesicamobile.ui.otdetail.attachment;

import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentItem_MembersInjector
    implements MembersInjector<AttachmentItem> {
  private final Provider<AttachmentHelper> attachmentHelperProvider;

  public AttachmentItem_MembersInjector(Provider<AttachmentHelper> attachmentHelperProvider) {
    this.attachmentHelperProvider = attachmentHelperProvider;
  }

  public static MembersInjector<AttachmentItem> create(
      Provider<AttachmentHelper> attachmentHelperProvider) {
    return new AttachmentItem_MembersInjector(attachmentHelperProvider);
  }

  @Override
  public void injectMembers(AttachmentItem instance) {
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
  }

  public static void injectAttachmentHelper(AttachmentItem instance,
      AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }
}
