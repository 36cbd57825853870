/*
 * Holds an on/off setting that is shown with the toggle layout, and both constructors make it
 * clickable. The constructors pass through DeclaredLayoutResourceSetting, which packs clickable
 * and enabled into property flags. The overridden value setter turns a Boolean, the numbers 0 or
 * 1, or their string forms into a stored Boolean. boolValue turns the stored Boolean into the
 * localized on or off text.
 */
package com.brabefen.luna.model.settings.setting

import android.content.Context
import com.brabefen.luna.R

class BooleanSetting : DeclaredLayoutResourceSetting {

    /**
     * Clickable is fixed to true, so the flags come to 3 when enabled and 2 when disabled.
     */
    constructor(key: String, enabled: Boolean, value: Boolean) : super(
        key,
        R.layout.view_setting_toggle,
        true,
        enabled,
        value
    )

    constructor(key: String, value: Boolean) : this(key, true, value)

    /**
     * Casts the stored value to Boolean, so a value that is not a Boolean throws
     * ClassCastException.
     */
    fun boolValue(context: Context): String =
            if (value as Boolean) context.resources.getString(R.string.on) else context.resources.getString(R.string.off)

    /**
     * Setter is override for BooleanSetting to allow for sanitization of values
     * as a Boolean needs to be stored
     */
    override var value: Any
        get() = super.value
        set(v) {
            when (v) {
                is Boolean -> super.value = v
                is Int -> {
                    // Only an exact 1 or 0 maps to a Boolean; 2 or -1 throws.
                    when(v) {
                        1 -> super.value = true
                        0 -> super.value = false
                        else -> throw java.lang.IllegalArgumentException("Value for BooleanSetting from Int must be 1 or 0")
                    }
                }
                is Double -> {
                    when(v) {
                        1.0 -> super.value = true
                        0.0 -> super.value = false
                        else -> throw java.lang.IllegalArgumentException("Value for BooleanSetting from Double must be 1.0 or 0.0")
                    }
                }
                is String -> {
                    // Matching is exact and case-sensitive: "1.0" gives true, while "TRUE" or "
                    // true" throws.
                    when(v) {
                        "true" -> super.value = true
                        "1" -> super.value = true
                        "1.0" -> super.value = true
                        "false" -> super.value = false
                        "0" -> super.value = false
                        "0.0" -> super.value = false
                        else -> throw java.lang.IllegalArgumentException("Value for BooleanSetting from String must be a Boolean representation")
                    }
                }
                else -> throw java.lang.IllegalArgumentException("Value for BooleanSetting must be Boolean or Boolean representation")
            }
        }
}
