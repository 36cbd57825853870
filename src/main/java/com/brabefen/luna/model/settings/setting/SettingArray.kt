package com.brabefen.luna.model.settings.setting

import com.brabefen.luna.settings.base.model.SettingModel

/**
 * Setting Array
 *
 * This is the Setting Array Class.
 *
 * Settings may consist of multiple other Settings, which should be
 * brought together into a singular value. Setting Arrays are one way to
 * accomplish this.
 *
 * @param value the list of settings
 *
 */
public class SettingArray(key:String, value: List<SettingModel>) :
    DeclaredLayoutResourceSetting (
        key,
        0,
        false,
        false,
        value
    )
{
    /**
     * Narrows accepted values to lists while the property type stays Any.
     */
    public override var value: Any
        /**
         * SettingArray value Setter
         *
         * @throws IllegalArgumentException if the value is not a List
         */
        @Throws(IllegalArgumentException::class)
        set(newValue) {
            // Because of type erasure only the List type is checked. A list of any element type
            // passes, not only lists of SettingModel.
            val value = newValue as? List<*>?
                ?: throw IllegalArgumentException("Value must be of type Array<Setting>")

            super.value = value
        }
        get() = super.value
}
