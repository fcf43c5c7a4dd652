/*
 * Declares one Retrofit GET on instances that sends the license as a query parameter and emits a
 * single Instance.
 */
package com.ixvono.gesicamobile.data.remote.net

import com.ixvono.gesicamobile.data.remote.response.Instance
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Single

interface ServiceAlfred {

    @GET(value = "instances")
    fun getInstance(@Query("license") license: String): Single<Instance>
}
