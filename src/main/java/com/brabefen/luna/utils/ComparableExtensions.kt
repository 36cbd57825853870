/*
 * Named forms of <, <=, > and >= for any Comparable, so a.isAtMost(b) means a <= b.
 */
package com.brabefen.luna.utils

fun <T : Comparable<T>> T.isLessThan(other: T): Boolean = this < other

fun <T : Comparable<T>> T.isAtMost(other: T): Boolean = this <= other

fun <T : Comparable<T>> T.isGreaterThan(other: T): Boolean = this > other

fun <T : Comparable<T>> T.isAtLeast(other: T): Boolean = this >= other
