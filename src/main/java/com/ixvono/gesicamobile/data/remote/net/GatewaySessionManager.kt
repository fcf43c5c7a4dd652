/*
 * Stores and reads the gateway bearer token in private SharedPreferences under a single key;
 * apply() writes asynchronously, but reads through the same prefs see the new value at once.
 */
package com.ixvono.gesicamobile.data.remote.net

import android.content.Context
import android.content.SharedPreferences

class GatewaySessionManager(context: Context) {
    private var prefs: SharedPreferences

    init {
        prefs = context.getSharedPreferences("MyPrefsGesicaTelecom", Context.MODE_PRIVATE)
    }

    /**
     * Function to save auth token
     */
    fun saveAuthToken(token: String) {
        val editor = prefs.edit()
        editor.putString(GATEWAY_USER_TOKEN, token)
        editor.apply()
    }

    /**
     * Function to fetch auth token
     */
    fun fetchAuthToken(): String? {
        // Null when no token has been saved.
        return prefs.getString(GATEWAY_USER_TOKEN, null)
    }

    companion object {
        const val GATEWAY_USER_TOKEN = "gateway_user_token"
    }
}
