package com.brabefen.luna.model.settings.setting

import com.brabefen.luna.R

/**
 * Lambda Setting
 *
 * Defines a Button setting holding a String value
 */

public class LambdaSetting : DeclaredLayoutResourceSetting {

    /**
     * Creates a Lambda Setting with the provided value
     *
     * @param key The Setting's key value
     * @param clickable Defines if the setting can be clicked or not
     * @param enabled Defines if the Setting can be Edited/is currently editable
     * @param value The value associated with this setting
     */
    public constructor(
        key: String,
        clickable: Boolean,
        enabled: Boolean,
        value: String
    ) : super(key, R.layout.view_setting_lambda, clickable, enabled, value)


    /**
     * Ease of Implementation Constructor, Creates Click-able, enabled Lambda Setting
     *
     * @param key The String which identifies the Setting and Associates it with the preference
     * @param value The value associated with this setting
     */
    public constructor(
        key: String,
        value: String
    ) : this(key, true, true, value)


    /**
     *  The value associated with this setting
     */
    public override var value: Any
        /**
         * Value setter
         *
         * @throws IllegalArgumentException if the value is not of type String
         */
        @Throws(IllegalArgumentException::class)
        set(newValue) {
            // Any non-String value is rejected here, including other CharSequence types, so
            // callers must convert before assigning. @Throws makes the exception visible to Java
            // callers.
            val value =  newValue as? String
                ?: throw IllegalArgumentException("Lambda setting value must be a function")

            // Only a value that passed the cast reaches the base setter, so after this setter runs
            // super.value holds a String.
            super.value = value
        }
        get() = super.value
}
