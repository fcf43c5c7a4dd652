/*
 * Dagger factory for XmlUtil with no dependencies; create() returns one shared factory, while each
 * get() still constructs a new XmlUtil.
 */
package com.ixvono.gesicamobile.util;

import dagger.internal.Factory;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class XmlUtil_Factory implements Factory<XmlUtil> {
  @Override
  public XmlUtil get() {
    return newInstance();
  }

  public static XmlUtil_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static XmlUtil newInstance() {
    return new XmlUtil();
  }

  private static final class InstanceHolder {
    private static final XmlUtil_Factory INSTANCE = new XmlUtil_Factory();
  }
}
