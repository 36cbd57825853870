/*
 * Runs a chain of lock and module setup screens through RxActivityResult, where the result of each
 * screen decides which one opens next. Every step returns a Maybe of a Pair. The Pair holds the
 * activity that received the last result and a string, which is the lockId in most cases. The
 * Maybe is empty when a step ends without a usable result. Both public entry points go straight to
 * the disconnect step when hasBridge is set. Otherwise they open the step intro screen or the
 * Titan connect screen. Later screens are launched from the activity that received the previous
 * result.
 */
package com.brabefen.luna.ui.setup

import android.app.Activity
import android.content.Intent

import androidx.core.util.Pair

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity
import com.brabefen.luna.ui.setup.bridgeV2.BridgeSetupActivity
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import com.brabefen.luna.ui.setup.chooseWifi.version2.view.ChooseWifiOptionsActivityV2
import com.brabefen.luna.ui.setup.common.wifiProvision.view.WifiProvisionActivity
import com.brabefen.luna.ui.setup.lock.completed.SetupCompletedActivity
import com.brabefen.luna.ui.setup.lock.titan.TitanWiFiSetupActivity
import com.brabefen.luna.ui.setup.setupSteps.SetupStepIntroActivity
import com.brabefen.luna.ui.setup.setupSteps.SetupStepType
import com.brabefen.luna.utils.InstallInstructionsType
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType

import io.reactivex.Maybe

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import rx_activity_result2.RxActivityResult

/**
 * Holds the identifiers that every step reads. lockId is the value most steps emit.
 * moduleSerialNumber decides whether the disconnect step opens a Titan screen at all.
 */
class SetupLockFlow400Series(
    private val activity: Activity,
    private val lockId: String,
    private var moduleSerialNumber: String?,
    private val lockSerialNumber: String,
    private val hasBridge: Boolean
) {
    companion object {
        const val MODULE_SERIAL_NUMBER_IDENTIFIER = "SetupStepIntroActivity:ModuleSerialNumber"

        val LOG: Logger = LoggerFactory.getLogger(SetupLockFlow400Series::class.java)
    }

    /**
     * Only the command and the module serial change between calls. lockId always comes from the
     * class field, fromSetup is always false, and both ids are always null. The activity parameter
     * shadows the class's activity.
     */
    private fun createTitanIntent(
        activity: Activity,
        moduleSerialNumber: String?,
        command: String
    ): Intent =
        TitanWiFiSetupActivity.createIntent(
            activity = activity,
            lockId = lockId,
            fromSetup = false,
            universalDeviceId = null,
            command = command,
            serialID = null,
            moduleSerialNumber = moduleSerialNumber
        )

    /**
     * The same bridgeId is passed as both deviceId and bridgeId, and the device type is fixed to
     * VENUS.
     */
    private fun startWifiProvision(
        activity: Activity, serialNumber: String, bridgeId: String?, ssid: String, bssid: String,
        lockId: String
    ): Maybe<Pair<Activity, String>> =
        RxActivityResult.on(activity)
            .startIntent(
                WifiProvisionActivity.newIntent(
                    context = activity,
                    serialNumber = serialNumber,
                    deviceId = bridgeId,
                    device = ConnectedDeviceType.VENUS,
                    ssid = ssid,
                    bssid = bssid,
                    bridgeId = bridgeId,
                    associatedLockId = lockId
                )
            )
            .firstElement()
            .flatMap {
                // A value is emitted only when the result is RESULT_OK and the lock extras string
                // is present. The emitted string is that extra, not lockId. Any other result, such
                // as a cancel, empties the chain.
                val lockExtras = it.data()?.getStringExtra("com.brabefen.lock_extras_key")
                if (it.resultCode() == Activity.RESULT_OK && lockExtras != null) {
                    Maybe.just(Pair(it.targetUI(), lockExtras))
                } else Maybe.empty()
            }

    /**
     * When there is a module serial, this opens Titan with DISCONNECT_COMMAND and emits lockId
     * whatever the result code is. Without one, it emits the class's activity at once and launches
     * nothing.
     */
    private fun startDisconnectFlow(): Maybe<Pair<Activity, String>> =
        moduleSerialNumber?.let {
            RxActivityResult.on(activity)
                .startIntent(createTitanIntent(activity, it, "DISCONNECT_COMMAND"))
                .firstElement()
                .flatMap {
                    Maybe.just(Pair(it.targetUI(), lockId))
                }
        } ?: run {
            Maybe.just(Pair<Activity, String>(activity, lockId))
        }

    /**
     * This runs the install webview for the lock serial and then always continues into
     * startConnectFlow, whatever the webview returned.
     */
    private fun startDeviceInstallation(activity: Activity): Maybe<Pair<Activity, String>> =
        RxActivityResult.on(activity)
            .startIntent(
                // universalDeviceId, serial number, hhid, onboarding type 230, install type
                DeviceInstallationWebviewActivity.createIntent(
                    activity,
                    null,
                    lockSerialNumber,
                    null,
                    230,
                    InstallInstructionsType.UnityModuleInstallInstructions
                )
            )
            .firstElement()
            .flatMap {
                startConnectFlow(it.targetUI())
            }

    private fun startBridgeSetup(activity: Activity): Maybe<Pair<Activity, String>> =
        RxActivityResult.on(activity)
            .startIntent(BridgeSetupActivity.newIntentForNewBridge(activity, null, lockId, null))
            .firstElement()
            .flatMap {
                // If the parcelable result is missing, the Maybe is empty, even when the result
                // code is RESULT_OK.
                val setupNewResult =
                    it.data()?.getParcelableExtra<BridgeSetupType.SetupNewBridge>("bridgeSetup:result")
                        ?: return@flatMap Maybe.empty<Pair<Activity, String>>()
                // Inside with, the names serialNumber, ssid, bssid and lockId refer to the fields
                // of the bridge result, not to the class's lockId. All four must be non-null to go
                // on to Wi-Fi provisioning, but bridgeId may be null.
                if (it.resultCode() == 10001) {
                    with(setupNewResult) {
                        if (serialNumber == null || ssid == null || bssid == null || lockId == null) {
                            return@flatMap Maybe.empty<Pair<Activity, String>>()
                        }
                        return@flatMap startWifiProvision(
                            it.targetUI(),
                            serialNumber,
                            bridgeId,
                            ssid,
                            bssid,
                            lockId
                        )
                    }
                }
                // This branch is reached only for codes other than 10001. RESULT_OK emits the
                // class's lockId, and every other code gives an empty Maybe.
                if (it.resultCode() == Activity.RESULT_OK) {
                    return@flatMap Maybe.just(Pair(it.targetUI(), lockId))
                }
                return@flatMap Maybe.empty()
            }


    fun start400SeriesModuleFlow(): Maybe<Pair<Activity, String>> {
        // This is only used by the branch without a bridge. It identifies the device by the lock
        // type's query string and the lock serial.
        val integratedWifiInfo = CapabilitiesInput(
            AAEDeviceType.LOCK.toQueryString(),
            serialNumber = lockSerialNumber
        )
        return if (hasBridge) {
            startDisconnectFlow()
        } else {
            RxActivityResult.on(activity)
                .startIntent(
                    SetupStepIntroActivity.createInstance(
                        context = activity,
                        capabilitiesInput = integratedWifiInfo,
                        setupStepType = SetupStepType.IntegratedWifiSetupStepType,
                        lockId = lockId
                    )
                )
                .firstElement()
                .flatMap {
                    // Result -2 ends the flow with lockId. Result 2002 opens the Wi-Fi options
                    // screen, and 2003 opens module enrollment from the receiving activity. Any
                    // other code gives an empty Maybe.
                    when (it.resultCode()) {
                        -2 ->
                            Maybe.just(Pair(it.targetUI(), lockId))
                        2002 ->
                            startChooseWifiOptionsVersion2Activity()
                        2003 ->
                            startModuleEnrollment(it.targetUI())
                        else ->
                            Maybe.empty()
                    }
                }
        }
    }


    /**
     * With isFromExistingLockSetupFlow set, a setup-completed screen is shown after the Titan
     * connect screen returns. This does not apply when hasBridge is set.
     */
    fun start400SeriesWifiSetup(isFromExistingLockSetupFlow: Boolean): Maybe<Pair<Activity, String>> {
        val callOnMainThread = if (hasBridge) {
            startDisconnectFlow()
        } else {
            RxActivityResult.on(activity)
                .startIntent(
                    moduleSerialNumber?.let {
                        createTitanIntent(activity, it, "CONNECT_COMMAND")
                    }
                )
                .firstElement()
                .flatMap {
                    // The Titan result code is not checked here, so every result moves on.
                    if (isFromExistingLockSetupFlow) {
                        startSetupComplete(it.targetUI())
                    } else {
                        Maybe.just(Pair(it.targetUI(), lockId))
                    }
                }
        }
        return callOnMainThread
    }

    fun startChooseWifiOptionsVersion2Activity(): Maybe<Pair<Activity, String>> =
        RxActivityResult.on(activity)
            .startIntent(ChooseWifiOptionsActivityV2.createInstance(context = activity, lockId = lockId))
            .firstElement()
            .flatMap {
                // Result 1001 opens module enrollment, 1002 sets up a new bridge, and 1003 links
                // an existing bridge. Any other code gives an empty Maybe.
                when (it.resultCode()) {
                    1001 -> startModuleEnrollment(activity = activity)
                    1002 -> startBridgeSetup(it.targetUI())
                    1003 -> {
                        // When the extras are missing, the error is logged and the flow still
                        // emits lockId instead of an empty Maybe. The caller therefore sees this
                        // as a finished step.
                        val extra = it.data().extras ?: run {
                            LOG.error("Error: Extras are null for ChooseWifiOptionsActivity")
                            return@flatMap Maybe.just(Pair(it.targetUI(), lockId))
                        }
                        // getString gives null when the key is absent, and these nullable values
                        // are passed to BridgeSetupActivity unchanged.
                        val bridgeSerialKey = extra.getString("ChooseWifiOptionActivity:bridgeSerialNumber")
                        val bridgeId = extra.getString("ChooseWifiOptionActivity:bridgeID")
                        // The result code of the existing-bridge screen is ignored, and lockId is
                        // always emitted.
                        RxActivityResult.on(it.targetUI())
                            .startIntent(BridgeSetupActivity.newIntentForExistBridge(it.targetUI(), bridgeSerialKey, lockId, bridgeId))
                            .firstElement()
                            .flatMap {
                                Maybe.just(Pair(it.targetUI(), lockId))
                            }
                    }
                    else -> Maybe.empty()
                }
            }


    /**
     * Enrollment is always opened with Source.SETTINGS, and lockId is emitted whatever the result
     * is.
     */
    fun startModuleEnrollment(activity: Activity): Maybe<Pair<Activity, String>> =
        RxActivityResult.on(activity)
            .startIntent(ModuleEnrollmentActivity.newInstance(activity, ModuleEnrollmentActivity.Companion.Source.SETTINGS, lockId))
            .firstElement()
            .flatMap {
                Maybe.just(Pair(it.targetUI(), lockId))
            }

    /**
     * Here the Titan connect screen gets lockSerialNumber as its module serial. It does not use
     * the moduleSerialNumber field.
     */
    private fun startConnectFlow(activity: Activity): Maybe<Pair<Activity, String>> =
        RxActivityResult.on(activity)
            .startIntent(
                createTitanIntent(
                    activity,
                    moduleSerialNumber = lockSerialNumber,
                    command = "CONNECT_COMMAND"
                )
            ).firstElement()
            .flatMap {
                // Result 3004 starts a loop that can repeat. The install instructions screen
                // either leads to the install webview, which calls this method again, or it
                // retries this method directly. The loop ends when a screen returns any other
                // code.
                if (it.resultCode() == 3004) {
                    startInstallInstructions(it.targetUI())
                } else {
                    // Any other result goes back to the activity this flow was started from
                    Maybe.just(Pair(activity, lockId))
                }
            }

    /**
     * No product image is passed, and lockId is emitted for any result.
     */
    private fun startSetupComplete(activity: Activity): Maybe<Pair<Activity, String>> =
        RxActivityResult.on(activity)
            .startIntent(
                SetupCompletedActivity.createIntent(context = activity, productImageUrl = null)
            ).firstElement()
            .flatMap {
                Maybe.just<Pair<Activity, String>>(Pair(it.targetUI(), lockId))
            }


    /**
     * This uses the Matrix instructions with onboarding type 230 for the lock serial.
     */
    private fun startInstallInstructions(activity: Activity): Maybe<Pair<Activity, String>> =
        RxActivityResult.on(activity)
            .startIntent(
                InstallationInstructionActivity.createIntent(
                    activity = activity,
                    installationInstructionType = InstallInstructionsType.MatrixModuleInstallInstructions,
                    universalDeviceId = null,
                    serialNumber = lockSerialNumber,
                    onboardingType = 230
                )
            ).firstElement()
            .flatMap {
                // Result 111 opens the install webview, which leads back to connect, and 112
                // retries connect straight away. Any other code ends the flow with lockId.
                when (it.resultCode()) {
                    111 -> startDeviceInstallation(
                        it.targetUI()
                    )
                    112 -> startConnectFlow(it.targetUI())
                    else -> Maybe.just(Pair(it.targetUI(), lockId))
                }
            }
}
