/*
 * Models one supported lock language as a BLE number, a language code and a text label, and
 * converts between that object and a comma-separated entry.
 */
package com.brabefen.luna.model.capability.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SupportedLockLanguagesModel(
    val bleValue: Int?,
    val languageCode: String?,
    val text: String?
) : Parcelable {
    override fun toString(): String {
        // With bleValue 1, languageCode "en" and text "English", the result is "1,en,English;",
        // and any null field prints as "null".
        return "$bleValue$bleCodeDelimiter$languageCode$bleCodeDelimiter$text$languageDelimiter"
    }

    companion object {
        private const val bleValueIndex = 0
        private const val languageTextIndex = 1
        private const val languageCodeIndex = 2
        private const val bleCodeDelimiter = ","
        private const val languageDelimiter = ";"

        fun fromString(supportedLanguage: String?): SupportedLockLanguagesModel? {
            val supportedLanguageArray = supportedLanguage?.split(bleCodeDelimiter)
            // Null input or any field count other than three returns null, and a non-numeric first
            // field makes toInt throw NumberFormatException.
            if (supportedLanguageArray?.size == 3) {
                // The second field fills languageCode and the third fills text
                return SupportedLockLanguagesModel(
                    bleValue = supportedLanguageArray[bleValueIndex].toInt(),
                    languageCode = supportedLanguageArray[languageTextIndex],
                    text = supportedLanguageArray[languageCodeIndex]
                )
            }
            return null
        }
    }
}
