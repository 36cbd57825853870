/*
 * No-argument action with an empty body; invoking it has no effect.
 */
package com.brabefen.luna.ui.videostreaming

internal val NoOpUnitAction: () -> Unit = { }
