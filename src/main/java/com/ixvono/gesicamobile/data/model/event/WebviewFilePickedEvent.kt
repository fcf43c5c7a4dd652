/*
 * Carries a WebView file-pick result code and optional returned Intent.
 */
package com.ixvono.gesicamobile.data.model.event

import android.content.Intent

data class WebviewFilePickedEvent(val resultCode: Int, val intent: Intent? = null)
