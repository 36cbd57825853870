/*
 * Enumerates the two zone kinds, Privacy and Detection, carrying no data.
 */
package com.brabefen.luna.cameras.settings.view

enum class ZoneType {
    Privacy, Detection,
}
