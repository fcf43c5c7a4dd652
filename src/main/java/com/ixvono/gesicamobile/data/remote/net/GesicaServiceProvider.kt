/*
 * Builds Retrofit services for the current endpoint of an Instance and, on demand, a separate
 * service for a gateway. The V5, V4 and mixed services share one OkHttpClient that logs, can relax
 * the hostname check, can set a Host header, and signs requests with the B18S interceptor.
 * switchEndpoint advances the Instance and rebuilds all of them. The gateway service uses its own
 * client, with bearer-token auth read from GatewaySessionManager and a TokenAuthenticator, and is
 * built only once.
 */
package com.ixvono.gesicamobile.data.remote.net

import com.ixvono.gesicamobile.App
import com.ixvono.gesicamobile.data.remote.response.Instance
import com.ixvono.gesicamobile.data.remote.response.Response
import com.ixvono.gesicamobile.data.remote.response.SyncInfo
import com.ixvono.gesicamobile.util.GesicaMobileLogger
import com.ixvono.gesicamobile.util.StrUtils
import com.google.gson.GsonBuilder
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

class GesicaServiceProvider(imei: String, var instance: Instance) {
    /**
     * Created once and reused by every rebuilt client, so the User-Agent string is computed only
     * at construction.
     */
    private val b18SInterceptor: B18SInterceptor = B18SInterceptor(imei)
    /**
     * Set lazily by giveGatewayService; switchEndpoint never resets it.
     */
    lateinit var serviceGateway: ServiceGateway
    lateinit var serviceV5: ServiceV5
    lateinit var serviceV4: ServiceV4
    lateinit var serviceMix: ServiceMix
    lateinit var httpClient: OkHttpClient

    init {
        buildServices()
    }

    /**
     * Build all services for the currently configured endpoint.
     */
    private fun buildServices() {
        val ept = instance.endpoint
        httpClient = buildHttpClient(ept)
        // Each base URL is this path plus a prefix ending in '/', which Retrofit requires of base
        // URLs.
        val path = ept.pathWithProto()

        serviceV5 = Retrofit.Builder()
            .client(httpClient)
            .baseUrl("$path$V5_PREFIX")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(ServiceV5::class.java)

        serviceV4 = Retrofit.Builder()
            .client(httpClient)
            .baseUrl("$path$V4_PREFIX")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(Response.ConverterFactory())
            .build()
            .create(ServiceV4::class.java)

        // The mixed service shares the V4 path but parses with Jackson instead of the V4
        // converter.
        serviceMix = Retrofit.Builder()
            .client(httpClient)
            .baseUrl("$path$V4_PREFIX")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(ServiceMix::class.java)
    }

    /**
     * Replaces httpClient and all three services; references fetched earlier keep pointing at the
     * old endpoint. Returns the index after advancing.
     */
    fun switchEndpoint(): Int {
        this.instance.next()
        buildServices()
        return this.instance.currentInd()
    }

    fun giveGatewayService(gateway: SyncInfo.Gateway): ServiceGateway {

        // Only the first call builds the service, so a later call with a different gateway still
        // gets the first gateway's URL and authenticator.
        if (!this::serviceGateway.isInitialized) {
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(AuthInterceptor())
                .addInterceptor(
                    GesicaMobileLogger.GesicaMobileLoggerHttpInterceptor(
                        ServiceGateway::class.java
                    )
                )
                .authenticator(TokenAuthenticator(gateway))

            serviceGateway = Retrofit.Builder()
                .client(httpClient.build())
                .baseUrl(gateway.url)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                            .create()
                    )
                )
                .build()
                .create(ServiceGateway::class.java)
        }

        return serviceGateway
    }

    private fun buildHttpClient(ept: Instance.Endpoint): OkHttpClient {

        val httpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(
                GesicaMobileLogger.GesicaMobileLoggerHttpInterceptor(
                    GesicaServiceProvider::class.java
                )
            )
            .followRedirects(true)

        // The custom verifier accepts a certificate that is valid for either the connected
        // hostname or the configured host header, when one is set.
        if (ept.disableHostnameVerification) {
            val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
            val expectedHost = ept.hostHeader
            httpClient.hostnameVerifier({ hostname, session ->
                defaultVerifier.verify(hostname, session) ||
                    (!StrUtils.isEmpty(expectedHost) && defaultVerifier.verify(expectedHost, session))
            })
        }

        if (!StrUtils.isEmpty(ept.hostHeader)) {
            // Adds the endpoint's configured Host header to each request through
            // HeaderInterceptor.
            httpClient.interceptors()
                .add(HeaderInterceptor("Host", ept.hostHeader))
        }

        // Added last, so it runs after the logging and Host interceptors in the application chain.
        httpClient.interceptors().add(this.b18SInterceptor)

        return httpClient.build()
    }

    /**
     * Reads the token on every request, so a token saved after the client is built takes effect on
     * the next call; with no stored token, the request goes out without Authorization.
     */
    class AuthInterceptor : Interceptor {
        private val sessionManager: GatewaySessionManager = GatewaySessionManager(
            App.getInstance().baseContext
        )

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val newRequest = chain.request().newBuilder()

            val token = sessionManager.fetchAuthToken()
            if (token != null) {
                newRequest.addHeader("Authorization", "Bearer $token")
            }

            return chain.proceed(newRequest.build())
        }
    }

    companion object {
        private const val V4_PREFIX = "/TRAV_PIDI_interv_PDA_v48.php/"

        private const val V5_PREFIX = "/2/"
    }
}
