package com.quabevan.util.state

import com.quabevan.util.state.flags.Flag
import com.quabevan.util.state.flags.MutableFlagImpl

/**
 * Flags shared between threads. `+` raises a flag and `-` lowers it, in place. A stateful set
 * holds one state at a time: `+` replaces the state instead of adding to it.
 */
class FlagSet private constructor(initial: Flag, private val stateful: Boolean) {

    private val flags = MutableFlagImpl(initial)

    /**
     * The flags raised now.
     */
    val stateFlags: Flag
        get() = synchronized(flags) { flags.asImmutableFlag() }

    operator fun contains(flag: Flag): Boolean = synchronized(flags) { flags.contains(flag) }

    operator fun plus(flag: Flag): FlagSet = apply {
        synchronized(flags) { if (stateful) flags.set(flag) else flags += flag }
    }

    operator fun minus(flag: Flag): FlagSet = apply {
        synchronized(flags) { flags -= flag }
    }

    override fun toString(): String = "FlagSet($stateFlags)"

    companion object {
        fun create(initial: Flag = Flag.new(0), stateful: Boolean = false): FlagSet = FlagSet(initial, stateful)
    }
}
