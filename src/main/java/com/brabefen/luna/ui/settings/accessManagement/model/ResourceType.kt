/*
 * Pairs each resource type with the lowercase string held in value.
 */
package com.brabefen.luna.ui.settings.accessManagement.model

enum class ResourceType(val value: String) {
    WindowActuatorSystem("wa_system"),
    Lock("lock"),
    Alarm("alarm")
}
