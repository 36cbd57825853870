/*
 * Contract for writing length bytes into output starting at startIndex; an out-of-range span may
 * throw.
 */
package com.brabefen.luna.utils.encrypt

interface ByteGenerator {
    @Throws(IndexOutOfBoundsException::class)
    fun generate(output: ByteArray, startIndex: Int, length: Int)
}
