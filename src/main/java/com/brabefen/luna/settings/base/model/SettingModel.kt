/*
 * Describes one setting by string key, Int type and mutable value, with enabled and clickable
 * properties that can be copied between instances.
 */
package com.brabefen.luna.settings.base.model

interface SettingModel {
    val key: String

    val type: Int

    var value: Any

    val properties: SettingProperties

    interface SettingProperties {

        fun copyFrom(other: SettingProperties)

        var enabled: Boolean

        var clickable: Boolean
    }
}
