/*
 * A no-argument callback that does nothing, passed as LandscapeView's onDownloadVideo in
 * LandscapeViewLambda2.
 */
package com.brabefen.luna.cameras.videoplayback.view

internal val LandscapeViewCallbackTwo: () -> Unit = {}
