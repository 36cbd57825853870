/*
 * Chains Android setup screens as RxJava Maybe pipelines built on RxActivityResult. Each step
 * starts an activity, takes its first result, and then emits, stays empty, errors or opens another
 * screen, depending on the result code and intent extras. The QR scanner entry point reads a
 * serial number and uses the constructor's onboarding type to choose the keypad, Pandora keypad or
 * bridge flow. The bridge flow can in turn hand off to Wi-Fi provisioning. Emitted values carry
 * it.targetUI(), the activity that received the result, and later screens are launched from it
 * rather than from the original activity argument.
 */
package com.brabefen.luna.ui.setup.lock

import com.brabefen.luna.framework.BaseActivity
import android.app.Activity
import com.brabefen.luna.keypads.setupFlows.KeypadSetupActivity
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.ui.settings.MercurySetupActivity
import com.brabefen.luna.ui.setup.barcode.ScanBarcodeActivity
import com.brabefen.luna.ui.setup.bridgeV2.BridgeSetupActivity
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import com.brabefen.luna.ui.setup.common.wifiProvision.view.WifiProvisionActivity
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import io.reactivex.Maybe
import rx_activity_result2.RxActivityResult

/**
 * The constructor's lockId is the fallback in keypadSetupFlow and is passed into the bridge flow
 * from the scanner. onboardingType picks the route in startQRCodeScanner.
 */
class SetupDeviceFlows(
    private val onboardingType: Int,
    private val lockId: String?,
    private val doorbellID: String?
) {
    /**
     * Emits only when the bridge screen returns a SetupNewBridge parcelable. Result 10001
     * continues into Wi-Fi provisioning, and RESULT_OK pairs the target activity with the lockId
     * parameter, which shadows the constructor field. Every other outcome completes empty.
     */
    fun bridgeV2SetupFlow(
        activity: Activity,
        lockId: String?,
        serialNumber: String?,
        universalDeviceID: String?,
        startFromProvisionStep: Boolean = false
    ): Maybe<Pair<Activity, String>> = RxActivityResult.on(activity)
        .startIntent(BridgeSetupActivity.newIntentForNewBridge(activity, serialNumber, lockId, universalDeviceID, startFromProvisionStep))
        .firstElement()
        .flatMap {
            // This is read before the result code is checked, so a missing parcelable ends the
            // flow empty even when the result is RESULT_OK.
            val setupNewBridgeData = it.data()?.getParcelableExtra<BridgeSetupType.SetupNewBridge>("bridgeSetup:result")

            when {
                setupNewBridgeData == null -> {
                    Maybe.empty()
                }
                // The bridge setup asks to continue with the Wi-Fi connection step
                it.resultCode() == 10001 -> {
                    // wifiProvisionFlow needs a non-null serial, SSID, BSSID and lock id, so if
                    // any one is missing the flow ends empty without launching provisioning.
                    // bridgeId may still be null.
                    if (setupNewBridgeData.serialNumber == null || setupNewBridgeData.ssid == null || setupNewBridgeData.bssid == null || setupNewBridgeData.lockId == null) {
                        Maybe.empty()
                    } else {
                        // Launched from the activity that received the bridge result. Its emission
                        // becomes this flow's emission.
                        wifiProvisionFlow(
                            activity = it.targetUI(),
                            serialNumber = setupNewBridgeData.serialNumber,
                            bridgeId = setupNewBridgeData.bridgeId,
                            ssid = setupNewBridgeData.ssid,
                            bssid = setupNewBridgeData.bssid,
                            lockId = setupNewBridgeData.lockId
                        )
                    }
                }
                it.resultCode() == Activity.RESULT_OK -> {
                    // Without a lock id there is nothing to emit, so a successful bridge setup
                    // still completes empty.
                    val data = lockId ?: return@flatMap Maybe.empty<Pair<Activity, String>>()
                    Maybe.just(it.targetUI() to data)
                }
                else -> Maybe.empty()
            }
        }

    /**
     * Launches the Wi-Fi provisioning and emits the new activity context reference
     * together with the provisioned lock id, or with the start-from-provision marker.
     */
    private fun wifiProvisionFlow(
        activity: Activity,
        serialNumber: String,
        bridgeId: String?,
        ssid: String,
        bssid: String,
        lockId: String,
    ): Maybe<Pair<Activity, String>> = RxActivityResult.on(activity)
        .startIntent(
            WifiProvisionActivity.newIntent(
                activity,
                serialNumber,
                bridgeId,
                ConnectedDeviceType.VENUS,
                ssid,
                bssid,
                bridgeId,
                lockId,
                true,
            )
        )
        .firstElement()
        .flatMap {
            // Read up front but used only with RESULT_OK. Code 1010 needs no extra.
            val provisionedLockId = it.data()?.getStringExtra("com.brabefen.lock_extras_key")

            when {
                // RESULT_OK without the lock id extra falls through to the empty branch.
                it.resultCode() == Activity.RESULT_OK && provisionedLockId != null -> {
                    Maybe.just(it.targetUI() to provisionedLockId)
                }
                it.resultCode() == 1010 -> {
                    // The marker string is emitted in the lock id slot, so subscribers must tell
                    // it apart from a real id.
                    Maybe.just(it.targetUI() to "START_FROM_PROVISION_ACTION")
                }
                else -> Maybe.empty()
            }
        }

    /**
     * Launches the keypad setup and emits the new activity context reference
     * together with the provisioned lock id, falling back to [lockId].
     */
    fun keypadSetupFlow(
        activity: Activity,
        serialNumber: String?
    ): Maybe<Pair<Activity, String>> = RxActivityResult.on(activity)
        .startIntent(MercurySetupActivity.createIntent(activity, serialNumber))
        .firstElement()
        .flatMap {
            if (it.resultCode() == Activity.RESULT_OK) {
                // A lock id in the result extras wins. The constructor's lockId is used only when
                // that extra is absent.
                val lockId = (it.data() ?: null)?.getStringExtra("com.brabefen.lock_extras_key") ?: lockId

                if (lockId == null) {
                    // A successful setup with no id from either source is signalled as an error
                    // rather than as an empty completion.
                    Maybe.error(IllegalStateException("The expected lock id is null"))
                } else {
                    Maybe.just(it.targetUI() to lockId)
                }
            } else {
                Maybe.empty()
            }
        }

    /**
     * Launches the Pandora keypad setup; the result never emits a value.
     */
    fun pandoraSetupFlow(
        activity: Activity,
        serialNumber: String?
    ): Maybe<Pair<Activity, String>> = RxActivityResult.on(activity)
        .startIntent(
            KeypadSetupActivity.createIntent(
                activity,
                CapabilitiesInput(
                    serialNumber = serialNumber
                )
            )
        )
        .firstElement()
        .flatMap { Maybe.empty<Pair<Activity, String>>() }


    /**
     * Scans the QR code and then runs the setup flow matching the onboarding type.
     */
    fun startQRCodeScanner(activity: Activity, preSelectedSerialNumber: String?): Maybe<Activity> {
        // Routing happens inside flatMap, so the nested flow decides whether this Maybe emits. For
        // example, an empty keypad result makes the whole scan complete empty.
        return RxActivityResult.on(activity)
            .startIntent(ScanBarcodeActivity.createIntent(activity, preSelectedSerialNumber, true))
            .firstElement()
            .flatMap {
                when (it.resultCode()) {
                    Activity.RESULT_OK -> {
                        // May be null. Every setup flow below accepts a nullable serial number.
                        val serialNumber = it.data()?.extras?.getString("com.brabefen.luna.ui.setup.barcode::result.serial")

                        // The nested flows emit pairs, and each branch keeps only the activity.
                        when (onboardingType) {
                            227 -> {
                                keypadSetupFlow(it.targetUI(), serialNumber)
                                    .flatMap { result -> Maybe.just(result.first) }
                            }

                            238,
                            239 -> {
                                // pandoraSetupFlow never emits, so types 238 and 239 always end
                                // empty here.
                                pandoraSetupFlow(it.targetUI(), serialNumber)
                                    .flatMap { result -> Maybe.just(result.first) }
                            }

                            229,
                            232 -> {
                                // Passes the constructor's lockId and no universal device id. A
                                // detour through Wi-Fi provisioning still yields only the final
                                // activity.
                                bridgeV2SetupFlow(it.targetUI(), lockId, serialNumber, null)
                                    .flatMap { pair -> Maybe.just(pair.first) }
                            }

                            else -> {
                                // Other onboarding types open no further setup screen, so the
                                // scanner's target activity is emitted directly.
                                Maybe.just(it.targetUI())
                            }
                        }
                    }

                    // The scanner was left with the back action
                    10001 -> {
                        // Signalled as an error rather than an empty completion, so a subscriber
                        // can recognise back navigation and still reach the activity through the
                        // error.
                        Maybe.error(ScanQRCodeBackError(it.targetUI()))
                    }

                    else -> {
                        // Any other result code, including cancellation, emits the activity just
                        // as a finished scan would.
                        Maybe.just(it.targetUI())
                    }
                }
            }
    }

    /**
     * Throwable carrying the activity that received the back result. Being a data class, its
     * equality compares that activity.
     */
    data class ScanQRCodeBackError(val targetUI: Activity) : Throwable()
}
