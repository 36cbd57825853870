package com.brabefen.luna.system.videostream

import android.os.Bundle

@Suppress("DEPRECATION")
fun describeBundle(bundle: Bundle?): String {
    // Renders as "[k = v, ...]" using each value's toString; a null bundle gives "null".
    return bundle?.keySet()?.joinToString(prefix = "[", postfix = "]") { "$it = ${bundle[it]}" }
        ?: "null"
}
