/*
 * Sets the injected AnimationUtil on an existing SignPresenter. injectMembers pulls a value from
 * the provider each time, while the static injectAnimationUtil lets callers such as
 * SignPresenter_Factory pass one in directly.
 */
package com.ixvono.gesicamobile.ui.otdetail.signature;

import com.ixvono.gesicamobile.util.AnimationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignPresenter_MembersInjector implements MembersInjector<SignPresenter> {
  private final Provider<AnimationUtil> animationUtilProvider;

  public SignPresenter_MembersInjector(Provider<AnimationUtil> animationUtilProvider) {
    this.animationUtilProvider = animationUtilProvider;
  }

  public static MembersInjector<SignPresenter> create(
      Provider<AnimationUtil> animationUtilProvider) {
    return new SignPresenter_MembersInjector(animationUtilProvider);
  }

  @Override
  public void injectMembers(SignPresenter instance) {
    injectAnimationUtil(instance, animationUtilProvider.get());
  }

  public static void injectAnimationUtil(SignPresenter instance, AnimationUtil animationUtil) {
    // This writes the field directly, so animationUtil must stay visible within this package.
    instance.animationUtil = animationUtil;
  }
}
