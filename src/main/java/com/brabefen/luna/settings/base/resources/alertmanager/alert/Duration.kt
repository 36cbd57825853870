/*
 * The two alert display lengths. Builders use SHORT unless told otherwise.
 */
package com.brabefen.luna.settings.base.resources.alertmanager.alert

enum class Duration {

    SHORT,

    LONG
}
