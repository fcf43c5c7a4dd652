/*
 * Shows the camera preview on a SurfaceView and passes every preview frame to an ML Kit barcode
 * scanner until one code is read. The surface callbacks and onResume all call startCamera.
 * startCamera opens the camera only when none is open and no code has been found. onPause and
 * surfaceDestroyed release the camera through stopCamera. The scanner lasts across pauses and is
 * closed only in onDestroy. The first raw value sets found, stops the camera and finishes the
 * activity with the result.
 */
@file:Suppress("DEPRECATION")

package com.ixvono

import android.app.Activity
import android.content.Intent
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.Toast
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.ixvono.barcodedetection.camera.FrameMetadata
import com.ixvono.barcodedetection.camera.FrameProcessor
import com.ixvono.barcodedetection.camera.GraphicOverlay
import com.ixvono.gesicamobile.R
import java.nio.ByteBuffer

/**
 * Scans the camera preview for a barcode and returns the first code read: RESULT_OK with the
 * "barcode" extra (the raw value) and the "viewId" extra it was started with. The caller has
 * already been granted the camera.
 */
class LiveBarcodeScanningActivity : Activity(), SurfaceHolder.Callback {

    /**
     * Non-null only between a successful startCamera and the next stopCamera. startCamera checks
     * it so that surfaceChanged, which follows surfaceCreated, does not open the camera a second
     * time.
     */
    private var camera: Camera? = null
    private lateinit var graphicOverlay: GraphicOverlay
    private lateinit var preview: SurfaceView
    private val processor = BarcodeProcessor { onBarcode(it) }
    private var found = false
    /**
     * setPreviewDisplay needs a live surface, so onResume starts the camera only when this is set.
     * Otherwise surfaceCreated starts it later.
     */
    private var surfaceReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_barcode_scanning)
        preview = findViewById(R.id.camera_preview)
        graphicOverlay = findViewById(R.id.camera_preview_graphic_overlay)
        preview.holder.addCallback(this)
    }

    override fun onResume() {
        super.onResume()
        if (surfaceReady) startCamera(preview.holder)
    }

    override fun onPause() {
        super.onPause()
        stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        processor.stop()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startCamera(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        startCamera(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        stopCamera()
    }

    private fun startCamera(holder: SurfaceHolder) {
        if (camera != null || found) return
        // Camera.open returns null when there is no back-facing camera. The activity then finishes
        // without calling setResult, so the caller sees RESULT_CANCELED.
        val c = Camera.open()
        if (c == null) {
            Toast.makeText(this, R.string.no_camera, Toast.LENGTH_LONG).show()
            finish()
            return
        }
        // Example of the size choice below: 1920x1080 scores 640+360=1000, 1280x960 scores
        // 0+240=240 and 1024x768 scores 256+48=304, so 1280x960 is set.
        val parameters = c.parameters
        // The preview size closest to 1280x720 reads small codes without heavy frames.
        parameters.supportedPreviewSizes
            ?.minByOrNull { Math.abs(it.width - 1280) + Math.abs(it.height - 720) }
            ?.let { parameters.setPreviewSize(it.width, it.height) }
        parameters.previewFormat = ImageFormat.NV21
        c.parameters = parameters
        // The size is read back after setting it, so the metadata and the buffer match the size
        // the camera really uses, also when it reported no supported sizes.
        val size = c.parameters.previewSize
        val metadata = FrameMetadata(size.width, size.height, 0)
        // Each frame goes back to the camera as a buffer once it has been read.
        c.setPreviewCallbackWithBuffer { data, cam ->
            processor.process(ByteBuffer.wrap(data.copyOf()), metadata, graphicOverlay)
            cam.addCallbackBuffer(data)
        }
        // One buffer of width*height*12/8 bytes plus one byte, as NV21 uses 12 bits per pixel. At
        // 1280x720 that is 1382401 bytes.
        c.addCallbackBuffer(ByteArray(size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1))
        c.setPreviewDisplay(holder)
        c.startPreview()
        camera = c
    }

    private fun stopCamera() {
        camera?.run {
            setPreviewCallbackWithBuffer(null)
            stopPreview()
            release()
        }
        camera = null
    }

    private fun onBarcode(rawValue: String) {
        if (found) return
        found = true
        stopCamera()
        setResult(RESULT_OK, Intent()
            .putExtra("barcode", rawValue)
            .putExtra("viewId", intent.getIntExtra("viewId", 0)))
        finish()
    }

    /**
     * Reads barcodes in NV21 preview frames through ML Kit, one frame at a time; frames that come
     * while one is read are dropped.
     */
    private class BarcodeProcessor(private val onFound: (String) -> Unit) : FrameProcessor {
        private val scanner = BarcodeScanning.getClient()
        private var busy = false

        override fun process(data: ByteBuffer, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay) {
            if (busy) return
            busy = true
            val image = InputImage.fromByteBuffer(data, frameMetadata.width, frameMetadata.height,
                frameMetadata.rotation, InputImage.IMAGE_FORMAT_NV21)
            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    barcodes.firstOrNull { it.rawValue != null }?.rawValue?.let(onFound)
                }
                .addOnCompleteListener { busy = false }
        }

        override fun stop() {
            scanner.close()
        }
    }
}
