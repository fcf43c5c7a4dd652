/*
 * Adds one fixed header name and value to every request passing through the chain; addHeader
 * appends, so an existing header of that name is kept.
 */
package com.ixvono.gesicamobile.data.remote.net

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val name: String, private val value: String) :
    Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .addHeader(this.name, this.value)
                .build()
        )
    }
}
