/*
 * Adapts a ClearableImageView's clear handler to an RxJava Func1: each call casts its argument to
 * Void, passes it to onClearClicked and returns the same view.
 */
package com.ixvono.gesicamobile.ui.common.view;

import rx.functions.Func1;

public final class ClearableImageViewOnClick implements Func1 {
  public final ClearableImageView view;

  public ClearableImageViewOnClick(ClearableImageView clearableImageView) {
    this.view = clearableImageView;
  }

  @Override
  public final Object call(Object aVoid) {
    ClearableImageView clearableImageView = this.view;
    clearableImageView.onClearClicked((Void) aVoid);
    return clearableImageView;
  }
}
