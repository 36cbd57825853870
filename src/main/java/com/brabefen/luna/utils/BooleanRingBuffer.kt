/*
 * Keeps a fixed number of boolean flags, overwriting slots in circular order, and reports whether
 * any slot holds a given flag. create picks the variant: positive size gives a sized buffer, zero
 * the shared no-op object, negative throws.
 */
package com.brabefen.luna.utils

sealed class BooleanRingBuffer protected constructor(val size: Int, private val initializer: ((Int) -> Boolean)?) {
    private val buffer = BooleanArray(size)
    private var writeIndex: Int = 0

    /**
     * Without an initializer every slot starts false, the BooleanArray default.
     */
    init {
        if (initializer != null) {
            for (i in 0 until size) {
                buffer[i] = initializer(i)
            }
        }
    }

    open fun put(flag: Boolean) {
        buffer[writeIndex] = flag
        // Wraps the index: with size 3, writes land in slots 0, 1, 2, then 0 again.
        writeIndex = (writeIndex + 1) % size
    }

    open fun flush() {
        if (initializer != null) {
            for(i in buffer.indices) {
                buffer[i] = initializer(i)
            }
        } else {
            for(i in buffer.indices) {
                buffer[i] = false
            }
        }
        // Restarts writing at slot 0, matching a freshly created buffer.
        writeIndex = 0
    }

    open fun contains(flag: Boolean): Boolean {
        return buffer.contains(flag)
    }

    class SizedBooleanRingBuffer(size: Int, initializer: ((Int) -> Boolean)?) : BooleanRingBuffer(size, initializer)
    object EmptyBooleanRingBuffer : BooleanRingBuffer(0, null) {
        override fun contains(flag: Boolean): Boolean = false
        override fun flush() { }
        override fun put(flag: Boolean) { }
    }

    companion object {
        @Throws(IllegalArgumentException::class)
        @JvmStatic
        fun create(size: Int, initializer: ((Int) -> Boolean)? = null): BooleanRingBuffer {
            return when {
                size > 0 -> SizedBooleanRingBuffer(size, initializer)
                size.equals(0) -> EmptyBooleanRingBuffer
                else -> throw IllegalArgumentException("size should be a positive number")
            }
        }
    }
}
