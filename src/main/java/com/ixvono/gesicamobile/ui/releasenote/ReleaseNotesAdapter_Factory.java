/*
 * Supplies ReleaseNotesAdapter instances to Dagger. get and newInstance each create a new adapter,
 * while create always returns the single factory held in a lazily loaded holder class.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import dagger.internal.Factory;

public final class ReleaseNotesAdapter_Factory implements Factory<ReleaseNotesAdapter> {
  @Override
  public ReleaseNotesAdapter get() {
    return newInstance();
  }

  public static ReleaseNotesAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReleaseNotesAdapter newInstance() {
    return new ReleaseNotesAdapter();
  }

  private static final class InstanceHolder {
    private static final ReleaseNotesAdapter_Factory INSTANCE = new ReleaseNotesAdapter_Factory();
  }
}
