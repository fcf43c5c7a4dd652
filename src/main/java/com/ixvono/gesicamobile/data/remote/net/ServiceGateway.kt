/*
 * Declares the gateway's Retrofit calls as Observables. They cover fetching a token from
 * credentials, registering a messaging token, overriding a photo checkpoint, reporting an opened
 * work order and sending a photo for analysis. Calls typed Observable<Void> carry no response
 * body.
 */
package com.ixvono.gesicamobile.data.remote.net

import com.ixvono.gesicamobile.data.remote.request.GatewayAuthent
import com.ixvono.gesicamobile.data.remote.request.InfoAlertSubscription
import com.ixvono.gesicamobile.data.remote.request.Outrepassement
import com.ixvono.gesicamobile.data.remote.request.SynapsAnalyseRequest
import com.ixvono.gesicamobile.data.remote.response.GatewayAuthentResponse
import com.ixvono.gesicamobile.data.remote.response.SynapsAnalyseRequestResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import rx.Observable

interface ServiceGateway {

    /**
     * TokenAuthenticator calls this on its own client to get a fresh bearer token.
     */
    @POST(value = "tokens")
    fun postCredentials(@Body authent: GatewayAuthent): Observable<GatewayAuthentResponse>

    @Headers(
        "Content-Type: application/json",
        "Cache-Control: max-age=640000"
    )
    @POST(value = "messagerie/inscriptions")
    fun postMessagingFirebaseTokenInscription(@Body subscription: InfoAlertSubscription): Observable<Void>

    /**
     * A leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL.
     */
    @PUT(value = "/ia-photo/points-controle/override")
    fun putCheckpointOverride(@Body overrider: Outrepassement): Observable<Void>

    /**
     * The otId value replaces {id} in the path, which is also resolved from the host root.
     */
    @POST(value = "/interventions/{id}/pda-ouverture-ot")
    fun postOtOpened(@Path(value = "id") otId: Int): Observable<Void>

    /**
     * The photo is sent as a ready-built part, while the analysis request is converted into a part
     * named data.
     */
    @Multipart
    @POST(value = "ia-photo/analyse-request")
    fun postIaPhotoAnalyseRequest(
        @Part photo: MultipartBody.Part,
        @Part("data") analyseRequest: SynapsAnalyseRequest
    ): Observable<SynapsAnalyseRequestResponse>
}
