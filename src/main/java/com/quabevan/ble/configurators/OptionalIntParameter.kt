/*
 * Integer setting whose value setter accepts a JSON element or any Number and stores it as an Int,
 * while marshalledValue reads and writes realValue unchanged. Null or unreadable input leaves the
 * previous value in place.
 */
package com.quabevan.ble.configurators

import com.google.gson.JsonElement

abstract class OptionalIntParameter(name: String, value: Int? = null): Parameter<Int>(name, value) {
    override var marshalledValue: Int?
        get() = realValue
        set(value) {
            realValue = value
        }

    override var value: Any?
        get() {
            return realValue
        }
        set(value) {
            var integer: Int? = null
            if (value is JsonElement) {
                try {
                    val primitive = value.asInt
                    integer = primitive
                } catch (e: ClassCastException) {}
            } else if (value is Number) {
                val number = value
                // Other numeric types are narrowed with toInt, so 2.9 becomes 2.
                integer = number.toInt()
            }
            if (integer != null) {
                realValue = integer
            }
        }
}
