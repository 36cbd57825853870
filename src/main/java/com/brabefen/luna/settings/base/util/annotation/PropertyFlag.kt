/*
 * Integer flag constants; with SOURCE retention the annotation itself is discarded at compile
 * time.
 */
package com.brabefen.luna.settings.base.util.annotation

/**
 * Flags for setting properties
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PropertyFlag {
    companion object {
        const val ENABLED = 1
        const val CLICKABLE = 2
    }
}
