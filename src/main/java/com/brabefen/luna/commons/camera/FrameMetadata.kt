/*
 * Mutable frame width, height and rotation, built via the frameMetadata lambda.
 */
package com.brabefen.luna.commons.camera

data class FrameMetadata(
    var width: Int = 0,
    var height: Int = 0,
    var rotation: Int = 0
)

fun frameMetadata(lambda: FrameMetadata.() -> Unit) = FrameMetadata().apply(lambda)
