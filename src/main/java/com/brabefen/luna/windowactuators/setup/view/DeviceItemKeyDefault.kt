package com.brabefen.luna.windowactuators.setup.view

// Default per-item selector: yields null for every item.
object DeviceItemKeyDefault {
    /**
     * Ignores its argument and always returns null.
     */
    operator fun invoke(ignore: Any?): Any? {
        return null
    }
}
