/*
 * Holds a title row whose String value is the text that is displayed. Unlike the base class, title
 * returns the value instead of looking up a string resource named after key. The setter keeps the
 * value a String.
 */
package com.brabefen.luna.model.settings.setting

import android.content.Context
import com.brabefen.luna.R

class ImmutableTitleSetting : DeclaredLayoutResourceSetting {

    constructor(key: String, clickable: Boolean, enabled: Boolean, title: String) : super(
        key,
        R.layout.view_setting_title,
        clickable,
        enabled,
        title
    )

    constructor(key: String, value: String) : this(key, true, true, value)

    /**
     * The context is not used here.
     */
    override fun title(context: Context): String {
        return value as String // Retrieves raw title from value
    }

    /**
     * Setter is override for ImmutableTitleSetting to allow for sanitization of values
     */
    override var value: Any
        get() = super.value
        set(v) {
            if (v !is String) throw IllegalArgumentException("Immutable title setting value must be a String")
            super.value = v
        }
}
