/*
 * Renews the gateway bearer token when OkHttp asks this authenticator to handle a rejected
 * response. It posts the stored gateway user and password to the tokens endpoint over a separate
 * client and waits for the reply. It then saves the new token through GatewaySessionManager and
 * returns the original request carrying the new Authorization header. If the response before the
 * current one was also a 401, it throws instead of trying again, which stops an endless renewal
 * loop.
 */
package com.ixvono.gesicamobile.data.remote.net

import com.ixvono.gesicamobile.App
import com.ixvono.gesicamobile.data.remote.request.GatewayAuthent
import com.ixvono.gesicamobile.data.remote.response.SyncInfo
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Authenticator to renew the Token
 */
class TokenAuthenticator(val gateway: SyncInfo.Gateway) : Authenticator {

    /**
     * Returning a request tells OkHttp to retry with it, and throwing makes the original call
     * fail.
     */
    override fun authenticate(route: Route?, response: Response): Request {

        // The renewed token was already rejected once; stop retrying.
        if (response.priorResponse()?.code() == 401) {
            throw IOException("Authentication rejected after token renewal")
        }
        val user = gateway.user
        val password = gateway.password
        val authent = GatewayAuthent(user, password)
        // A fresh client with no authenticator is used, so a 401 from the tokens call cannot
        // re-enter this method.
        val retrofit = Retrofit.Builder().baseUrl(gateway.url)
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build()
            )
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create())
            .build()

        // This blocks the OkHttp thread until the token reply arrives, and an error from the
        // gateway is thrown out of authenticate.
        val authResponse = retrofit
            .create<ServiceGateway>(ServiceGateway::class.java)
            .postCredentials(authent)
            .toBlocking().first()

        val newToken = authResponse.token

        // Add new header to rejected request and retry it
        val context = App.getInstance().baseContext
        // The token is saved before the retry request is built.
        GatewaySessionManager(context).saveAuthToken(newToken)
        // header() replaces any existing Authorization value instead of adding a second one.
        return response.request().newBuilder()
            .header("Authorization", "Bearer $newToken")
            .build()
    }
}
