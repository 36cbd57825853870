/*
 * Holds an Intent-valued setting built with layout id 0, clickable and enabled by default; the
 * setter stores only Intent instances.
 */
package com.brabefen.luna.model.settings.setting

import android.content.Intent

class IntentSetting : DeclaredLayoutResourceSetting {
    constructor(key: String, clickable: Boolean, enabled: Boolean, value: Intent) : super(
        key,
        0,
        clickable,
        enabled,
        value
    )

    constructor(key: String, value: Intent) : this(key, true, true, value)

    /**
     * Setter is override for IntentSetting to allow for sanitization of values
     */
    override var value: Any
        get() = super.value
        set(v) {
            // Any other type, a String included, throws IllegalArgumentException before the stored
            // Intent is replaced.
            if (v !is Intent) throw IllegalArgumentException("Intent Setting value must be an Intent")
            super.value = v
        }
}
