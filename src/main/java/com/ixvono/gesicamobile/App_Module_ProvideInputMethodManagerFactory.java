/*
 * Dagger Factory around App.Module.provideInputMethodManager, which looks up the input method
 * service each time get() runs.
 */
package com.ixvono.gesicamobile;

import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideInputMethodManagerFactory implements Factory<InputMethodManager> {
  private final App.Module module;

  public App_Module_ProvideInputMethodManagerFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public InputMethodManager get() {
    return provideInputMethodManager(module);
  }

  public static App_Module_ProvideInputMethodManagerFactory create(App.Module module) {
    return new App_Module_ProvideInputMethodManagerFactory(module);
  }

  /**
   * A null service lookup is not passed on: checkNotNull throws NullPointerException carrying the
   * message below.
   */
  public static InputMethodManager provideInputMethodManager(App.Module instance) {
    return Preconditions.checkNotNull(instance.provideInputMethodManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
