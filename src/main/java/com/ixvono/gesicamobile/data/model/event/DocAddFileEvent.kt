package com.ixvono.gesicamobile.data.model.event

import android.content.Intent

/**
 * event posted to notify we obtained a file
 */
data class DocAddFileEvent(val resultCode: Int, val intent: Intent)
