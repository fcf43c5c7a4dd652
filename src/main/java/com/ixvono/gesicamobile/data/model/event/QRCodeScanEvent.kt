package com.ixvono.gesicamobile.data.model.event

/**
 * Event posted to notify a QRCode has been scanned
 */
data class QRCodeScanEvent(val license:String,val imei:String)
