package com.brabefen.luna.utils.intf

/**
 * Interface for implementing classes to destroy themselves, e.g. clean up and release their resources
 */
interface Destructable {
    /**
     * Releases held resources; callers should not use the object afterwards.
     */
    fun destroy()
}
