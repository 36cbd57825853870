/*
 * The first getInstance call creates one shared AlarmDataStoreManager. Reading dataStoreManager
 * before that call throws.
 */
package com.brabefen.luna.alarms

import android.content.Context

object AlarmDataStore {
    lateinit var dataStoreManager: AlarmDataStoreManager

    fun getInstance(context: Context) {
        if (!::dataStoreManager.isInitialized) {
            dataStoreManager = AlarmDataStoreManager(context)
        }
    }
}
