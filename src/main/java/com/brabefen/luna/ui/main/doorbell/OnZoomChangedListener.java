package com.brabefen.luna.ui.main.doorbell;

/**
 * Implemented by the receivers of IVZoomTextureView's rect updates. It fires on every touch event
 * and zoom animation frame.
 */
public interface OnZoomChangedListener {
    /**
     * Report zoom to listeners
     * @param pictureWidth - displayed picture width
     * @param pictureHeight - displayed picture height
     * @param centerX - center coordinate [0..1]
     * @param centerY - center coordinate [0..1]
     * @param rectLeft - left rect offset [0..1]
     * @param rectTop - top rect offset [0..1]
     */
    void onRectChanged(float pictureWidth, float pictureHeight, float centerX, float centerY, float rectLeft, float rectTop);
}
