/*
 * Signs every outgoing OkHttp request with a fixed User-Agent built from the app version and
 * device data, plus a Basic Authorization header derived from the IMEI and a token from TokenUtil.
 * The User-Agent is formatted once at construction. The token is generated for each request
 * because TokenUtil is given the request itself.
 */
package com.ixvono.gesicamobile.data.remote.net

import android.os.Build
import android.util.Base64
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class B18SInterceptor(val imei: String) : Interceptor {
    private val userAgent: String
    private val tokenUtil: TokenUtil = TokenUtil()

    init {
        this.userAgent = String.format(
            USER_AGENT_HEADER_FORMAT,
            "5.77.3",
            Build.MANUFACTURER,
            Build.MODEL,
            Build.VERSION.RELEASE,
            Build.VERSION.SDK_INT
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(alterRequest(chain.request()))
    }

    fun alterRequest(req: Request): Request {
        // The credential is imei, a colon, then the token, and the whole string is Base64 encoded
        // without line breaks.
        val authHeader = imei + AUTHORIZATION_HEADER_SEPARATOR + tokenUtil.generate(req, imei)

        return req.newBuilder()
            .addHeader(USER_AGENT_HEADER, userAgent)
            .addHeader(
                AUTHORIZATION_HEADER,
                AUTHORIZATION_HEADER_PREFIX + Base64.encodeToString(
                    authHeader.toByteArray(),
                    Base64.NO_WRAP
                )
            )
            .build()
    }

    companion object {
        const val USER_AGENT_HEADER_FORMAT = "GesicaMobile/%s (%s %s) Android/%s-%s"

        const val USER_AGENT_HEADER = "User-Agent"

        const val AUTHORIZATION_HEADER = "Authorization"

        const val AUTHORIZATION_HEADER_PREFIX = "Basic "

        const val AUTHORIZATION_HEADER_SEPARATOR = ":"
    }
}
