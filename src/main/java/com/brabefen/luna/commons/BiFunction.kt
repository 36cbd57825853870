package com.brabefen.luna.commons

/**
 * A functional interface taking two arguments, the second of which may be null,
 * and returning a possibly null result.
 */
fun interface BiFunction<T, U, R> {
    /**
     * Callers may pass null as u and must accept a null result.
     */
    fun apply(t: T, u: U?): R?
}
