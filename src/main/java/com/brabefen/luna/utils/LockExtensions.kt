/*
 * Derives PIN length limits for a Lock from its nullable pinLength, pinLengthMin and pinLengthMax,
 * falling back to a caller-supplied default. resolvePinLength is the shared fallback: the max and
 * min helpers use it when their own field is null or not positive, and getPinLengthRange uses it
 * to fill missing ends. The max, min and range helpers first reject a non-positive default via
 * checkDefaultPinLength.
 */
package com.brabefen.luna.utils

import com.brabefen.luna.model.Lock
import org.slf4j.LoggerFactory

private val logger = LoggerFactory.getLogger("LockExtensions")

/**
 * Returns pinLength only when it is positive; null, zero or negative gives defaultPinLength, e.g.
 * pinLength 0 with default 4 returns 4. The default itself is not validated here.
 */
internal fun Lock.resolvePinLength(defaultPinLength: Int): Int {
    var pinLength: Int = defaultPinLength
    if (null != this.pinLength) {
        // Re-reads with a 0 fallback, so a value that is null at this point lands in the warning
        // branch and keeps the default.
        var value = this.pinLength ?: 0
        if (value <= 0) {
            logger.warn("do not have pinLength, use the default pinLength")
        } else {
            pinLength = value
        }
    } else {
        logger.debug("pinLength is null, use the default length $defaultPinLength")
    }
    return pinLength
}

/**
 * Throws IllegalArgumentException for zero or negative defaults, before any fallback could return
 * them.
 */
internal fun checkDefaultPinLength(defaultPinLength: Int) {
    if (defaultPinLength <= 0) {
        logger.error("default pin length illegal")
        throw IllegalArgumentException("defaultPinLength must above zero")
    }
}

/**
 * If pinLengthMax doesn't exist or it <= 0, will check the pinLength's value
 * If pinLength doesn't exist or it <= 0 will return the default value defaultPinLength
 */
internal fun Lock.getPinLengthMaxByDefault(defaultPinLength: Int): Int {
    checkDefaultPinLength(defaultPinLength)
    // A positive pinLengthMax wins; otherwise the resolved pinLength, e.g. pinLengthMax -1 with
    // pinLength 6 gives 6.
    var pinLengthMaxValue: Int =
        if (null != this.pinLengthMax) {
            val value = this.pinLengthMax ?: 0
            if (value <= 0) {
                logger.warn("don't have pinLengthMax,so check the pin length")
                resolvePinLength(defaultPinLength)
            } else {
                value
            }
        } else {
            logger.debug("pinLengthMax is null, check the pin length value")
            resolvePinLength(defaultPinLength)
        }
    logger.debug("Conclusion:the max length is $pinLengthMaxValue")
    return pinLengthMaxValue
}

/**
 * If pinLengthMin doesn't exist or it <= 0, will check the pinLength's value
 * If pinLength doesn't exist or it <= 0 will return the default value defaultPinLength
 */
internal fun Lock.getPinLengthMinByDefault(defaultPinLength: Int): Int {
    checkDefaultPinLength(defaultPinLength)
    var pinLengthMinValue: Int =
        if (null != this.pinLengthMin) {
            val value = this.pinLengthMin ?: 0
            if (value <= 0) {
                logger.warn("don't have pinLengthMin,so check the pin length")
                resolvePinLength(defaultPinLength)
            } else {
                value
            }
        } else {
            logger.debug("pinLengthMin is null, check the pin length value")
            resolvePinLength(defaultPinLength)
        }
    logger.debug("Conclusion:the min length is $pinLengthMinValue")
    return pinLengthMinValue
}

/**
 * returns Pair<min, max>,the range of pincode length
 */
internal fun Lock.getPinLengthRange(defaultPinLength: Int): Pair<Int, Int> {
    logger.debug("get pin range")
    checkDefaultPinLength(defaultPinLength)
    val pinLength = this.resolvePinLength(defaultPinLength)
    logger.warn("the default length is $pinLength")
    val pair: Pair<Int, Int>

    // Unlike the min and max helpers, values here are not checked for being positive: only both
    // being exactly zero falls back, so min 0 with max 8 gives (0, 8). A null pinLengthMin ignores
    // pinLengthMax entirely.
    if (null != this.pinLengthMin) {
        val min: Int = this.pinLengthMin ?: 0
        if (null != this.pinLengthMax) {
            val max: Int = this.pinLengthMax ?: 0
            pair = if (0 == min && 0 == max) {
                logger.warn("min and max are zero, use the default value")
                Pair(pinLength, pinLength)
            } else {
                Pair(min, max)
            }
        } else {
            // A missing max takes the resolved pinLength, e.g. min 4, pinLength null, default 6
            // gives (4, 6).
            pair = Pair(min, pinLength)
        }
    } else {
        pair = Pair(pinLength, pinLength)
    }
    logger.debug("Conclusion: pin code range is pair<min,max> {$pair}")
    return pair
}
