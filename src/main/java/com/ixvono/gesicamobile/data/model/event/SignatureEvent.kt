package com.ixvono.gesicamobile.data.model.event

/**
 * Carries a Signature (png Bitmap as base64 string)
 * @param name name of the file
 * @param signature the signature as base64 string
 */
data class SignatureEvent(val name:String,val signature:String)
