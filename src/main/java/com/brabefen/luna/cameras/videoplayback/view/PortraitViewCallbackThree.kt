/*
 * A no-argument callback that does nothing, passed as PortraitView's onGetHelp in
 * PortraitViewLambda2.
 */
package com.brabefen.luna.cameras.videoplayback.view

internal val PortraitViewCallbackThree: () -> Unit = {}
