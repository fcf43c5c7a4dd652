/*
 * Holds two nullable strings that Jackson maps from aspReference and aspQte. Unknown JSON keys are
 * ignored. toString prints the pair in a brace form.
 */
package com.ixvono.gesicamobile.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.apache.commons.lang3.StringUtils

@JsonIgnoreProperties(ignoreUnknown = true)
data class Asp (
        @JsonProperty("aspReference") val aspReference: String?,
        @JsonProperty("aspQte") val aspQte: String?
) {
    class List: ArrayList<Asp>() {
        override fun toString(): String {
            // The join uses each element's toString, so two items print as "[{...}, {...}]".
            return "[${StringUtils.join(this, ", ")}]"
        }
    }

    override fun toString(): String {
        return "{aspReference:'$aspReference', aspQte:'$aspQte'}"
    }

}
