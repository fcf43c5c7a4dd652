/*
 * Declares an empty marker interface that has no members to implement.
 */
package com.ixvono.barcodedetection.camera

interface InputInfo
