/*
 * Bounds error that keeps the array size, start index and length for callers to inspect.
 */
package com.brabefen.luna.utils

class ArraySkipException(
    val arraySize: Int,
    val startIndex: Int,
    val length: Int
) : IndexOutOfBoundsException("Fails to stay within bounds (arraySize=$arraySize, start=$startIndex, length=$length")
