/*
 * Picks a barcode's text: rawValue, else displayValue, else an empty string.
 */
package com.brabefen.luna.commons.barcode

import com.google.mlkit.vision.barcode.common.Barcode

object BarcodeValueExtractor : (Barcode) -> String {
    override fun invoke(barcode: Barcode): String = barcode.rawValue
        ?: barcode.displayValue
        ?: ""
}
