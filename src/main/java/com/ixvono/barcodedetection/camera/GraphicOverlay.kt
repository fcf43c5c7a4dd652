package com.ixvono.barcodedetection.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The view laid over the camera preview, where a frame processor may draw what it finds.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs)
