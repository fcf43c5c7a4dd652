/*
 * Request body pairing an OT id and a control point code with a justification text.
 */
package com.ixvono.gesicamobile.data.remote.request

class Outrepassement(
        val idOt: Int,
        val codePointControle: String,
        val justificationOutrepassement: String
)
