/*
 * Jackson maps one situation record here, with nullable text fields and a nested Asp.List. Unknown
 * keys are ignored, and toString prints the whole tree.
 */
package com.ixvono.gesicamobile.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AspCsia (
        @JsonProperty("codeSituationReference") val codeSituationReference: String?,
        @JsonProperty("codeSituationId") val codeSituationId: String?,
        @JsonProperty("asp") val asp: Asp.List,
        @JsonProperty("codeVe") val codeVe: String?,
        @JsonProperty("commentaireReleve") val commentaireReleve: String?
) {
    /**
     * A named subclass gives Jackson a concrete element type when it reads a JSON array of these
     * records.
     */
    class List: ArrayList<AspCsia>() {}

    override fun toString(): String {
        // asp prints through Asp.List.toString, so it shows as a bracketed list of brace pairs.
        return "{codeSituationReference:'$codeSituationReference', codeSituationId:'$codeSituationId', codeVe:'$codeVe', commentaireReleve:'$commentaireReleve', asp:$asp}"
    }
}
