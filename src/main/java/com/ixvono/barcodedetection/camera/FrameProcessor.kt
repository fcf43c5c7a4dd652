package com.ixvono.barcodedetection.camera

import java.nio.ByteBuffer

/**
 * An interface to process camera images.
 */
interface FrameProcessor {

    /**
     * Processes an image frame.
     *
     * @param data The raw image data.
     * @param frameMetadata Metadata for the image frame.
     * @param graphicOverlay The GraphicOverlay where graphics will be drawn.
     */
    fun process(
        data: ByteBuffer,
        frameMetadata: FrameMetadata,
        graphicOverlay: GraphicOverlay
    )

    /**
     * Stops the FrameProcessor.
     */
    fun stop()
}
