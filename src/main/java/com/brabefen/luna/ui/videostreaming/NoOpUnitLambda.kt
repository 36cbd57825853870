/*
 * Another no-argument callback that does nothing, with the same type as NoOpUnitAction.
 */
package com.brabefen.luna.ui.videostreaming

internal val NoOpUnitLambda: () -> Unit = { }
