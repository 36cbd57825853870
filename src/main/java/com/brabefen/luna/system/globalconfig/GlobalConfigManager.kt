/*
 * Reads and writes the global config through GlobalConfigPreferences; reads give null until a
 * first save stamps a creation time.
 */
package com.brabefen.luna.system.globalconfig

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import org.slf4j.LoggerFactory

@StabilityInferred(parameters = 0)
class GlobalConfigManager(
    context: Context
) {

    private val preferences = GlobalConfigPreferences(context)

    /**
     * Copies the currently stored values into a snapshot.
     */
    fun getGlobalConfig(): GlobalConfig? = if (preferences.isValid()) {
        GlobalConfig(preferences)
    } else {
        null
    }

    fun saveGlobalConfig(
        globalConfig: GlobalConfig
    ): Boolean {
        // Unchanged input skips the write and the log, and returns false.
        return if (preferences.hasChanged(globalConfig)) {
            preferences.update(globalConfig)
            logger.info("Saved")
            true
        } else {
            false
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(GlobalConfigManager::class.java.simpleName)
    }
}
