/*
 * Supplies NotificationHelper objects to the injection graph: get and newInstance build a fresh
 * one with the no-argument constructor each time, while create returns one shared factory.
 */
package com.ixvono.gesicamobile.util;

import dagger.internal.Factory;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class NotificationHelper_Factory implements Factory<NotificationHelper> {
  @Override
  public NotificationHelper get() {
    return newInstance();
  }

  public static NotificationHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationHelper newInstance() {
    return new NotificationHelper();
  }

  private static final class InstanceHolder {
    private static final NotificationHelper_Factory INSTANCE = new NotificationHelper_Factory();
  }
}
