package com.brabefen.luna.commons.camera

/**
 * This interface can be implemented by the view that will display the current overlay of graphics
 * when using the camera source. Some of the methods will manipulate the graphics displayed on top
 * of the preview.
 */
interface CameraSourceOverlay {
    fun clear()
    /**
     * The preview dimensions and camera facing are what an overlay needs to map image coordinates
     * onto the view.
     */
    fun setCameraInfo(previewWidth: Int, previewHeight: Int, facing: Int)
}
