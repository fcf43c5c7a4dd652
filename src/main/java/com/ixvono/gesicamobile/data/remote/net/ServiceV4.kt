/*
 * Declares the older query-driven Retrofit API. Each call selects its server operation through an
 * action query parameter on the base URL and identifies the device by IMEI. Every reply arrives as
 * an Observable of Response.
 */
package com.ixvono.gesicamobile.data.remote.net

import com.ixvono.gesicamobile.data.remote.response.Response
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import rx.Observable

interface ServiceV4 {

    /**
     * A multipart POST: the attachment is the only part, and the work order id, attachment type
     * and flag travel as query parameters.
     */
    @Multipart
    @POST(value = "?action=sendPJ")
    fun uploadFile(
        @Query("imei") imei: String,
        @Query("id") otId: Int,
        @Query("typePJ") typePJ: Int,
        @Query("isFlagged") isFlagged: Boolean,
        @Part file: MultipartBody.Part
    ): Observable<Response>

    /**
     * The bare zip flag is sent with no value.
     */
    @GET(value = "?action=getFormulairesListesEtRG&zip")
    fun getFormRules(@Query("imei") imei: String): Observable<Response>

    @GET(value = "?action=getFormulaires&zip")
    fun getForms(@Query("imei") imei: String): Observable<Response>

    /**
     * The path "." resolves to the base URL itself, so the caller chooses the action for each call
     * instead of fixing it in the annotation.
     */
    @GET(value = ".")
    fun checkForm(
        @Query("action") action: String,
        @Query("id") otId: Int,
        @Query("imei") imei: String
    ): Observable<Response>

    @GET(value = "?action=getInterventions&zip")
    fun getInterventions(@Query("imei") imei: String): Observable<Response>

    /**
     * The form XML travels as the request body, and cancelOnWarning is passed to the server as a
     * query flag.
     */
    @POST(value = "?action=sendFormulaireXML")
    fun sendForm(
        @Query("imei") imei: String,
        @Query("cancelOnWarning") cancelOnWarning: Boolean,
        @Body formXml: String
    ): Observable<Response>

    @GET(value = "?action=setSynchronisation")
    fun setInterventionSync(@Query("imei") imei: String): Observable<Response>
}
