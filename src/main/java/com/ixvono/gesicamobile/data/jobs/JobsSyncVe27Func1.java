/*
 * Rx Func1 bound to one Jobs. It casts each item to ResponseV5, passes it to
 * _lambda$syncVe$27$Jobs, and returns null.
 */
package com.ixvono.gesicamobile.data.jobs;

import com.ixvono.gesicamobile.data.remote.response.ResponseV5;

import rx.functions.Func1;

public final class JobsSyncVe27Func1 implements Func1 {
  public final Jobs jobs;

  public JobsSyncVe27Func1(Jobs jobs) {
    this.jobs = jobs;
  }

  @Override
  public final Object call(Object response) {
    this.jobs._lambda$syncVe$27$Jobs((ResponseV5) response);
    return null;
  }
}
