/*
 * Supplies Reporter objects: get and newInstance build a new Reporter each time, while create
 * returns one shared factory.
 */
package com.ixvono.gesicamobile.util;

import dagger.internal.Factory;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class Reporter_Factory implements Factory<Reporter> {
  @Override
  public Reporter get() {
    return newInstance();
  }

  public static Reporter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Reporter newInstance() {
    return new Reporter();
  }

  private static final class InstanceHolder {
    private static final Reporter_Factory INSTANCE = new Reporter_Factory();
  }
}
