/*
 * Dagger factory that builds a new StyleUtil on every get(), taking the Context from the supplied
 * provider at that moment rather than at construction.
 */
package com.ixvono.gesicamobile.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class StyleUtil_Factory implements Factory<StyleUtil> {
  private final Provider<Context> contextProvider;

  public StyleUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StyleUtil get() {
    return newInstance(contextProvider.get());
  }

  public static StyleUtil_Factory create(Provider<Context> contextProvider) {
    return new StyleUtil_Factory(contextProvider);
  }

  // get() goes through here, so a change to how StyleUtil is built belongs in this one place.
  public static StyleUtil newInstance(Context context) {
    return new StyleUtil(context);
  }
}
