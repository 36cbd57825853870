/*
 * Keeps the api string in a private SharedPreferences file, with creation and last-update times
 * stored as UTC epoch milliseconds. A stored creation time marks the config as valid, and
 * GlobalConfigManager calls hasChanged and then update to save.
 */
package com.brabefen.luna.system.globalconfig

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.internal.StabilityInferred
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

@StabilityInferred(parameters = 0)
class GlobalConfigPreferences(context: Context) : IGlobalConfig {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "global-config",
        Context.MODE_PRIVATE
    )

    override val api: String
        get() = sharedPreferences.getString("api", "")!!

    val created: DateTime?
        get() {
            val created = sharedPreferences.getLong("created", 0)
            // Zero means the key was never written, so it maps to null.
            return if (created == 0L) {
                null
            } else {
                DateTime(created, DateTimeZone.UTC)
            }
        }

    val lastUpdated: DateTime?
        get() {
            val updated = sharedPreferences.getLong("updated", 0)
            return if (updated == 0L) {
                null
            } else {
                DateTime(updated, DateTimeZone.UTC)
            }
        }

    fun hasChanged(
        other: GlobalConfig
    ): Boolean {
        // With nothing saved yet, any input counts as changed.
        return if (!isValid()) {
            true
        } else {
            // Compares only api, through GlobalConfigData equality.
            GlobalConfigData(other) != GlobalConfigData(
                api
            )
        }
    }

    fun isValid(): Boolean {
        return created != null
    }

    fun update(globalConfig: GlobalConfig) {
        val created = this.created
        val editor = sharedPreferences.edit()
        val now = DateTime.now(DateTimeZone.UTC)
        // Only the first update sets created; later updates keep it.
        if (created == null) {
            editor.putLong("created", now.millis)
        }
        editor.putLong("updated", now.millis)
        editor.putString("api", globalConfig.api)
        // commit writes synchronously.
        editor.commit()
    }
}
