/*
 * Declares the release notes endpoint as a Retrofit getter property that emits the list of News
 * once.
 */
package com.ixvono.gesicamobile.data.remote.net

import com.ixvono.gesicamobile.data.local.db.model.News
import retrofit2.http.GET
import rx.Single

interface ServiceReleaseNote {

    @get:GET(value = "/news/latest-releases.json")
    val news: Single<List<News>>
}
