/*
 * A no-argument callback that does nothing, passed as PortraitView's onDownloadVideo in
 * PortraitViewLambda2.
 */
package com.brabefen.luna.cameras.videoplayback.view

internal val PortraitViewCallbackOne: () -> Unit = {}
