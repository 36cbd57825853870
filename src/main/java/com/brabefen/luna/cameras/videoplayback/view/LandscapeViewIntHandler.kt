/*
 * A handler that ignores its Int argument, passed as LandscapeView's onChangeOrientation in
 * LandscapeViewLambda2.
 */
package com.brabefen.luna.cameras.videoplayback.view

internal val LandscapeViewIntHandler: (Int) -> Unit = {}
