/*
 * Enumerates a light's possible states: unknown, off or on.
 */
package com.brabefen.luna.model

enum class LightStatus {
    UNKNOWN,
    OFF,
    ON
}
