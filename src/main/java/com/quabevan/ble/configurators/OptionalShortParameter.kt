/*
 * Short setting whose value setter accepts a JSON element or any Number and stores a Short, and
 * whose marshalledValue widens to Int on read and narrows on write. Null or unreadable input to
 * value keeps the current value.
 */
package com.quabevan.ble.configurators

import com.google.gson.JsonElement

abstract class OptionalShortParameter(name: String, value: Short? = null): Parameter<Short>(name, value) {
    override var marshalledValue: Int?
        get() = realValue?.toInt()
        set(value) {
            // toShort keeps only the low 16 bits, so 70000 becomes 4464.
            realValue = value?.toShort()
        }

    override var value: Any?
        get() {
            return realValue
        }
        set(value) {
            var short: Short? = null
            if (value is JsonElement) {
                try {
                    val primitive = value.asShort
                    short = primitive
                } catch (e: ClassCastException) {}
            } else if (value is Number) {
                val number = value
                short = number.toShort()
            }
            if (short != null) {
                realValue = short
            }
        }
}
