/*
 * Declares a factory-reset row with its own layout; it is always clickable, enabled by default,
 * and takes a value of any type.
 */
package com.brabefen.luna.model.settings.setting

import com.brabefen.luna.R

class FactoryResetSetting : DeclaredLayoutResourceSetting {
    constructor(key: String, enabled: Boolean, value: Any) : super(
        key,
        R.layout.view_setting_factory_reset,
        true,
        enabled,
        value
    )

    constructor(key: String, value: Any) : this(key, true, value)
}
