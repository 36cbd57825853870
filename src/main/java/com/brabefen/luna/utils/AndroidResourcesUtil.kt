package com.brabefen.luna.utils

/** Checks on resource ids. */
object AndroidResourcesUtil {
    /**
     * True for an id that can name a resource: its package byte and type byte (0xPPTTEEEE) are set,
     * so 0 and other placeholders are rejected.
     */
    @JvmStatic
    fun isValidResourceId(resId: Int): Boolean =
        (resId ushr 24) != 0 && (resId ushr 16 and 0xFF) != 0
}
