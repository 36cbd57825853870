package com.brabefen.luna.model.settings.setting

/**
 * Basic Numerical Setting
 *
 * No range limitations
 *
 */
public class NumericalSetting: DeclaredLayoutResourceSetting {

    /**
     * Creates a Numerical Setting with the given identifier and value
     * @param key The Setting's key value
     * @param clickable Defines if the setting can be clicked or not
     * @param enabled Defines if the Setting can be Edited/is currently editable
     */
    public constructor(
        key: String,
        clickable: Boolean,
        enabled: Boolean,
        value: Int
    ) : super(
        key,
        0,
        clickable,
        enabled,
        value)

    /**
     * Creates a Numerical Setting with the given identifier and value
     * @param key The Setting's key value
     * @param value The value associated with this setting
     */
    public constructor(key: String, value: Int) : this(key, true, true, value)


    /**
     * Sets the given value, or throws an illegalArgumentException if the
     * value is not a valid type
     *
     * Note, if the value is a String, we will do our best to parse it, however
     * if we can't, we will throw a NumberFormatException
     *
     * @throws IllegalArgumentException if the value is not Numerical,
     * or a String representing a number
     */
    public override var value: Any
        /**
         * Declared so Java callers see the exception. A String that fails to parse throws
         * NumberFormatException, which is itself an IllegalArgumentException.
         */
        @Throws(IllegalArgumentException::class)
        set(newValue) {
            // Int and Double keep their own types, but any String becomes a Double, so "5" is
            // stored as 5.0 and readers must handle both types. Long and Float fall through to the
            // else branch.
            when(newValue){
                is Int -> super.value = newValue
                is Double -> super.value = newValue
                is String -> super.value = newValue.toDouble()
                else -> throw IllegalArgumentException(
                    "Value for NumericalSetting must be Int or Double")
            }
        }
        get() = super.value
}
