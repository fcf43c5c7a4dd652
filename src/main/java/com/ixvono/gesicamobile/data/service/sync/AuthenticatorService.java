package com.ixvono.gesicamobile.data.service.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A bound Service that exposes the authenticator's binder.
 */
public class AuthenticatorService extends Service {

  /**
   * One Authenticator per service instance, built with this service. Every bind returns its
   * binder.
   */
  final Authenticator authenticator = new Authenticator(this);

  @Override
  public IBinder onBind(Intent intent) {
    return authenticator.getIBinder();
  }
}
