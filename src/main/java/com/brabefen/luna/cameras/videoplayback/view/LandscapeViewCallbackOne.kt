/*
 * A no-argument callback that does nothing, passed as LandscapeView's onTakeSnapshot in
 * LandscapeViewLambda2.
 */
package com.brabefen.luna.cameras.videoplayback.view

internal val LandscapeViewCallbackOne: () -> Unit = {}
