/*
 * Reacts to an office message pushed through FCM. It raises a notification when the app's process
 * is not in the foreground, flags the message's intervention as unread and stores the message
 * content on it. It then queues the message on the current batch executor and posts a
 * NEW_MESSAGE_FROM_FCM event on the bus. queryHelper and notificationHelper are filled only by
 * member injection, so an instance must be injected before handleItcdMessage is called.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import android.app.ActivityManager;
import android.content.Context;

import com.ixvono.gesicamobile.data.local.db.BatchExecutorFactory;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.local.db.model.Message;
import com.ixvono.gesicamobile.data.model.event.MessageEvent;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.util.NotificationHelper;

import java.util.List;

/**
 * Handles new messages received through Firebase Cloud Messaging (FCM).
 */
public class ItcdEventService {

  private final String TAG = "ItcdEventService";
  public ItcdEventService() {

  }
  BatchExecutorFactory batchExecutorFactory;
  QueryHelper queryHelper;
  NotificationHelper notificationHelper;
  RxBus rxBus;

  public ItcdEventService(BatchExecutorFactory batchExecutorFactory, RxBus rxBus) {
    this.batchExecutorFactory = batchExecutorFactory;
    this.rxBus = rxBus;
  }

  public void handleItcdMessage(Message message, Context context) {
    // The notification step runs before the intervention lookup, so it happens even when the
    // message belongs to no known intervention.
    if(!isForeground(context)){
      notificationHelper.messageNotificationIfNeeded();
    }
    // Update status : office message is now unread
    Intervention intervention = queryHelper.getIntervention(message.getIdOt());
    // An unknown intervention ends the handling here: the message is neither batched nor announced
    // on the bus.
    if(intervention == null){
      return;     }
    intervention.setItcdMessageUnread(true);
    intervention.setLastMessageContent(message.getContent());
    queryHelper.interventionDao.createOrUpdate(intervention);

    // Add message to the batch
    batchExecutorFactory.get().addMessage(message);

    // Notify all listeners
    rxBus.post(new MessageEvent(message.getIdOt(), MessageEvent.MessageEventType.NEW_MESSAGE_FROM_FCM));
  }


  private static boolean isForeground(Context ctx) {
    ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

    final String packageName = "com.ixvono.gesicamobile";
    // True only when a running process whose name equals the package string has foreground
    // importance; an empty process list yields false.
    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
      if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        && appProcess.processName.equals(packageName)) {
        return true;
      }
    }

    return false;
  }


}
