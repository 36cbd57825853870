package com.brabefen.luna.model.settings.setting

import com.brabefen.luna.R

/**
 * Mutable String Setting
 *
 * @property key the Identifier for this setting
 * @property value The value associated with this setting
 */

public class MutableStringSetting : DeclaredLayoutResourceSetting {

    /**
     * Creates a new Mutable String Setting
     * @param key The Setting's key value
     * @param clickable Defines if the setting can be clicked or not
     * @param enabled Defines if the Setting can be Edited/is currently editable
     */
    public constructor(
        key: String,
        clickable: Boolean,
        enabled: Boolean,
        value: String
    ) : super(
        key,
        R.layout.view_setting_mutable_string,
        clickable,
        enabled,
        value)

    /**
     * Creates a new Mutable String Setting
     * @param key The Setting's key value
     * @param value The value to be associated with this setting
     */
    public constructor(key: String, value: String) : this(key, true, true, value)


    /**
     * Overridden only to narrow accepted values to String, while the property type stays Any to
     * match the base class.
     */
    public override var value: Any
        /**
         * Value setter
         *
         * @throws IllegalArgumentException if the value is not of type String
         */
        @Throws(IllegalArgumentException::class)
        set(newValue) {
            // Every non-String value is rejected, so a number must be converted to a String by the
            // caller first.
            val value = newValue as? String
                ?: throw IllegalArgumentException("Mutable String Setting value must be a String")

            // The String is stored unchanged, with no trimming or empty check.
            super.value = value
        }
        get() = super.value
}
