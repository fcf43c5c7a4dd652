/*
 * Builds SignPresenter instances for dependency injection. get creates one with the no-argument
 * constructor, then assigns its AnimationUtil through SignPresenter_MembersInjector. Each call
 * takes a fresh value from the provider.
 */
package com.ixvono.gesicamobile.ui.otdetail.signature;

import com.ixvono.gesicamobile.util.AnimationUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignPresenter_Factory implements Factory<SignPresenter> {
  private final Provider<AnimationUtil> animationUtilProvider;

  public SignPresenter_Factory(Provider<AnimationUtil> animationUtilProvider) {
    this.animationUtilProvider = animationUtilProvider;
  }

  @Override
  public SignPresenter get() {
    SignPresenter instance = newInstance();
    // The field is set after construction, so the presenter's constructor cannot use
    // animationUtil.
    SignPresenter_MembersInjector.injectAnimationUtil(instance, animationUtilProvider.get());
    return instance;
  }

  public static SignPresenter_Factory create(Provider<AnimationUtil> animationUtilProvider) {
    return new SignPresenter_Factory(animationUtilProvider);
  }

  public static SignPresenter newInstance() {
    return new SignPresenter();
  }
}
