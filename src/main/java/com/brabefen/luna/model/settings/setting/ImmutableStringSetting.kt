/*
 * Holds a String setting shown with the immutable-string layout, clickable and enabled by default;
 * the value setter rejects anything that is not a String with IllegalArgumentException.
 */
package com.brabefen.luna.model.settings.setting

import com.brabefen.luna.R

class ImmutableStringSetting : DeclaredLayoutResourceSetting {

    constructor(key: String, clickable: Boolean, enabled: Boolean, value: String) : super(
        key,
        R.layout.view_setting_immutable_string,
        clickable,
        enabled,
        value
    )

    constructor(key: String, value: String) : this(key, true, true, value)

    /**
     * Setter is override for ImmutableStringSetting to allow for sanitization of values
     */
    override var value: Any
        get() = super.value
        set(v) {
            // The type is checked before storing, so a rejected value leaves the previous value in
            // place.
            if (v !is String) throw IllegalArgumentException("Mutable String Setting value must be a String")
            super.value = v
        }
}
