/*
 * Pairs each resource kind with the short string held in value.
 */
package com.brabefen.luna.ui.settings.accessManagement.model

enum class ResourceKind(val value: String) {
    SerialNumber("sn"),
    DeviceId("id")
}
