/*
 * Serves the latest release notes as an RxJava Single from a Retrofit service that is created once
 * and then cached in a private field. Reading news first resolves the cached or newly built
 * ServiceReleaseNote inside a Single, then flatMaps into that service's news request. The base URL
 * comes from the gesica.server system property when set.
 */
package com.ixvono.gesicamobile.data.remote.net

import com.ixvono.gesicamobile.data.local.db.model.News
import com.ixvono.gesicamobile.util.GesicaMobileLogger
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import rx.Single

object ReleaseNoteServiceProvider {

    private const val RELEASE_NOTE_URL = "https://www.vendor.example"

    @JvmStatic
    val news: Single<List<News>>
        get() = service()
            .flatMap { s: ServiceReleaseNote? -> s!!.news }

    // Lazily builds the service on first subscription
    private fun service(): Single<ServiceReleaseNote> = Single.fromCallable {
        if (service == null) {
            service = buildService()
        }
        service
    }

    internal fun buildService(): ServiceReleaseNote {

        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor(GesicaMobileLogger.GesicaMobileLoggerHttpInterceptor(ReleaseNoteServiceProvider::class.java))

        val builder = Retrofit.Builder()
            .client(clientBuilder.build())
            .baseUrl(System.getProperty("gesica.server", RELEASE_NOTE_URL))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create())

        return builder.build().create(ServiceReleaseNote::class.java)
    }

    /**
     * Null until the first subscription to news builds the service.
     */
    private var service: ServiceReleaseNote? = null
}
