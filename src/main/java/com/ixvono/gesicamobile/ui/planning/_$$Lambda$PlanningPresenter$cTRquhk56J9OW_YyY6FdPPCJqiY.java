package com.ixvono.gesicamobile.ui.planning;

import com.ixvono.gesicamobile.data.remote.response.SyncInfo;

import rx.functions.Func1;

// Hands the sync info to the presenter and passes it on unchanged
public final class _$$Lambda$PlanningPresenter$cTRquhk56J9OW_YyY6FdPPCJqiY implements Func1 {
   public final PlanningPresenter presenter;

   public _$$Lambda$PlanningPresenter$cTRquhk56J9OW_YyY6FdPPCJqiY(PlanningPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final Object call(Object value) {
      // Throws ClassCastException if anything other than SyncInfo is emitted; a null value still
      // passes the cast.
      SyncInfo info = (SyncInfo) value;
      this.presenter._lambda$sync$10$PlanningPresenter(info);
      return info;
   }
}
