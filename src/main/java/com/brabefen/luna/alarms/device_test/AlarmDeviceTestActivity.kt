/*
 * Runs the test screen for one alarm device. It reads the hub, device id, device type, image URL,
 * flags and siren volume from the launching intent. It passes the hub, id and type to a Hilt view
 * model and shows a Compose nav host with close, setup-complete and CMS callbacks. The required
 * extras are read lazily and throw IllegalStateException when missing, so the intent should come
 * from createIntent. Completing setup either hands off to the firmware update activity or marks
 * setup done, and may then open the subscription page once.
 */
package com.brabefen.luna.alarms.device_test

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.hub_setup.SubscriptionsEventBus
import com.brabefen.luna.alarms.model.AlarmDeviceVolume
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.ota.AlarmFirmwareUpdateActivity
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.premium.PremiumWebviewActivity
import com.brabefen.luna.ui.setup.SetupDeviceUtils
import com.brabefen.luna.utils.isNetworkConnected
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class AlarmDeviceTestActivity : Hilt_AlarmDeviceTestActivity() {

    /**
     * On API 33 and above the class-typed getParcelableExtra is used, and the deprecated form is
     * used below it; a missing hub throws on first access.
     */
    private val alarm by lazy {
        (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<AlarmHub>("ALARM_EXTRA_KEY")
        } else {
            intent.getParcelableExtra(
                "ALARM_EXTRA_KEY",
                AlarmHub::class.java
            )
        })
            ?: throw IllegalStateException("no alarm provided")
    }

    private val deviceId by lazy {
        intent.getStringExtra("DEVICE_ID_KEY") ?: throw IllegalStateException("no deviceId provided")
    }

    private val imageUrl by lazy {
        // A missing URL becomes an empty string instead of failing.
        intent.getStringExtra("IMAGE_URL_KEY") ?: ""
    }

    private val deviceType by lazy {
        val deviceTypeString =
            intent.getStringExtra("TYPE_EXTRA_KEY") ?: throw IllegalStateException("no type provided")
        // createIntent stores the type with toServerString, so the two conversions must stay
        // symmetric.
        AAEDeviceType.fromString(deviceTypeString)
    }

    private val isFromSetup by lazy {
        intent.getBooleanExtra("IS_FROM_SETUP_KEY", false)
    }

    private val isBreakInSensorOnly by lazy {
        intent.getBooleanExtra("IS_BREAK_IN_SENSOR_ONLY_KEY", false)
    }

    private val currentVolume by lazy {
        when {
            // Falls back to MID when the extra is absent, the same as createIntent's default.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getParcelableExtra(
                "CURRENT_VOLUME_KEY",
                AlarmDeviceVolume::class.java
            ) ?: AlarmDeviceVolume.MID
            else -> @Suppress("DEPRECATION") intent.getParcelableExtra<AlarmDeviceVolume>("CURRENT_VOLUME_KEY") ?: AlarmDeviceVolume.MID
        }
    }

    private val viewModel: AlarmDeviceTestViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AlarmDeviceTestViewModelFactory> {
                // The assisted factory reads alarm, deviceId and deviceType, so the first access
                // to viewModel resolves those extras and throws if any is missing.
                it.create(alarm, deviceId, deviceType)
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The setup path only checks for firmware, and only the two siren types outside setup have
        // their volume seeded.
        if (isFromSetup) {
            viewModel.checkFirmwareUpdateAvailable()
        } else if (deviceType == AAEDeviceType.INTERNAL_SIREN || deviceType == AAEDeviceType.EXTERNAL_SIREN) {
            viewModel.updateSirenVolumeFlow(currentVolume)
        }
        setContent {
            MainTheme {
                val background = window.statusBarColor
                AlarmDeviceTestNavHost(
                    viewModel,
                    {
                        // The close callback turns off test mode before finishing the activity.
                        viewModel.toggleTestMode(false)
                        finish()
                    },
                    {
                        setupComplete()
                    },
                    imageUrl,
                    isFromSetup,
                    isBreakInSensorOnly,
                    this@AlarmDeviceTestActivity::launchCms,
                    background
                )
            }
        }
    }

    private fun setupComplete() {
        // The state is read once, at the moment the user completes setup.
        val state = viewModel.state.value
        if (state.firmwareAvailable) {
            // The firmware branch passes true to the update activity and finishes without calling
            // setupComplete here.
            startActivity(AlarmFirmwareUpdateActivity.createIntent(this, alarm, true))
            finish()
        } else {
            viewModel.toggleTestMode(false)
            SetupDeviceUtils.setupComplete(this, deviceId, alarm.houseId)
            // The flag is cleared after the launch, so a later completion will not open the
            // subscription page again.
            if (SubscriptionsEventBus.alarmRecentlySetup.value) {
                startActivity(
                    PremiumWebviewActivity.createIntent(
                        this,
                        SubscriptionsEventBus.fullSubscriptionsUrl.value,
                        true,
                        true,
                        true
                    )
                )
                SubscriptionsEventBus.updateAlarmRecentlySetup(false)
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(AlarmDeviceTestActivity::class.java)

        fun createIntent(
            context: Context,
            alarmHub: AlarmHub,
            deviceId: String,
            deviceType: AAEDeviceType,
            imageUrl: String,
            isFromSetup: Boolean,
            isBreakInSensorOnly: Boolean = false,
            currentVolume: AlarmDeviceVolume = AlarmDeviceVolume.MID
        ) = Intent(context, AlarmDeviceTestActivity::class.java).apply {
            putExtra("ALARM_EXTRA_KEY", alarmHub)
            putExtra("DEVICE_ID_KEY", deviceId)
            // The type travels as its server string and is parsed back by deviceType.
            putExtra("TYPE_EXTRA_KEY", AAEDeviceType.toServerString(deviceType))
            putExtra("IMAGE_URL_KEY", imageUrl)
            putExtra("IS_FROM_SETUP_KEY", isFromSetup)
            putExtra("IS_BREAK_IN_SENSOR_ONLY_KEY", isBreakInSensorOnly)
            // The cast selects the Parcelable overload of putExtra, which matches the
            // getParcelableExtra read in currentVolume.
            putExtra("CURRENT_VOLUME_KEY", currentVolume as Parcelable)
        }
    }

    @Suppress("SameParameterValue")
    private fun launchCms(serialNumber: String, cmsType: CmsType) {
        // With no network it logs and sets the NO_INTERNET dialog state instead of launching.
        if (isNetworkConnected(this)) {
            AlarmCmsLauncher.launchCmsContent(this, serialNumber, cmsType)
        } else {
            logger.warn("We have no network")
            viewModel.updateDialogState(AlarmDeviceTestDialogState.NO_INTERNET)
        }
    }
}
