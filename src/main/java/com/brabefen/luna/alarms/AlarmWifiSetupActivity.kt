/*
 * Runs the Wi-Fi setup flow for an alarm hub inside a Compose navigation host and reports the
 * outcome to the caller as an activity result. createIntent packs the hub, an image URL and three
 * flags into extras. The activity reads them lazily and hands them to the view model's assisted
 * factory, so the extras must be present before the view model is first used. onCreate collects
 * the view model's permission-dialog state and passes activity callbacks into AlarmWifiNavHost,
 * which layers the quit and permission dialogs over the graph that buildNavGraph builds.
 */
package com.brabefen.luna.alarms

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.Surface
import androidx.compose.runtime.collectAsState
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ui.main.house.PermissionDelegate
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.devices.QuitDeviceSetUpConfirmationDialog
import com.brabefen.luna.wifi.setup.WifiSetupViewModel
import com.brabefen.luna.wifi.setup.universalWifiSetupNavHost
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

@AndroidEntryPoint
class AlarmWifiSetupActivity : Hilt_AlarmWifiSetupActivity() {
    /**
     * Resolved on first access, when the view model is created or help content is launched. A
     * missing extra makes error throw IllegalStateException, so the activity must be started with
     * an intent from createIntent.
     */
    private val alarmHub: AlarmHub by lazy {
        val packageExtra: AlarmHub? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and above use the type-checked overload, and older versions fall back to
                // the deprecated untyped one.
                intent.getParcelableExtra(
                    ALARM_HUB_KEY,
                    AlarmHub::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(ALARM_HUB_KEY)
            }
        packageExtra ?: error("No alarm extra found, impossible to proceed")
    }
    /**
     * A missing URL becomes an empty string rather than null.
     */
    private val imageUrl: String by lazy { intent.getStringExtra(PRODUCT_IMAGE_URL_KEY) ?: "" }
    /**
     * In buildNavGraph this decides whether the close icon opens the quit confirmation dialog or
     * quits at once.
     */
    val quitDialogShown: Boolean by lazy { intent.getBooleanExtra(SHOULD_DISPLAY_QUIT_DIALOG, false) }
    private val isPrimaryConnection: Boolean by lazy { intent.getBooleanExtra(IS_PRIMARY_CONNECTION, false) }
    /**
     * When true, setupComplete sends back no Wi-Fi response extra.
     */
    private val isSettingUpAlarm: Boolean by lazy { intent.getBooleanExtra(IS_SETTING_UP_ALARM, false) }

    // The view model is built by its assisted factory from the intent extras
    val viewModel: AlarmWifiViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AlarmWifiViewModelFactory> {
                // The creation callback runs only when the view model is first created, so the
                // lazy extras are read at that point.
                it.create(
                    alarmHub,
                    imageUrl,
                    isPrimaryConnection,
                    isSettingUpAlarm,
                )
            }
        },
    )

    fun hasFineLocationPermission(): Boolean {
        // Permission counts as granted when PermissionDelegate reports that no Wi-Fi scanning
        // permissions are still needed.
        val hasPermissions = PermissionDelegate.needsWiFiScanningPermissions(this).not()
        return hasPermissions
    }

    /**
     * Opens help content keyed by the hub's serial, which forces alarmHub to resolve if it has not
     * already.
     */
    fun launchHelpContent() {
        AlarmCmsLauncher.launchCmsContent(
            this,
            alarmHub.serial,
            CmsType.PHOENIX_WIFI_SETUP_ERROR_HELP_CONTENT,
        )
    }

    fun openAppSettings() {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package URI points the settings screen at this app's own details page.
            data = Uri.fromParts("package", packageName, null)
            startActivity(this)
        }
    }

    /**
     * Result code QUIT_SETUP (100) tells the caller that the user quit the setup.
     */
    fun setupCanceled() {
        setResult(QUIT_SETUP)
        finish()
    }

    fun setupComplete() {
        // When an alarm is being set up, only the result code is returned. Otherwise the caller
        // also gets the view model's wifiResponse under WIFI_RESPONSE_KEY.
        if (isSettingUpAlarm) {
            setResult(COMPLETED_SETUP)
        } else {
            val result = Intent().putExtra(WIFI_RESPONSE_KEY, viewModel.wifiResponse)
            setResult(COMPLETED_SETUP, result)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Collected here so that a change to the view model's dialog flag recomposes the nav
            // host.
            val showBlePermissionDialog = viewModel.showBlePermissionDialog.collectAsState()
            MainTheme {
                Surface {
                    // onBack finishes without calling setResult, so the caller sees Android's
                    // default RESULT_CANCELED. Visibility changes from the permission dialog are
                    // sent to toggleBlePermissionDialog.
                    AlarmWifiNavHost(
                        onBack = this::finish,
                        onQuit = ::setupCanceled,
                        getHelpContent = ::launchHelpContent,
                        model = viewModel,
                        hasWifiScanPermission = ::hasFineLocationPermission,
                        quitEnabled = quitDialogShown,
                        showPermissionDialog = showBlePermissionDialog.value,
                        onQuitDialogVisibilityChange = viewModel::toggleBlePermissionDialog,
                        onPermissionDialogConfirmed = ::openAppSettings,
                        onDone = ::setupComplete,
                    )
                }
            }
        }
    }

    companion object {
        private const val ALARM_HUB_KEY = "alarm_hub_extra"
        private const val PRODUCT_IMAGE_URL_KEY = "product_image_url_key"
        private const val SHOULD_DISPLAY_QUIT_DIALOG = "should_display_quit_dialog"
        private const val IS_PRIMARY_CONNECTION = "primary_connection"
        private const val IS_SETTING_UP_ALARM = "setting_up_alarm"
        const val WIFI_RESPONSE_KEY = "wifi_response"
        /**
         * These are custom result codes that the caller compares against. They differ from
         * RESULT_OK (-1) and RESULT_CANCELED (0).
         */
        const val QUIT_SETUP = 100
        const val COMPLETED_SETUP = 200

        /**
         * The keys above are private, so an intent built here is the way a caller supplies the
         * extras that the lazy properties read.
         */
        fun createIntent(
            context: Context,
            alarmHub: AlarmHub,
            imageUrl: String,
            shouldDisplayQuitDialog: Boolean,
            isPrimaryConnectionWifi: Boolean,
            isSettingUpAlarm: Boolean,
        ) = Intent(context, AlarmWifiSetupActivity::class.java)
            .putExtra(ALARM_HUB_KEY, alarmHub)
            .putExtra(PRODUCT_IMAGE_URL_KEY, imageUrl)
            .putExtra(SHOULD_DISPLAY_QUIT_DIALOG, shouldDisplayQuitDialog)
            .putExtra(IS_PRIMARY_CONNECTION, isPrimaryConnectionWifi)
            .putExtra(IS_SETTING_UP_ALARM, isSettingUpAlarm)
    }
}

/**
 * A composable that holds the navigation for the alarm wifi setups.
 *
 * @param onBack An optional event emitted to be subscribed to.
 * @param onQuit A mandatory event emitted to be subscribed to.
 * @param model The view model that contains the data.
 */
@Composable
internal fun AlarmWifiNavHost(
    onBack: (() -> Unit)?,
    onQuit: () -> Unit,
    getHelpContent: () -> Unit,
    model: WifiSetupViewModel,
    hasWifiScanPermission: () -> Boolean,
    quitEnabled: Boolean,
    showPermissionDialog: Boolean,
    onQuitDialogVisibilityChange: (Boolean) -> Unit,
    onPermissionDialogConfirmed: () -> Unit,
    onDone: () -> Unit
) {
    // Remembered so that the same controller survives recomposition and serves both NavHost and
    // the graph's callbacks.
    val navController = rememberNavController()
    // Holds whether the quit dialog is visible and is read and written through isQuitDialogShown.
    // remember keeps it across recompositions but not across configuration changes.
    val uiState = remember { mutableStateOf(false) }

    // Shows the quit confirmation dialog.
    fun toggleQuitDialog() {
        uiState.isQuitDialogShown = true
    }

    if (uiState.isQuitDialogShown) {
        // Dismissing hides the dialog. Confirming calls onQuit, which the activity wires to
        // setupCanceled to set QUIT_SETUP and finish.
        QuitDeviceSetUpConfirmationDialog({ uiState.isQuitDialogShown = false }, onQuit)
    }

    if (showPermissionDialog) {
        // Dismissing and the right button both first hide the dialog by calling
        // onQuitDialogVisibilityChange(false). Only the right button then calls
        // onPermissionDialogConfirmed, which the activity wires to open app settings.
        PelneTroAlertDialog(
            title = stringResource(id = R.string.keypad_setup_permissions_title),
            text = stringResource(id = R.string.keypad_setup_permission_description_12_and_higher_declined),
            leftButtonText = stringResource(id = R.string.cancel),
            rightButtonText = stringResource(id = R.string.all_open_settings),
            onDismissRequest = {
                onQuitDialogVisibilityChange(false)
            },
            rightButtonAction = {
                onQuitDialogVisibilityChange(false)
                onPermissionDialogConfirmed()
            }
        )
    }

    // The start destination must match the route string that buildNavGraph passes to
    // universalWifiSetupNavHost.
    NavHost(
        navController = navController,
        startDestination = "wifiSetup",
        builder = buildNavGraph(
            navController = navController,
            model = model,
            onBack = onBack,
            onQuit = onQuit,
            getHelpContent = getHelpContent,
            quitEnabled = quitEnabled,
            toggleQuitDialog = ::toggleQuitDialog,
            onAllPermissionsGranted = onPermissionDialogConfirmed,
            hasWifiScanPermission = hasWifiScanPermission,
            onDone = onDone
        )
    )
}

/**
 * Returns the builder lambda instead of running it, so NavHost later invokes it with its own
 * NavGraphBuilder receiver. When quitEnabled is false, the close icon calls onQuit at once. A null
 * onBack becomes a no-op. The permission request is routed to onAllPermissionsGranted, which the
 * host wires to onPermissionDialogConfirmed.
 */
private fun buildNavGraph(
    navController: NavHostController,
    model: WifiSetupViewModel,
    onBack: (() -> Unit)?,
    onQuit: () -> Unit,
    getHelpContent: () -> Unit,
    quitEnabled: Boolean,
    toggleQuitDialog: () -> Unit,
    onAllPermissionsGranted: () -> Unit,
    hasWifiScanPermission: () -> Boolean,
    onDone: () -> Unit
): NavGraphBuilder.() -> Unit = {
    universalWifiSetupNavHost(
        navController,
        model,
        "wifiSetup",
        setupComplete = onDone,
        setupCanceled = onQuit,
        launchHelpContent = getHelpContent,
        onCloseIcon = if (quitEnabled) toggleQuitDialog else onQuit,
        requestFineLocationPermission = onAllPermissionsGranted,
        hasFineLocationPermission = hasWifiScanPermission,
        onNavigateBack = onBack ?: {}
    )
}

/**
 * Gives the Boolean state a readable name. Getting and setting pass straight through to value, so
 * a write triggers recomposition like any other MutableState write.
 */
private var MutableState<Boolean>.isQuitDialogShown: Boolean
    get() = value
    set(value) {
        this.value = value
    }
