/*
 * Sets the animationUtil field of a ListField from a Dagger Provider. create wraps the provider.
 * injectMembers fetches one AnimationUtil from it on each call and passes it to the static
 * injectAnimationUtil, which can also be called directly with an instance already in hand.
 */
package com.ixvono.gesicamobile.data.model.form;

import com.ixvono.gesicamobile.util.AnimationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListField_MembersInjector implements MembersInjector<ListField> {
  private final Provider<AnimationUtil> animationUtilProvider;

  public ListField_MembersInjector(Provider<AnimationUtil> animationUtilProvider) {
    this.animationUtilProvider = animationUtilProvider;
  }

  public static MembersInjector<ListField> create(Provider<AnimationUtil> animationUtilProvider) {
    return new ListField_MembersInjector(animationUtilProvider);
  }

  @Override
  public void injectMembers(ListField instance) {
    injectAnimationUtil(instance, animationUtilProvider.get());
  }

  public static void injectAnimationUtil(ListField instance, AnimationUtil animationUtil) {
    instance.animationUtil = animationUtil;
  }
}
