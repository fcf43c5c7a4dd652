/*
 * Declares the newer REST-style Retrofit API, in which every call emits a ResponseV5. The calls
 * cover server status, IMEI checks, billing reference lookups and lists, sync information, work
 * order attachments and measures, checkpoints, messages, log upload and device updates. Some
 * routes are shared: ve and materielsConsommables serve both a reference lookup, which has a
 * Reference query, and a full listing, which does not.
 */
package com.ixvono.gesicamobile.data.remote.net

import com.ixvono.gesicamobile.data.remote.request.AffinageRequest
import com.ixvono.gesicamobile.data.remote.request.LireActesMobiRequest
import com.ixvono.gesicamobile.data.remote.request.MessageRequest
import com.ixvono.gesicamobile.data.remote.request.PdaRequest
import com.ixvono.gesicamobile.data.remote.response.ResponseV5
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

interface ServiceV5 {

    @get:GET(value = "status")
    val serverStatus: Observable<ResponseV5>

    @GET(value = "imei/{imei}")
    fun checkImei(@Path(value = "imei") imei: String): Observable<ResponseV5>

    /**
     * Each checkBilling call sends the searched reference as a query parameter named Reference,
     * with a capital R.
     */
    @GET(value = "materiel")
    fun checkBillingMatos(@Query("Reference") reference: String): Observable<ResponseV5>

    @GET(value = "materielsConsommables")
    fun checkBillingMc(@Query("Reference") reference: String): Observable<ResponseV5>

    @GET(value = "ve")
    fun checkBillingVe(@Query("Reference") reference: String): Observable<ResponseV5>

    @GET(value = "asp")
    fun checkBillingAsp(@Query("Reference") reference: String): Observable<ResponseV5>

    @GET(value = "employe/attributs")
    fun getEmployeAttributs(): Observable<ResponseV5>

    /**
     * The app version, the last update timestamp and the API level are all sent as query
     * parameters, so the server can decide what this client needs to sync.
     */
    @GET(value = "synchronisation")
    fun getSyncInfo(
        @Query("version") versionName: String,
        @Query("lastUpdate") lastUpdateTime: Long,
        @Query("apiLevel") apiLevel: Int
    ): Observable<ResponseV5>

    @GET("pidiTools")
    fun getMobiInfo(@Query("otId") otId: Int, @Query("moduleName") moduleName: String): Observable<ResponseV5>

    @GET(value = "ot/pj/{id}")
    fun getOTPJ(@Path(value = "id") otId: Int): Observable<ResponseV5>

    /**
     * Unlike the other calls here, this path begins with a slash, so it is resolved from the host
     * root and ignores any path in the base URL.
     */
    @GET(value = "/3/cri/csia")
    fun getListAsp(@Query("otId") otId: Int, @Query("codeReleve") releve: String): Observable<ResponseV5>

    @GET(value = "cri/pj/{id}")
    fun getCriPJ(@Path(value = "id") otId: Int): Observable<ResponseV5>

    @GET(value = "asp/actif")
    fun getBillingsAsp(): Observable<ResponseV5>

    @GET(value = "ve")
    fun getBillingsVe(): Observable<ResponseV5>

    @GET(value = "materielsConsommables")
    fun getBillingsMc(): Observable<ResponseV5>

    @GET(value = "mesures/initiales/{id}")
    fun getInitialMeasures(@Path(value = "id") otId: Int): Observable<ResponseV5>

    @GET(value = "mesures/finales/{id}")
    fun getFinaleMeasures(@Path(value = "id") otId: Int): Observable<ResponseV5>

    /**
     * Checkpoints are looked up by IMEI as a query parameter rather than a path segment.
     */
    @GET(value = "IAPhotos/OtResultIAPhotoPointsControle")
    fun getCheckpoints(@Query("imei") imei: String): Observable<ResponseV5>

    @GET(value = "itcd/messages")
    fun getMessages(): Observable<ResponseV5>

    @POST(value = "itcd/message")
    fun sendMessage(@Body request: MessageRequest): Observable<ResponseV5>

    @POST(value = "itcd/affinage")
    fun sendAffinage(@Body request: AffinageRequest): Observable<ResponseV5>

    @POST(value = "lireactesmobi")
    fun lireActesMobi(@Body request: LireActesMobiRequest): Observable<ResponseV5>

    /**
     * The IMEI is placed in the path, unlike getCheckpoints, which sends it as a query.
     */
    @PUT(value = "synchronisation/{imei}")
    fun setSynchronisation(@Path(value = "imei") imei: String): Observable<ResponseV5>

    /**
     * The log file must be supplied as a ready-built multipart part.
     */
    @Multipart
    @POST(value = "log")
    fun uploadLogs(@Part file: MultipartBody.Part): Observable<ResponseV5>

    @PUT(value = "pda/{imei}")
    fun putPda(@Path(value = "imei") imei: String, @Body request: PdaRequest): Observable<ResponseV5>
}
