package com.ixvono.gesicamobile.data.remote.request

import com.fasterxml.jackson.annotation.JsonFormat

import java.util.Date

/**
 * Requete d'analyse des photos d'un controlpoint
 */

class SynapsAnalyseRequest (
    val idOt: Int, //L'identifiant de l'ot de la request
    var instance: String? = "",
    val codePointControle: String,  //Le code du pointcontrole en question
    @JsonFormat(pattern= "yyyy-MM-dd'T'HH:mm:ssz", shape = JsonFormat.Shape.STRING)
    val horodate: Date, //L'horodatage de la requete
    val coordonneesGps: String? = "0,0"//Les coordonnees GPS du pointControl
)
