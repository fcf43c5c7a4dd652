package com.ixvono.gesicamobile.data.remote.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The token is the only value kept from the gateway reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true) // Allows unexpected data
data class GatewayAuthentResponse(
        @JsonProperty("token") val token: String) // Allows this dictionary key
