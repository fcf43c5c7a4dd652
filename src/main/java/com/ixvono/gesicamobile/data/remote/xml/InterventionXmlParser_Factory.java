/*
 * Supplies InterventionXmlParser objects through Dagger's Factory interface: create() hands back
 * one shared factory held in a holder class, while get() and newInstance() build a new parser on
 * each call.
 */
package com.ixvono.gesicamobile.data.remote.xml;

import dagger.internal.Factory;

public final class InterventionXmlParser_Factory implements Factory<InterventionXmlParser> {
  @Override
  public InterventionXmlParser get() {
    return newInstance();
  }

  public static InterventionXmlParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InterventionXmlParser newInstance() {
    return new InterventionXmlParser();
  }

  private static final class InstanceHolder {
    private static final InterventionXmlParser_Factory INSTANCE = new InterventionXmlParser_Factory();
  }
}
