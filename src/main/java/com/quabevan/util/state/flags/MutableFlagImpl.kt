/*
 * Holds a bit set in a single ULong that can be changed in place. plusAssign, minusAssign and the
 * set overloads rewrite mFlag. and, or, inv, plus, minus, shl and shr each build a new
 * MutableFlagImpl and leave this one as it was. asImmutableFlag copies the current value into a
 * FlagImpl. equals and hashCode defer to AbsFlag instead of the data-class versions.
 */
package com.quabevan.util.state.flags

import com.quabevan.util.toULongValue
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MutableFlagImpl(private var mFlag: ULong) : MutableFlag, AbsFlag() {

    override val value: ULong
        get() = mFlag

    override fun set(otherFlag: ULong) {
        mFlag = otherFlag
    }

    constructor(baseFlag: Flag) : this(baseFlag.value)

    // The Unit parameter keeps this signed overload apart from the primary ULong constructor.
    constructor(flags: Long, unused: Unit = Unit) : this(flags.toULong())
    constructor(flags: Int) : this(flags.toULong())

    /**
     * This is true only when every bit of other is set here. With value 0b1011, other 0b0011 gives
     * true and 0b0100 gives false. An other of 0 always gives true.
     */
    override fun contains(other: Flag): Boolean {
        return (value and other.value) == other.value
    }

    override fun plusAssign(otherFlag: Flag)  {
        mFlag = mFlag or (otherFlag.value)
    }

    override fun minusAssign(otherFlag: Flag) {
        // This clears the bits of otherFlag and keeps the rest, so 0b1011 minus 0b0010 becomes
        // 0b1001.
        mFlag = mFlag and (otherFlag.value.inv())
    }

    override fun set(otherFlag: Flag) {
        mFlag = otherFlag.value
    }

    override fun set(otherFlag: Number) {
        mFlag = otherFlag.toULongValue()
    }

    override fun asImmutableFlag(): Flag {
        return FlagImpl(this)
    }

    override fun and(otherFlag: Flag): MutableFlag {
        return MutableFlagImpl(value and otherFlag.value)
    }

    override fun or(otherFlag: Flag): MutableFlag {
        return MutableFlagImpl(value or otherFlag.value)
    }

    override fun inv(): MutableFlag {
        return MutableFlagImpl(value.inv())
    }

    /**
     * This gives the same bits as minusAssign, but as a new object.
     */
    override fun minus(otherFlag: Flag): MutableFlag {
        return and(otherFlag.inv())
    }

    override fun plus(otherFlag: Flag): MutableFlag {
        return or(otherFlag)
    }

    /**
     * Bits shifted past bit 63 are lost. Only the lowest six bits of bitCount count, so shl 64
     * leaves the value unchanged.
     */
    override fun shl(bitCount: Int): MutableFlag {
        return MutableFlagImpl(value shl bitCount)
    }

    /**
     * ULong shr is unsigned, so zeros fill in from the top.
     */
    override fun shr(bitCount: Int): MutableFlag {
        return MutableFlagImpl(value shr bitCount)
    }

    override fun equals(other: Any?): Boolean = super.equals(other)

    override fun hashCode(): Int = super.hashCode()

}
