package com.brabefen.luna.model.settings.setting

/**
 * Range Setting
 *
 * Provides an Interactive Slider For Adjusting a Setting
 *
 * @property minValue The Value Associated with the leftmost point of the
 * Slider Bar
 * @property maxValue The Value associated with the rightmost point of the
 * slider Bar
 */
public class RangeSetting(
    key: String,
    enabled: Boolean,
    value: Int,
    public val minValue: Int,
    public val maxValue: Int
): DeclaredLayoutResourceSetting(
    key,
    0,
    false,
    enabled,
    value
) {

    /**
     * Range Setting  Constructor, for ease of implementation
     *
     * @param key The Setting's key value
     * @param value The value associated with this Setting
     * @param minValue Minimum value for the range
     * @param maxValue Maximum value for the range
     */
    public constructor(
        key: String,
        value: Int,
        minValue: Int,
        maxValue: Int
    ) : this(key, true, value,minValue, maxValue)

    /**
     * Ensures that the provided value is within the valid minimum and
     * maximum Range
     * @param value the value to be tested
     *
     * @throws IllegalArgumentException If the provided value is below the
     * set minimum value, or the provided value is above the set maximum value
     */
    @Throws(IllegalArgumentException::class)
    private fun checkRange(value: Int){
        // Bounds are inclusive. With minValue 0 and maxValue 10, both 0 and 10 pass.
        if(value < minValue)
            throw IllegalArgumentException(
                "Range Setting must be above $minValue"
            )

        // If minValue is above maxValue, every value fails one of these two checks.
        if(value > maxValue)
            throw IllegalArgumentException(
                "Range Setting must be below $maxValue"
            )
    }

    /**
     * Setter/getter for RangeSetting values
     * @throws IllegalArgumentException In the case of invalid values
     */
    public override var value: Any
        @Throws(IllegalArgumentException::class)
        set(newValue) {
            // Every accepted branch stores an Int, so after assignment through this setter value
            // holds an Int.
            when(newValue){
                is Int ->{
                    checkRange(newValue)

                    super.value = newValue
                }

                is Double -> {
                    // toInt truncates toward zero before the range check. So 10.9 is stored as 10,
                    // and -0.5 becomes 0, which passes a minimum of 0.
                    checkRange(newValue.toInt())

                    super.value = newValue.toInt()
                }


                is String -> {
                    try {
                        // The String is parsed once for the check and again for storage. For
                        // example, "7" is checked and then stored as the Int 7.
                        checkRange(newValue.toInt())

                        super.value = newValue.toInt()
                    } catch (e: ClassCastException) {
                        throw IllegalArgumentException(
                            "Range Setting String values must " +
                                    "represent integers"
                        )
                    }
                }

                else -> throw IllegalArgumentException(
                    "Range setting must be an integer respresentation")
            }

        }
        get() = super.value
}
