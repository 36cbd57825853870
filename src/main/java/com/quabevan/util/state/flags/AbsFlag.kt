/*
 * Subclasses supply only value; every operator here computes on that ULong and wraps the result in
 * a FlagImpl, leaving both operands untouched.
 */
package com.quabevan.util.state.flags

/**
 * The operations every Flag shares, each giving a new immutable flag; equal when the bits are.
 */
abstract class AbsFlag : Flag {

    /**
     * True when all of other's bits are set here; an empty other is contained in any flag.
     */
    override fun contains(other: Flag): Boolean = (value and other.value) == other.value

    override fun and(otherFlag: Flag): Flag = FlagImpl(value and otherFlag.value)

    override fun or(otherFlag: Flag): Flag = FlagImpl(value or otherFlag.value)

    override fun inv(): Flag = FlagImpl(value.inv())

    /**
     * Clears other's bits: 0b1110 minus 0b0110 gives 0b1000.
     */
    override fun minus(otherFlag: Flag): Flag = and(otherFlag.inv())

    override fun plus(otherFlag: Flag): Flag = or(otherFlag)

    override fun shl(bitCount: Int): Flag = FlagImpl(value shl bitCount)

    /**
     * ULong shifts fill with zeros from the top.
     */
    override fun shr(bitCount: Int): Flag = FlagImpl(value shr bitCount)

    /**
     * A mutable and an immutable flag with the same bits are equal.
     */
    override fun equals(other: Any?): Boolean = other is Flag && other.value == value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "Flag(0x${value.toString(16)})"
}
