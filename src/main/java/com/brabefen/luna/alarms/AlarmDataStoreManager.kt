/*
 * Exposes the Context.dataStore preferences store as the single property alarmDataStore.
 */
package com.brabefen.luna.alarms

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class AlarmDataStoreManager(context: Context) {
    val alarmDataStore: DataStore<Preferences> = context.dataStore
}
