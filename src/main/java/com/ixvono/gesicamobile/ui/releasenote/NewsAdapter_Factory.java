/*
 * Supplies NewsAdapter instances to Dagger. get and newInstance each build a new adapter, while
 * create returns one shared factory held in a lazily loaded holder class.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import dagger.internal.Factory;

public final class NewsAdapter_Factory implements Factory<NewsAdapter> {
  @Override
  public NewsAdapter get() {
    return newInstance();
  }

  public static NewsAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NewsAdapter newInstance() {
    return new NewsAdapter();
  }

  private static final class InstanceHolder {
    private static final NewsAdapter_Factory INSTANCE = new NewsAdapter_Factory();
  }
}
