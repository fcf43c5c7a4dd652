/*
 * Classifies a throwable from a network call into a Kind and, for HTTP errors, keeps the status
 * code and a readable message taken from the error response.
 */
package com.ixvono.gesicamobile.data.remote.net

import com.ixvono.gesicamobile.data.remote.response.ResponseV5
import com.ixvono.gesicamobile.util.StrUtils
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException
import retrofit2.Response

class NetworkError(throwable: Throwable) {
    var kind: Kind
    var httpStatus: Int = 0
    var httpMessage: String? = null

    init {
        // Timeout is tested first because SocketTimeoutException is itself an IOException.
        if (throwable is SocketTimeoutException) {
            kind = Kind.TIMEOUT
        } else if (throwable is IOException) {
            // Jackson's JsonMappingException extends IOException, so conversion failures are
            // separated here from plain network failures.
            kind = if (throwable is JsonMappingException) {
                Kind.CONVERSION
            } else {
                Kind.NETWORK
            }
        } else if (throwable is HttpException) {
            val response = throwable.response()!!
            kind = Kind.HTTP
            // The status must be set before getMsgFromHttpResponse, whose fallback message formats
            // it.
            this.httpStatus = response.code()
            this.httpMessage = getMsgFromHttpResponse(response)
        } else if (throwable.cause is JsonMappingException) {
            kind = Kind.CONVERSION
        } else {
            kind = Kind.UNEXPECTED
        }
    }

    private fun getMsgFromHttpResponse(response: Response<*>?): String {
        try {
            val v5 = response!!.body() as ResponseV5?
            if (!StrUtils.isEmpty(v5!!.errorLabel)) {
                return v5.errorLabel
            }
        } catch (ignore: Exception) {
        }

        try {
            val rawError = response!!.errorBody()!!.string()
            if (!StrUtils.isEmpty(rawError)) {
                val type = response.errorBody()!!.contentType()
                if ("text" == type!!.type()) {
                    return rawError.trim { it <= ' ' }
                } else if ("application" == type.type() && "json" == type.subtype()) {
                    return ObjectMapper().readValue(rawError, ResponseV5::class.java).errorLabel
                }
            }
        } catch (ignore: Exception) {
        }

        return String.format("%d: %s", this.httpStatus, response!!.message())
    }


    enum class Kind {
        CONVERSION,
        HTTP,
        NETWORK,
        TIMEOUT,
        UNEXPECTED
    }
}
