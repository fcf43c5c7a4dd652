/*
 * Supplies a LayoutInflater through the Dagger Factory interface, forwarding every get call to
 * AbsActivity.Module.provideLayoutInflater on the held module.
 */
package com.ixvono.gesicamobile.ui.base;

import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AbsActivity_Module_ProvideLayoutInflaterFactory implements Factory<LayoutInflater> {
  private final AbsActivity.Module module;

  public AbsActivity_Module_ProvideLayoutInflaterFactory(AbsActivity.Module module) {
    this.module = module;
  }

  @Override
  public LayoutInflater get() {
    return provideLayoutInflater(module);
  }

  public static AbsActivity_Module_ProvideLayoutInflaterFactory create(AbsActivity.Module module) {
    return new AbsActivity_Module_ProvideLayoutInflaterFactory(module);
  }

  /**
   * A null from the module makes Preconditions.checkNotNull throw a NullPointerException with this
   * message, so get never hands out null.
   */
  public static LayoutInflater provideLayoutInflater(AbsActivity.Module instance) {
    return Preconditions.checkNotNull(instance.provideLayoutInflater(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
