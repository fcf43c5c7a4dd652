/*
 * Dagger Factory that looks up the notification service through
 * App.Module.provideNotificationManager on each get().
 */
package com.ixvono.gesicamobile;

import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class App_Module_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final App.Module module;

  public App_Module_ProvideNotificationManagerFactory(App.Module module) {
    this.module = module;
  }

  @Override
  public NotificationManager get() {
    return provideNotificationManager(module);
  }

  public static App_Module_ProvideNotificationManagerFactory create(App.Module module) {
    return new App_Module_ProvideNotificationManagerFactory(module);
  }

  /**
   * checkNotNull rejects a null lookup by throwing NullPointerException with the message below
   * instead of returning it.
   */
  public static NotificationManager provideNotificationManager(App.Module instance) {
    return Preconditions.checkNotNull(instance.provideNotificationManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
