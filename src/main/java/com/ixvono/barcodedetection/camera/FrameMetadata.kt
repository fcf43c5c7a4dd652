package com.ixvono.barcodedetection.camera

/**
 * Size and rotation of one camera preview frame, in the frame's own pixels.
 */
class FrameMetadata(val width: Int, val height: Int, val rotation: Int)
