package com.ixvono.gesicamobile.data.model.event

import com.ixvono.gesicamobile.data.local.db.model.Checkpoint

/**event posted when updating a checkpoint*/
data class CheckPointEvent(val idOt: Int,
                           val codePointControle: String,
                           val statut: Checkpoint.STATUT,
                           val urlPhoto: String)
