/*
 * Adds in-place changes to Flag and narrows each operator's return type to MutableFlag.
 */
package com.quabevan.util.state.flags

/**
 * A Flag whose bits can be changed in place.
 */
interface MutableFlag : Flag {
    fun set(otherFlag: ULong)

    /**
     * Replaces all bits with otherFlag's, which is how a stateful FlagSet swaps its state.
     */
    fun set(otherFlag: Flag)

    fun set(otherFlag: Number)

    operator fun plusAssign(otherFlag: Flag)

    operator fun minusAssign(otherFlag: Flag)

    /**
     * FlagSet returns this from stateFlags while holding its lock.
     */
    fun asImmutableFlag(): Flag

    override fun and(otherFlag: Flag): MutableFlag

    override fun or(otherFlag: Flag): MutableFlag

    override fun inv(): MutableFlag

    override fun minus(otherFlag: Flag): MutableFlag

    override fun plus(otherFlag: Flag): MutableFlag

    override fun shl(bitCount: Int): MutableFlag

    override fun shr(bitCount: Int): MutableFlag
}
