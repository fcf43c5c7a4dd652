/*
 * Request body that ties an optional Firebase token and an instance to a list of intervention ids.
 */
package com.ixvono.gesicamobile.data.remote.request

import com.ixvono.gesicamobile.data.local.db.model.Intervention

data class InfoAlertSubscription(
        val firebaseToken: String?,
        val instance: String,
        val interventionIds: List<Int>
) {
    companion object {
        /**
         * Maps each intervention to its otId, keeping list order and any duplicates.
         */
        fun toIds(list: List<Intervention>): List<Int> = list.map { it.otId }
    }
}
