/*
 * Declares one Retrofit GET that asks for test results by device IMEI and id and emits them as an
 * Observable.
 */
package com.ixvono.gesicamobile.data.remote.net

import com.ixvono.gesicamobile.data.model.TestResults
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface ServiceMix {

    @GET(value = "?action=getTests")
    fun getTestResults(@Query("imei") imei: String, @Query("id") id: Int): Observable<TestResults>
}
