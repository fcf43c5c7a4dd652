/*
 * Defines a record that ORMLite stores as a table row and Jackson reads from and writes to JSON
 * under the annotated property names. Unknown JSON keys are ignored when reading. Three flags
 * travel in JSON as the strings "1" and "0" through the nested serializer and deserializer pair.
 * Each status constant links to a string resource id for display.
 */
package com.ixvono.gesicamobile.data.local.db.model

import com.ixvono.gesicamobile.R
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
@JsonIgnoreProperties(ignoreUnknown = true)
class Checkpoint {
    /**
     * The database assigns this on insert and JSON leaves it out, so a record parsed from JSON
     * holds 0 until it is saved.
     */
    @DatabaseField(generatedId = true)
    @JsonIgnore
    var id = 0

    @DatabaseField
    @JsonProperty("sendAt")
    var sendAt: String? = null

    @DatabaseField
    @JsonProperty("createdAt")
    var createdAt: String? = null

    @DatabaseField
    @JsonProperty("updatedAt")
    var updatedAt: String? = null

    @JsonProperty("typeBranchement")
    @DatabaseField
    var typeBranchement: String? = null

    @JsonProperty("idOt")
    @DatabaseField
    var idOt = 0

    @JsonProperty("nomPointControle")
    @DatabaseField
    var nomPointControle: String? = null

    @JsonProperty("description")
    @DatabaseField
    var description: String? = null

    /**
     * JSON carries this under the key obligatoire as "1" or "0", not as a JSON boolean.
     */
    @JsonDeserialize(using = NumericBooleanDeserializer::class)
    @JsonSerialize(using = NumericBooleanSerializer::class)
    @DatabaseField
    @JsonProperty("obligatoire")
    var mandatory = false

    @JsonProperty("technique")
    @DatabaseField
    var technique: String? = null

    @JsonProperty("codePointControle")
    @DatabaseField
    var codePointControle: String? = null

    @JsonProperty("instance")
    @DatabaseField
    var instance: String? = null

    @JsonProperty("endpointDeepo")
    @DatabaseField
    var endpointDeepo: String? = null

    @JsonProperty("mobiLabel")
    @DatabaseField
    var mobiLabel: String? = null

    @JsonProperty("mobiLabel_color")
    @DatabaseField
    var mobiLabelColor: String? = null

    @JsonProperty("mobiUrl")
    @DatabaseField
    var mobiUrl: String? = null

    @JsonDeserialize(using = NumericBooleanDeserializer::class)
    @JsonSerialize(using = NumericBooleanSerializer::class)
    @JsonProperty("transmisPidi")
    @DatabaseField
    var transmisPidi = false

    @JsonDeserialize(using = NumericBooleanDeserializer::class)
    @JsonSerialize(using = NumericBooleanSerializer::class)
    @JsonProperty("transmisIa")
    @DatabaseField
    var transmisIa = false

    /**
     * The default is empty until JSON or code sets another status.
     */
    @JsonProperty("statut")
    @DatabaseField
    var statut: STATUT = STATUT.empty

    @JsonProperty("urlPhoto")
    @DatabaseField
    var urlPhoto: String? = null

    @JsonProperty("zone")
    @DatabaseField
    var zone: String? = null

    /**
     * This is stored in the database but has no JSON mapping, while causes is read from JSON and
     * has no column.
     */
    @DatabaseField
    var causeList: String? = null

    /**
     * Unlike the numeric flags, this uses the default JSON boolean form.
     */
    @DatabaseField
    @JsonProperty("outrepassable")
    var outrepassable: Boolean = false


    /**
     * Reads any JSON value other than "0" as true.
     */
    class NumericBooleanDeserializer : JsonDeserializer<Boolean>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext?): Boolean {
            // This compares the token text, so "0" and the number 0 both give false, while "1", 1,
            // true and even "false" give true.
            return "0" != parser.text
        }

    }

    @JsonProperty("causes")
    var causes: ArrayList<String>? = null

    /**
     * The lowercase names are the text that Jackson reads and writes for this enum by default.
     */
    enum class STATUT(val printableStatut: Int) {
        success(R.string.checkpoint_status_success),

        failed(R.string.checkpoint_status_failed),

        pending(R.string.checkpoint_status_pending),

        overridden(R.string.checkpoint_status_overridden),

        empty(R.string.checkpoint_status_empty);

    }

    /**
     * Writes a boolean value as the string "1" or "0" in JSON.
     */
    class NumericBooleanSerializer : JsonSerializer<Boolean>() {
        override fun serialize(b: Boolean?, generator: JsonGenerator, provider: SerializerProvider?) {
            // The value is written as a JSON string, so true becomes "1" and false becomes "0".
            generator.writeString(if (b!!) "1" else "0")
        }
    }

    /**
     * This gives a list of checkpoints its own concrete class, with the element type fixed by the
     * superclass.
     */
    class List : ArrayList<Checkpoint>()

    companion object
}
