/*
 * Dagger Factory over App.Module.provideDbHelper. get() builds a new DbHelper on each call,
 * because this class does no caching.
 */
package com.ixvono.gesicamobile;

import com.ixvono.gesicamobile.data.local.db.DbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideDbHelperFactory implements Factory<DbHelper> {
  private final App.Module module;

  public App_Module_ProvideDbHelperFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public DbHelper get() {
    return provideDbHelper(module);
  }

  public static App_Module_ProvideDbHelperFactory create(App.Module module) {
    return new App_Module_ProvideDbHelperFactory(module);
  }

  /**
   * Null is refused by checkNotNull, which throws NullPointerException with the message below.
   */
  public static DbHelper provideDbHelper(App.Module instance) {
    return Preconditions.checkNotNull(instance.provideDbHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
