/*
 * The library's property delegate gives every Context one shared preferences DataStore named
 * alarmDataStore. Java callers reach it through AlarmDataStoreKt.
 */
@file:JvmName("AlarmDataStoreKt")

package com.brabefen.luna.alarms

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "alarmDataStore")
