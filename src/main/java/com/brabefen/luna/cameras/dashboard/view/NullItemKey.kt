package com.brabefen.luna.cameras.dashboard.view

/**
 * A custom generic function type that always provides a null key for an item.
 */
object NullItemKey : (Any?) -> Nothing? {
    /**
     * Returns null for every item; the Nothing? return type allows no other value.
     */
    override fun invoke(item: Any?): Nothing? = null
}
