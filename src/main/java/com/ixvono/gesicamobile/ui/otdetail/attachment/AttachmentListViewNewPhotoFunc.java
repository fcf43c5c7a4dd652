/*
 * Wraps AttachmentListView.handleNewPhoto as an RxJava Func1 through one shared stateless
 * instance. Each photo file is passed on, and null is returned because the result type is Void.
 */
package com.ixvono.gesicamobile.ui.otdetail.attachment;

import java.io.File;

import rx.functions.Func1;

/**
 * Forwards a newly taken photo file to {@link AttachmentListView}.
 */
public final class AttachmentListViewNewPhotoFunc implements Func1<File, Void> {

  public static final AttachmentListViewNewPhotoFunc INSTANCE = new AttachmentListViewNewPhotoFunc();

  private AttachmentListViewNewPhotoFunc() {
  }

  @Override
  public Void call(File attach) {
    AttachmentListView.handleNewPhoto(attach);
    return null;
  }
}
