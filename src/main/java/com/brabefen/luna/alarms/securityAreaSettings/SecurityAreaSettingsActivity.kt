/*
 * Opens the security area settings screen from one bundled payload: callers build the launch
 * Intent with createIntent, which packs the alarm id, house id, areas and devices into a single
 * parcelable extra, and the activity reads it back lazily.
 */
package com.brabefen.luna.alarms.securityAreaSettings

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.ComponentActivity
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.SecurityArea
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SecurityAreaSettingsActivity: ComponentActivity() {

    /**
     * Throws IllegalStateException on first access if the extra is absent, so intents not built by
     * createIntent fail here.
     */
    private val data by lazy {
        // API 33 adds the typed getParcelableExtra overload; earlier releases fall back to the
        // untyped generic call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                SECURITY_AREA_SETTINGS_DATA,
                SecurityAreaSettingsData::class.java
            )
        } else {
            intent.getParcelableExtra<SecurityAreaSettingsData>(SECURITY_AREA_SETTINGS_DATA)
        } ?: throw IllegalStateException(
            "No SecurityAreaSettingsData provided to SecurityAreaSettingsActivity"
        )
    }

    companion object {
        private const val SECURITY_AREA_SETTINGS_DATA = "SECURITY_AREA_SETTINGS_DATA"

        private val LOG: Logger = LoggerFactory.getLogger(javaClass)

        fun createIntent(
            context: Context,
            alarmId: String,
            houseId: String,
            areas: List<SecurityArea>,
            devices: List<AlarmDevice>
        ): Intent {
            val data = SecurityAreaSettingsData(alarmId, houseId, areas, devices)

            val securityAreaSettingsIntent = Intent(
                context,
                SecurityAreaSettingsActivity::class.java
            )
            securityAreaSettingsIntent.putExtra(SECURITY_AREA_SETTINGS_DATA, data)
            return securityAreaSettingsIntent
        }

    }
}
