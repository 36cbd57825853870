package com.brabefen.luna.orchestra.v1.request.screens

/**
 * Implemented by screens and by error types. An error type's path leads to the error screen.
 */
interface Routeable {

    /**
     * the navigation route of this screen
     */
    val path: String
}
