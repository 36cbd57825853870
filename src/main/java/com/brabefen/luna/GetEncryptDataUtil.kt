package com.brabefen.luna

import android.content.Context

/**
 * Gives the key that this installation's settings hold for each [EncryptedDataType]. The keys are
 * not part of the code: each is read from the app's shared preferences ("com.bradalia.luna") under
 * "encryptedData." followed by [EncryptedDataType.value], or else from a string resource named
 * [EncryptedDataType.value] that a build may add. Null when neither is set.
 */
object GetEncryptDataUtil {

    const val PREFERENCES_NAME = "com.bradalia.luna"
    const val PREFERENCE_PREFIX = "encryptedData."

    @JvmStatic
    fun getKey(context: Context, type: EncryptedDataType): String? {
        val appContext = context.applicationContext ?: context
        appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(PREFERENCE_PREFIX + type.value, null)
            ?.let { return it }
        val id = appContext.resources.getIdentifier(type.value, "string", appContext.packageName)
        return if (id != 0) appContext.getString(id) else null
    }
}
