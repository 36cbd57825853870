/*
 * Converts bytes to lowercase hex with two digits each, so [10, -1] gives "0aff".
 */
package com.brabefen.luna.dot.nfc

internal fun ByteArray.toHexString(): String =
    joinToString("") { String.format("%02x", it) }
