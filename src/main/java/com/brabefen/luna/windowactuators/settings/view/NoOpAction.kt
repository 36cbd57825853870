/*
 * Holds one shared empty lambda for callbacks that should do nothing.
 */
package com.brabefen.luna.windowactuators.settings.view

object NoOpAction {
    val NO_OP = {}
}
