/*
 * A member injector in the Dagger style that sets FloatingMenuButtons' animationUtil field. It
 * asks the provider for a fresh value on each injectMembers call.
 */
package com.ixvono.gesicamobile.ui.common.view;

import com.ixvono.gesicamobile.util.AnimationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FloatingMenuButtons_MembersInjector implements MembersInjector<FloatingMenuButtons> {
  private final Provider<AnimationUtil> animationUtilProvider;

  public FloatingMenuButtons_MembersInjector(Provider<AnimationUtil> animationUtilProvider) {
    this.animationUtilProvider = animationUtilProvider;
  }

  public static MembersInjector<FloatingMenuButtons> create(
      Provider<AnimationUtil> animationUtilProvider) {
    return new FloatingMenuButtons_MembersInjector(animationUtilProvider);
  }

  @Override
  public void injectMembers(FloatingMenuButtons instance) {
    injectAnimationUtil(instance, animationUtilProvider.get());
  }

  /**
   * Writes the package-visible field directly, which is why it lives in the same package.
   */
  public static void injectAnimationUtil(FloatingMenuButtons instance,
      AnimationUtil animationUtil) {
    instance.animationUtil = animationUtil;
  }
}
