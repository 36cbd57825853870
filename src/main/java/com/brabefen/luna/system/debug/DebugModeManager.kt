/*
 * Keeps two debug settings, an upgrade-check mode and an Account Setup V2 disabled flag, in a
 * Preferences DataStore reached through a Context extension. Each read takes the first snapshot
 * the store emits. A missing mode falls back to ENABLE_CHECK, and a missing flag falls back to
 * remote config. The Rx variants wrap the suspend reads as Singles, and the save functions write
 * the same keys the reads look up.
 */
package com.brabefen.luna.system.debug

import android.app.Application
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.brabefen.luna.brandproxy.RemoteConfigDelegate
import com.brabefen.luna.model.UpgradeCheckMode
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.LoggerFactory

@VisibleForTesting
val Context.debugSettingDataStore: DataStore<Preferences> by preferencesDataStore(name = "DebugModeSettings")

class DebugModeManager(
    val application: Application,
    private val remoteConfigDelegate: RemoteConfigDelegate
) {

    private val settingsStore = application.debugSettingDataStore

    suspend fun getUpgradeCheckMode(): UpgradeCheckMode {
        // If the store is empty or the key is absent, NONE's integer is used, so valueOf always
        // receives a value.
        val mode = UpgradeCheckMode.valueOf(
            settingsStore.data.firstOrNull()?.get(intPreferencesKey(UPGRADE_CHECK_MODE))
                ?: UpgradeCheckMode.toInt(UpgradeCheckMode.NONE)
        )
        // NONE, whether stored or defaulted, is reported as ENABLE_CHECK, so this method never
        // returns NONE.
        return if (mode == UpgradeCheckMode.NONE) UpgradeCheckMode.ENABLE_CHECK else mode
    }

    @Deprecated(
        "Please using the function getUpgradeCheckMode() in Kotlin",
        ReplaceWith("getUpgradeCheckMode() ", "com.brabefen.luna.system.debug.DebugModeManager")
    )
    fun getUpgradeCheckModeRx() = rxSingle {
        getUpgradeCheckMode()
    }

    /**
     * Get the Account Setup V2 disabled flag that was last saved or is configured in remote config.
     */
    suspend fun isAccountSetupV2Disabled(currentVersion: String) = try {
        // Any stored value, true or false, takes precedence; remote config is asked only when the
        // store or key is empty.
        settingsStore.data.firstOrNull()?.get(booleanPreferencesKey(ACCOUNT_SETUP_VERSION)) ?: run {
            logger.debug("No local value for ACCOUNT_SETUP_VERSION; using remote config.")
            val isAccountSetupV2Disabled = remoteConfigDelegate.getDisableAccountSetupV2(currentVersion)
            logger.debug("Remote config is: $isAccountSetupV2Disabled")
            isAccountSetupV2Disabled
        }
    } catch (e: Exception) {
        // After logging, the flag is saved as false. Later calls then find a stored value and
        // return false without consulting remote config.
        when (e) {
            is ClassCastException -> {
                // This should only occur if the expected value is not boolean, which should never happen.
                logger.error("Invalid type stored for key $ACCOUNT_SETUP_VERSION. Exception: ${e.message}", e)
            }
            else -> {
                logger.error("Read stored for key $ACCOUNT_SETUP_VERSION. Exception: ${e.message}", e)
            }
        }
        /* In the case we encounter an exception:
            - Report Account Setup V2 as not disabled
            - Reset the stored value
        */
        saveAccountSetupV2DisabledFlag(false)
        false
    }

    /**
     * this only for exist java file Rx flow
     */
    @Deprecated(
        "this only for exist java file Rx flow",
        ReplaceWith("rxSingle { isAccountSetupV2Disabled(currentVersion) }","kotlinx.coroutines.rx2.rxSingle")
    )
    // rxSingle runs the suspend read in a coroutine each time the Single is subscribed.
    fun isAccountSetupV2DisabledRx(currentVersion: String) = rxSingle {
        isAccountSetupV2Disabled(currentVersion)
    }

    suspend fun saveAccountSetupV2DisabledFlag(isDisabled: Boolean) {
        settingsStore.edit {
            it[booleanPreferencesKey(ACCOUNT_SETUP_VERSION)] = isDisabled
        }
    }

    suspend fun saveUpgradeCheckMode(upgradeCheckMode: UpgradeCheckMode) {
        settingsStore.edit {
            // The mode is stored as its toInt value, which getUpgradeCheckMode maps back with
            // valueOf.
            it[intPreferencesKey(UPGRADE_CHECK_MODE)] = UpgradeCheckMode.toInt(upgradeCheckMode)
        }
    }

    companion object {
        /**
         * Internal rather than private, so other code in the module can use this key.
         */
        internal const val ACCOUNT_SETUP_VERSION = "accountSetupVersion"
        private const val UPGRADE_CHECK_MODE = "upgradeCheckMode"
        private val logger = LoggerFactory.getLogger(DebugModeManager::class.java.simpleName)
    }
}
