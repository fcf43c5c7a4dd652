/*
 * Supplies a FeedbackUtil through the Dagger Factory interface by delegating each get call to
 * AbsActivity.Module.provideFeedbackUtil, and rejects a null result.
 */
package com.ixvono.gesicamobile.ui.base;

import com.ixvono.gesicamobile.util.FeedbackUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AbsActivity_Module_ProvideFeedbackUtilFactory implements Factory<FeedbackUtil> {
  private final AbsActivity.Module module;

  public AbsActivity_Module_ProvideFeedbackUtilFactory(AbsActivity.Module module) {
    this.module = module;
  }

  @Override
  public FeedbackUtil get() {
    return provideFeedbackUtil(module);
  }

  public static AbsActivity_Module_ProvideFeedbackUtilFactory create(AbsActivity.Module module) {
    return new AbsActivity_Module_ProvideFeedbackUtilFactory(module);
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException carrying the given message when the
   * module returns null. Otherwise it returns the module's value unchanged.
   */
  public static FeedbackUtil provideFeedbackUtil(AbsActivity.Module instance) {
    return Preconditions.checkNotNull(instance.provideFeedbackUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
