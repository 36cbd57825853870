/*
 * Contract for objects that save to one data-store type and restore from another.
 */
package com.brabefen.luna.utils.intf

import java.io.IOException

interface Persistable<I, O> {
    @Throws(IOException::class)
    fun save(dataStore: O)

    @Throws(IOException::class)
    fun restore(dataStore: I)
}
