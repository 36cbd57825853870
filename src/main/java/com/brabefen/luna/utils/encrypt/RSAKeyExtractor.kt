/*
 * Strips newlines and the dash-delimited PEM header and footer lines, leaving the bare key text.
 */
package com.brabefen.luna.utils.encrypt

class RSAKeyExtractor {
    companion object {
        private val pemRegex = Regex("\\n|-----.+-----")
    }

    fun extractKey(multiLineRsaKey: String) =
            multiLineRsaKey.replace(pemRegex, "")
}
