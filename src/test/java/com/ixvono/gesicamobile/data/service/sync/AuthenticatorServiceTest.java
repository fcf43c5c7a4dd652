/*
 * Binds AuthenticatorService as the account system would and calls addAccount through its binder.
 * The response object records any answer bundle and error code, and the test expects an error with
 * no bundle.
 */
package com.ixvono.gesicamobile.data.service.sync;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorServiceTest {

    /** The account system binds the service and asks to add an account: the authenticator answers, declining. */
    @Test
    public void bindsAndDeclinesAddAccount() throws Exception {
        // The ACCOUNT_MANAGER permission is granted before the service is built and called.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        AuthenticatorService service = Robolectric.buildService(AuthenticatorService.class).create().get();
        IBinder binder = service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        assertNotNull(binder);

        // The binder is local, so asInterface returns the service's own stub and the call runs on
        // this thread before the asserts.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(binder);
        // One-element arrays let the anonymous response store what the test reads after the call.
        Bundle[] answer = new Bundle[1];
        int[] error = new int[1];
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { answer[0] = value; }
            @Override public void onRequestContinued() { }
            @Override public void onError(int code, String message) { error[0] = code; }
        };
        // Account type "gesica", with no token type or required features and empty options.
        authenticator.addAccount(response, "gesica", null, null, new Bundle());
        // addAccount answers null: the account system is told no account is made.
        assertTrue(error[0] > 0);
        assertNull(answer[0]);
    }
}
