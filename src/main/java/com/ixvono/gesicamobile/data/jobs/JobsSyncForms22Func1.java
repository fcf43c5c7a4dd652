/*
 * Rx Func1 that holds a BatchExecutor rather than a Jobs. Each item is cast to Response and passed
 * with that executor to the static Jobs._lambda$syncForms$22, and the mapped result is always
 * null.
 */
package com.ixvono.gesicamobile.data.jobs;

import com.ixvono.gesicamobile.data.local.db.BatchExecutor;
import com.ixvono.gesicamobile.data.remote.response.Response;

import rx.functions.Func1;

public final class JobsSyncForms22Func1 implements Func1 {
  public final BatchExecutor executor;

  public JobsSyncForms22Func1(BatchExecutor executor) {
    this.executor = executor;
  }

  @Override
  public final Object call(Object response) {
    Jobs._lambda$syncForms$22(this.executor, (Response) response);
    return null;
  }
}
