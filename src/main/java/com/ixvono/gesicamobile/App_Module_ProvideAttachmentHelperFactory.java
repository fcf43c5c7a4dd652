/*
 * Exposes App.Module.provideAttachmentHelper as a Dagger Factory. get() calls the module each time
 * and keeps nothing.
 */
package com.ixvono.gesicamobile;

import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideAttachmentHelperFactory implements Factory<AttachmentHelper> {
  private final App.Module module;

  public App_Module_ProvideAttachmentHelperFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public AttachmentHelper get() {
    return provideAttachmentHelper(module);
  }

  /**
   * create and the constructor do the same work, and neither one calls the module.
   */
  public static App_Module_ProvideAttachmentHelperFactory create(App.Module module) {
    return new App_Module_ProvideAttachmentHelperFactory(module);
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException with the message below when the module
   * returns null, so callers never receive null.
   */
  public static AttachmentHelper provideAttachmentHelper(App.Module instance) {
    return Preconditions.checkNotNull(instance.provideAttachmentHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
