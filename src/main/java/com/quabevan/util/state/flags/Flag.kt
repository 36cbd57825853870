package com.quabevan.util.state.flags

import android.os.Parcelable

/**
 * A set of bits, compared by value.
 */
interface Flag : Parcelable {
    val value: ULong

    operator fun contains(other: Flag): Boolean

    infix fun and(otherFlag: Flag): Flag

    infix fun or(otherFlag: Flag): Flag

    fun inv(): Flag

    operator fun minus(otherFlag: Flag): Flag

    operator fun plus(otherFlag: Flag): Flag

    infix fun shl(bitCount: Int): Flag

    infix fun shr(bitCount: Int): Flag

    companion object {
        /**
         * The flag whose bits are [value].
         */
        fun new(value: Int): Flag = FlagImpl(value)

        /**
         * The flag with only bit [bitIndex] set: create(0) is 1, create(2) is 4.
         */
        fun create(bitIndex: Int): Flag = FlagImpl(1uL shl bitIndex)
    }
}
