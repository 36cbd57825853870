package com.quabevan.util.state.flags

import kotlinx.android.parcel.Parcelize

/**
 * The constructors below accept signed or unsigned input; a negative Int sign-extends, so -1
 * becomes all 64 bits set.
 */
@Parcelize
internal data class FlagImpl(private val mFlag: ULong) : AbsFlag() {
    override val value: ULong
        get() = mFlag

    constructor(baseFlag: Flag) : this(baseFlag.value)

    // The Unit parameter keeps this signed overload apart from the primary ULong constructor.
    constructor(flags: Long, unused: Unit = Unit) : this(flags.toULong())
    constructor(flags: Int) : this(flags.toULong())

    /**
     * Equality and hashing come from AbsFlag, not the data-class defaults.
     */
    override fun equals(other: Any?): Boolean = super.equals(other)

    override fun hashCode(): Int = super.hashCode()
}
