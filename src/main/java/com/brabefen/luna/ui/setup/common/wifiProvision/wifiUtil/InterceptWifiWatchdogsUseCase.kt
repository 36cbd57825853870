/*
 * Checks whether a system feature might move the phone off the setup Wi-Fi network: a Samsung
 * poor-network test setting, or a network scorer app entry in global settings. If either is on, it
 * shows a dialog that points the user to the matching settings screen. invoke resolves the setting
 * keys through readStaticStringField and picks the intent and content URI from whichever feature
 * is active. It then suspends until a ContentObserver sees that URI change. The companion's
 * openNetworkSettings starts the chosen screen and falls back to the general settings page.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.wifiUtil

import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.brabefen.luna.R
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.StackingBehavior
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.slf4j.LoggerFactory

class InterceptWifiWatchdogsUseCase {

    /**
     * Reads a static String constant from a settings class through reflection, and returns
     * backupFieldValue if the lookup fails for any reason.
     */
    fun readStaticStringField(
        clazz: Class<out Settings.NameValueTable>,
        fieldName: String,
        backupFieldValue: String
    ): String {
        // Starts with the backup so that every caught failure still returns a usable key.
        var result = backupFieldValue
        try {
            val field = clazz.getDeclaredField(fieldName).apply {
                // Needed so that non-public fields can be read as well as public ones.
                isAccessible = true
            }
            // The null receiver works because the field is static. A null or non-String value
            // makes the cast throw, and the catch below handles it.
            result = field[null] as String
        } catch (e: Exception) {
            logger.warn("Wasn't able to access field {}", e.message)
        }

        return result
    }

    /**
     * Suspends until the watched setting changes while the dialog is open. Without onNegative, the
     * negative button cancels the wait instead. Returns at once for BleLocalWifiRemote devices or
     * when neither feature is enabled.
     */
    suspend operator fun invoke(
        fragment: Fragment,
        device: ConnectedDevice,
        negativeText: String = fragment.getString(R.string.all_cancel),
        onNegative: (() -> Unit)? = null
    ) {
        // BLE-provisioned devices never switch the phone's Wi-Fi, so no dialog is needed.
        if (device is ConnectedDevice.BleLocalWifiRemote) {
            logger.debug("No need to intercept wifi watchdogs, we will send Wi-Fi data through BLE.")
            return
        } else {
            val activity = fragment.requireActivity()
            val contentResolver = activity.contentResolver
            val wifiWatchdogPoorNetworkTestEnabled = readStaticStringField(
                Settings.Secure::class.java, "WIFI_WATCHDOG_POOR_NETWORK_TEST_ENABLED",
                "wifi_watchdog_poor_network_test_enabled"
            )
            // If the setting is missing, getInt returns -2. So a missing setting, or a value of 0,
            // counts as disabled, and only Samsung devices are checked at all.
            val isSmartNetworkSwitchEnabled: Boolean =
                Build.MANUFACTURER.trim().equals("Samsung", ignoreCase = true) &&
                        Settings.Secure.getInt(
                            contentResolver,
                            wifiWatchdogPoorNetworkTestEnabled, -2
                        ) > 0

            val networkScorerApp =
                readStaticStringField(Settings.Global::class.java, "NETWORK_SCORER_APP", "network_scorer_app")

            // Any non-null value for the scorer key counts as the feature being enabled.
            val isGoogleConnectivityServiceEnabled =
                Settings.Global.getString(contentResolver, networkScorerApp) != null

            if (!isSmartNetworkSwitchEnabled && !isGoogleConnectivityServiceEnabled) {
                logger.debug("No need to intercept wifi watchdogs, system do no enabled such feature.")
            } else {
                val appName: String
                val intent: Intent
                val uri: Uri
                // When both features are on, the Samsung branch wins, and only its URI is watched.
                if (isSmartNetworkSwitchEnabled) {
                    appName = fragment.resources.getString(R.string.switch_to_mobile_data)
                    intent = Intent().setAction(Settings.ACTION_WIFI_SETTINGS)
                    uri = Settings.Secure.getUriFor(wifiWatchdogPoorNetworkTestEnabled)
                    logger.debug("smart network switch is enabled!")
                } else {
                    appName = fragment.resources.getString(R.string.google_wifi_assistant)
                    intent = Intent().setAction("com.google.android.apps.gcs.action.NETWORKING_SETTINGS")
                    uri = Settings.Global.getUriFor(networkScorerApp)
                    logger.debug("Google Connectivity Services is enabled!")
                }

                // Because the dialog is not cancelable, back presses and outside taps leave it
                // open. It closes only through the buttons or a change to the watched setting.
                val dialog: MaterialDialog = MaterialDialog.Builder(activity)
                    .cancelable(false)
                    .title(fragment.getString(R.string.wifi_setup_watchdog_dialog_title, appName))
                    .content(
                        fragment.getString(
                            R.string.wifi_setup_watchdog_dialog_content,
                            appName,
                            when (device.type) {
                                // VENUS gets the connect text. Every other type fills the content
                                // placeholder with an empty string.
                                ConnectedDeviceType.VENUS -> fragment.getString(R.string.connect)
                                else -> {
                                    logger.error("Should not happen. Lock's build-in bridge will send Wi-Fi info through BLE.")
                                    ""
                                }
                            }
                        )
                    )
                    .positiveText(R.string.open_network_settings)
                    .onPositive { dialog: MaterialDialog, _: DialogAction? ->
                        openNetworkSettings(
                            fragment,
                            intent,
                            dialog
                        )
                    }
                    .negativeText(negativeText)
                    .stackingBehavior(StackingBehavior.ADAPTIVE)
                    .build()

                // The negative button runs onNegative if one is given, and otherwise cancels the
                // wait, which closes the dialog. Resumption comes solely from the observer below.
                suspendCancellableCoroutine { cont ->
                    dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener { if (onNegative != null) onNegative() else cont.cancel() }
                    val observer: ContentObserver = object : ContentObserver(
                        null
                    ) {
                        override fun onChange(
                            selfChange: Boolean, changedUri: Uri?
                        ) {
                            // The observer is registered with descendants included, so nearby URIs
                            // can also trigger it. Only an exact match with the watched URI ends
                            // the wait.
                            if (changedUri == uri) {
                                dialog.dismiss()
                                // Unregistering before resume stops later changes from calling
                                // resume a second time.
                                contentResolver.unregisterContentObserver(this)
                                cont.resume(Unit)
                            }
                        }
                    }
                    contentResolver.registerContentObserver(
                        uri, true, observer
                    )
                    // Runs when the negative button cancels the wait or the caller's scope is
                    // cancelled. It removes the observer and closes the dialog so neither outlives
                    // the wait.
                    cont.invokeOnCancellation {
                        contentResolver.unregisterContentObserver(observer)
                        dialog.dismiss()
                    }
                    // Showing the dialog after the observer is registered means a setting change
                    // made from the dialog is always seen.
                    dialog.show()
                }
            }
        }
    }

    companion object {

        val logger = LoggerFactory.getLogger(InterceptWifiWatchdogsUseCase::class.simpleName)

        /**
         * Starts the settings screen chosen in invoke. If that intent cannot be started, for
         * example because no app handles the networking action, it opens the general settings page
         * instead.
         */
        fun openNetworkSettings(
            fragment: Fragment,
            posIntent: Intent,
            dialog: MaterialDialog
        ) {
            try {
                fragment.startActivity(posIntent)
            } catch (e: Exception) {
                logger.error("Error starting $posIntent", e)
                // The fallback only runs while the fragment is still attached to its activity, and
                // it is not wrapped in a try.
                if (fragment.isAdded) {
                    fragment.startActivity(
                        android.content.Intent()
                            .setAction(android.provider.Settings.ACTION_SETTINGS)
                    )
                }
            }
        }
    }
}
