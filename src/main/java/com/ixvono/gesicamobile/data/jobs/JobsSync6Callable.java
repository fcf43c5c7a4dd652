/*
 * Wraps a MainActivity so that calling this Callable hands it to the static Jobs._lambda$sync$6
 * and then yields null as its result.
 */
package com.ixvono.gesicamobile.data.jobs;

import com.ixvono.gesicamobile.ui.MainActivity;

import java.util.concurrent.Callable;

public final class JobsSync6Callable implements Callable {
  public final MainActivity activity;

  public JobsSync6Callable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object call() throws Exception {
    Jobs._lambda$sync$6(this.activity);
    return null;
  }
}
