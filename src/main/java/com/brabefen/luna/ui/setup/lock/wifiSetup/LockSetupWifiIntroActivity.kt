/*
 * Shows the opening screen of a lock's Wi-Fi setup, building its content from the capabilities
 * input, setup step type and product image URL that createIntent puts in the intent extras. The
 * setup type chooses the description, button label and fallback image. Together with the serial
 * number prefix, it also picks a PageTracking value, which each analytics helper maps to its own
 * EventId. Setup and skip log a click, set a result carrying ACTIVITY_REQUEST_CODE 1 (RESULT_OK or
 * -2) and finish. Back opens a quit dialog whose confirm hands -10 to SetupLockActivity.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.framework.BaseActivity
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.setup.setupLock.SetupLockActivity
import com.brabefen.luna.ui.setup.setupSteps.SetupStepType
import com.brabefen.luna.utils.Compatibility

/**
 * Intro screen of the lock Wi-Fi setup.
 */
class LockSetupWifiIntroActivity : BaseActivity() {
    /**
     * Read lazily on first use; these stay null when the intent has no extras.
     */
    private val capabilitiesInput by lazy { intent.extras?.let { Compatibility.getParcelableCompat(it, CAPABILITIES_INPUT, CapabilitiesInput::class.java) } }
    private val setupType by lazy { intent.extras?.let { Compatibility.getParcelableCompat(it, SETUP_TYPE, SetupStepType::class.java) } }
    private val productImageUrl by lazy { intent.extras?.getString(PRODUCT_IMAGE_URL) }
    /**
     * Chooses the analytics page. A non-integrated setup gives PAGE_3 whatever the serial, and so
     * does a null setupType. An integrated setup whose serial starts with the SAHARA or KALAHARI
     * code gives PAGE_1, and one starting with the TERRAFORMA code gives PAGE_2. Any other prefix,
     * or a missing serial treated as "", gives null, which makes every logging helper below a
     * no-op.
     */
    private val pageTracking: PageTracking? by lazy {
        val serialNumber = capabilitiesInput?.serialNumber ?: ""
        if (setupType != SetupStepType.IntegratedWifiSetupStepType) {
            PageTracking.WIFI_SETUP_BEGIN_PAGE_3
        } else if (serialNumber.startsWith(DeviceCode.SAHARA.value) || serialNumber.startsWith(DeviceCode.KALAHARI.value)) {
            PageTracking.WIFI_SETUP_BEGIN_PAGE_1
        } else if (serialNumber.startsWith(DeviceCode.TERRAFORMA.value)) {
            PageTracking.WIFI_SETUP_BEGIN_PAGE_2
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge drawing is why the screen below applies safeDrawingPadding.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        // Evaluated once outside setContent. A null setupType counts as not integrated, which
        // selects the bridge texts and the product_venus image.
        val isIntegratedWifiSetup = setupType == SetupStepType.IntegratedWifiSetupStepType
        setContent {
            val descriptionText = if (isIntegratedWifiSetup) stringResource(R.string.universal_setup_wifi_intro)
            else stringResource(R.string.universal_setup_wifi_intro_with_bridge)

            val buttonName = if (isIntegratedWifiSetup) stringResource(R.string.setup_wifi)
            else stringResource(R.string.setup_wifi_bridge)

            // The 5G notice depends only on the serial prefix, not on the setup type. Its null
            // result also hides the subtitle through showSubtitle.
            val extraText = capabilitiesInput?.serialNumber?.let { serialNumber ->
                if (serialNumber.startsWith(DeviceCode.SAHARA.value) || serialNumber.startsWith(DeviceCode.KALAHARI.value)) {
                    stringResource(R.string.universal_setup_wifi_intro_5g_not_supported)
                } else {
                    null
                }
            }

            // The resolved description text goes into the page-view event, so the log records
            // which variant was shown.
            DisposableEffectWithLifecycle(
                onCreate = { logPageView(descriptionText) },
                onDestroy = { logPageDuration() },
            )

            // remember keeps the dialog flag across recompositions but not across activity
            // recreation.
            val showQuitDialog = remember { mutableStateOf(false) }
            DoubleButtonInformationScreen(
                modifier = Modifier.safeDrawingPadding(),
                title = stringResource(R.string.universal_setup_wifi_title),
                showIcon = true,
                icon = {
                    ProductImage(
                        imageUrl = productImageUrl,
                        imageResId = if (isIntegratedWifiSetup) null else R.drawable.product_venus,
                    )
                },
                infoMessage = descriptionText,
                subtitle = extraText,
                showSubtitle = extraText != null,
                primaryButtonText = buttonName,
                secondaryButtonText = stringResource(R.string.skip_for_now),
                showSecondaryButton = true,
                onBackClick = {
                    logQuitClick()
                    showQuitDialog.value = true
                },
                onSecondaryClick = {
                    onSkipPressed()
                },
                onPrimaryClick = {
                    logSetupClick(buttonName)
                },
            )

            // Cancel only clears the flag. Quit leaves the setup through onDismissSetup.
            if (showQuitDialog.value) {
                QuitConfirmationAlertDialog.Compose(
                    type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
                    onCancel = {
                        showQuitDialog.value = false
                    },
                    onQuit = {
                        onDismissSetup()
                    },
                )
            }

            // Ignore the system back button on this screen
            BackHandler {}
        }
    }

    private fun onDismissSetup() {
        // Hands the -10 code to SetupLockActivity's helper. This code differs from RESULT_OK used
        // for setup and from -2 used for skip.
        SetupLockActivity.sendResultCodeAndFinish(this, -10)
    }

    private fun logQuitClick() {
        // Maps the page to its quit event. Both null checks mean nothing is logged when
        // pageTracking is null.
        val eventId = when (pageTracking) {
            PageTracking.WIFI_SETUP_BEGIN_PAGE_1 -> EventId.WIFI_SETUP_BEGIN_QUIT_CLICK_1
            PageTracking.WIFI_SETUP_BEGIN_PAGE_2 -> EventId.WIFI_SETUP_BEGIN_QUIT_CLICK_2
            PageTracking.WIFI_SETUP_BEGIN_PAGE_3 -> EventId.WIFI_SETUP_BEGIN_QUIT_CLICK_3
            else -> null
        }
        pageTracking?.let { page ->
            eventId?.let {
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent = page.value,
                    eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(it),
                )
            }
        }
    }

    /**
     * Logs the tapped label, which is the localized setup_wifi or setup_wifi_bridge text, then
     * returns to the caller.
     */
    private fun logSetupClick(buttonName: String) {
        val eventId = when (pageTracking) {
            PageTracking.WIFI_SETUP_BEGIN_PAGE_1 -> EventId.WIFI_SETUP_BEGIN_SETUP_CLICK_1
            PageTracking.WIFI_SETUP_BEGIN_PAGE_2 -> EventId.WIFI_SETUP_BEGIN_SETUP_CLICK_2
            PageTracking.WIFI_SETUP_BEGIN_PAGE_3 -> EventId.WIFI_SETUP_BEGIN_SETUP_CLICK_3
            else -> null
        }
        pageTracking?.let { page ->
            eventId?.let {
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent = page.value,
                    eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(it).apply {
                        this.buttonName = buttonName
                    },
                )
            }
        }
        // Runs whether or not an event was logged, so navigation does not depend on pageTracking.
        // The caller gets RESULT_OK plus ACTIVITY_REQUEST_CODE 1.
        setResult(Activity.RESULT_OK, Intent().putExtra("ACTIVITY_REQUEST_CODE", 1))
        finish()
    }

    private fun onSkipPressed() {
        val eventId = when (pageTracking) {
            PageTracking.WIFI_SETUP_BEGIN_PAGE_1 -> EventId.WIFI_SETUP_BEGIN_SKIP_CLICK_1
            PageTracking.WIFI_SETUP_BEGIN_PAGE_2 -> EventId.WIFI_SETUP_BEGIN_SKIP_CLICK_2
            PageTracking.WIFI_SETUP_BEGIN_PAGE_3 -> EventId.WIFI_SETUP_BEGIN_SKIP_CLICK_3
            else -> null
        }
        pageTracking?.let { page ->
            eventId?.let {
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent = page.value,
                    eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(it).apply {
                        // Records the same localized skip label that the secondary button shows.
                        buttonName = getString(R.string.skip_for_now)
                    },
                )
            }
        }
        // Result code -2 with the same ACTIVITY_REQUEST_CODE extra lets the caller tell skip apart
        // from setup's RESULT_OK.
        setResult(-2, Intent().putExtra("ACTIVITY_REQUEST_CODE", 1))
        finish()
    }

    private fun logPageView(descriptionText: String) {
        val eventId = when (pageTracking) {
            PageTracking.WIFI_SETUP_BEGIN_PAGE_1 -> EventId.WIFI_SETUP_BEGIN_PAGE_1
            PageTracking.WIFI_SETUP_BEGIN_PAGE_2 -> EventId.WIFI_SETUP_BEGIN_PAGE_2
            PageTracking.WIFI_SETUP_BEGIN_PAGE_3 -> EventId.WIFI_SETUP_BEGIN_PAGE_3
            else -> null
        }
        pageTracking?.let { page ->
            eventId?.let {
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent = page.value,
                    eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(it).apply {
                        this.descriptionText = descriptionText
                        // Sets startPage on the view event, whereas logPageDuration sets
                        // durationTracking instead. Both use the same PageTracking value.
                        startPage = true
                    },
                )
            }
        }
    }

    private fun logPageDuration() {
        val eventId = when (pageTracking) {
            PageTracking.WIFI_SETUP_BEGIN_PAGE_1 -> EventId.WIFI_SETUP_BEGIN_PAGE_1_DURATION
            PageTracking.WIFI_SETUP_BEGIN_PAGE_2 -> EventId.WIFI_SETUP_BEGIN_PAGE_2_DURATION
            PageTracking.WIFI_SETUP_BEGIN_PAGE_3 -> EventId.WIFI_SETUP_BEGIN_PAGE_3_DURATION
            else -> null
        }
        pageTracking?.let { page ->
            eventId?.let {
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(
                    pageEvent = page.value,
                    eventTrackingModel = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(it).apply {
                        durationTracking = true
                    },
                )
            }
        }
    }

    /**
     * Private keys, so only createIntent writes the extras that the lazy fields read back with the
     * same names.
     */
    companion object {
        private const val CAPABILITIES_INPUT = "capabilities_input"
        private const val SETUP_TYPE = "setup_type"
        private const val PRODUCT_IMAGE_URL = "product_image_url"

        /**
         * The setup type is passed through "as? Parcelable". A SetupStepType that is not
         * Parcelable is stored as null and read back as null, which leads to the non-integrated
         * texts and PAGE_3 tracking.
         */
        fun createIntent(
            context: Context?,
            capabilitiesInput: CapabilitiesInput?,
            setupStepType: SetupStepType,
            productImageUrl: String?,
        ): Intent =
            Intent(context, LockSetupWifiIntroActivity::class.java)
                .putExtra(CAPABILITIES_INPUT, capabilitiesInput)
                .putExtra(SETUP_TYPE, setupStepType as? Parcelable)
                .putExtra(PRODUCT_IMAGE_URL, productImageUrl)
    }
}
