/*
 * The two access choices for a doorbell: permitted or denied.
 */
package com.brabefen.luna.ui.settings.accessManagement.doorbell.model

enum class DoorbellAccessLevel {
    ACCESS_PERMITTED,
    ACCESS_DENIED
}
