/*
 * Passed to button click callbacks to identify which of the three buttons is meant.
 */
package com.brabefen.luna.settings.base.resources.alertmanager.dialog

enum class Which {
    POSITIVE,
    NEUTRAL,
    NEGATIVE,
}
