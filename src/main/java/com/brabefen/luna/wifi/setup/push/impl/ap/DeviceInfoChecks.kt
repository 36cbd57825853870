package com.brabefen.luna.wifi.setup.push.impl.ap

/**
 * Checks a device-info value against what an AP connection needs; throws IllegalStateException,
 * naming the value, when [predicate] does not hold.
 */
internal infix fun <T> T.exists(predicate: (T) -> Boolean) {
    check(predicate(this)) { "Unsupported device info value: $this" }
}

/**
 * Checks that a device-info enum value is one of [allowed]; throws IllegalStateException, naming
 * the value, otherwise.
 */
internal fun <T : Enum<T>> T.assertEnum(vararg allowed: T) {
    check(this in allowed) { "Unsupported device info value: $this" }
}
