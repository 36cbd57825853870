package com.quabevan.ble.configurators

import com.google.gson.JsonElement

/**
 * A boolean setting that may be unset (null), carried on the wire as 1 or 0.
 */
abstract class OptionalBooleanParameter(name: String, value: Boolean? = null): Parameter<Boolean>(name, value) {

    /**
     * Reads true as 1, false as 0 and unset as null. Writes treat any positive number as true, so
     * 2 becomes true, and a null write never clears the value.
     */
    override var marshalledValue: Int?
        get() {
            val valueNonNull = realValue
             return if (valueNonNull != null) {
                 if (valueNonNull) 1 else 0
             } else {
                 null
             }
        }
        set(newValue) {
            if (newValue != null) {
                realValue = newValue > 0
            }
        }

    override var value: Any?
        get() {
            return realValue
        }
        set(value) {
            // If value is a json primitive, parse it as either a boolean or a number with a positive value (true) / zero or negative value (false)
            var valueInBooleanFormat: Boolean? = null
            // JSON that is not a primitive, strings and any other type leave the current value
            // unchanged.
            if (value is JsonElement) {
                if (value.isJsonPrimitive) {
                    val primitive = value.asJsonPrimitive
                    if (primitive.isBoolean) {
                        valueInBooleanFormat = primitive.asBoolean
                    } else if (primitive.isNumber) {
                        val integer = primitive.asInt
                        valueInBooleanFormat = integer > 0
                    }
                }
            }
            // If value is a boolean, simply set it
            else if (value is Boolean) {
                valueInBooleanFormat = value
            }
            // if the value is an Integer, set it as a positive integer (true) / zero or negative value (false)
            else if (value is Int) {
                valueInBooleanFormat = value > 0
            }

            // Unrecognised input is dropped instead of clearing an earlier value.
            if (valueInBooleanFormat != null) {
                realValue = valueInBooleanFormat
            }
        }
}
