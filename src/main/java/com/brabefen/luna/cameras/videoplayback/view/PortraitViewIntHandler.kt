/*
 * A handler that ignores its Int argument, passed as PortraitView's onChangeOrientation in
 * PortraitViewLambda2.
 */
package com.brabefen.luna.cameras.videoplayback.view

internal val PortraitViewIntHandler: (Int) -> Unit = {}
