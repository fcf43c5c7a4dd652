/*
 * Dagger factory for AttachmentHelper. Each get() call asks the Context provider for a Context and
 * builds a new helper through newInstance; no instance is cached here.
 */
package com.ixvono.gesicamobile.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentHelper_Factory implements Factory<AttachmentHelper> {
  private final Provider<Context> contextProvider;

  public AttachmentHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AttachmentHelper get() {
    return newInstance(contextProvider.get());
  }

  public static AttachmentHelper_Factory create(Provider<Context> contextProvider) {
    return new AttachmentHelper_Factory(contextProvider);
  }

  public static AttachmentHelper newInstance(Context context) {
    return new AttachmentHelper(context);
  }
}
