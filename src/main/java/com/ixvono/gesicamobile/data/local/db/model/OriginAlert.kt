package com.ixvono.gesicamobile.data.local.db.model

/**
 * Enumerate possible origin alerts
 */
enum class OriginAlert {
    /**
     * Selects which JSON keys InfoAlert.fromJson reads.
     */
    SYNAPS,
    CRC
}
