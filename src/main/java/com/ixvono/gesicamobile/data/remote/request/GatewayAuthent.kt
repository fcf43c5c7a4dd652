/*
 * Request body holding the username and password for gateway authentication.
 */
package com.ixvono.gesicamobile.data.remote.request

data class GatewayAuthent(
        val username: String,
        val password: String
)
