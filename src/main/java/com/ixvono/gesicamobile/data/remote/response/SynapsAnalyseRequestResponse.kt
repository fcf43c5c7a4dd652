package com.ixvono.gesicamobile.data.remote.response

import com.ixvono.gesicamobile.data.local.db.model.Checkpoint

/**
 * L'analyse de la photo envoyee
 */

class SynapsAnalyseRequestResponse(
    val photoDsn: String,
    val status: Checkpoint.STATUT // Le statut du checkPoint envoyé
)
