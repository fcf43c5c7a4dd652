package com.ixvono.gesicamobile.data.model.event

/**
 * Used to post a serialized CIM
 * @param map the CIM serialized to a map of String values
 */
data class CimEvent(val idOt:Int,val map: Map<String,String>)
