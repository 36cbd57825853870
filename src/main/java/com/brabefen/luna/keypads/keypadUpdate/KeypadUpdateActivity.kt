/*
 * Runs a keypad firmware update flow as a Compose navigation graph inside one activity, then
 * reports the outcome to whoever launched it. Callers build the launch intent with createIntent;
 * onCreate reads the setup data provider, and lazy fields read the lock id, serial number,
 * firmware version and from-setup flag from the same extras. The graph starts at CHECKING_UPDATES.
 * Its result picks UP_TO_DATE, NEED_TO_UPDATE or UPDATING through navigateToStatus, and UPDATING
 * leads to UPDATE_SUCCESS. Completion, update-later and quit go through onComplete or onQuit,
 * which set the activity result and finish. From setup, the result carries a continue-setup
 * command plus the provider that came in.
 */
package com.brabefen.luna.keypads.keypadUpdate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.keypads.IKeypadSetup
import com.brabefen.luna.keypads.common.viewmodel.KeypadResourcesViewModel
import com.brabefen.luna.keypads.common.viewmodel.KeypadResourcesViewModelFactory
import com.brabefen.luna.keypads.keypadUpdate.view.KeypadCheckingUpdatesScreen
import com.brabefen.luna.keypads.keypadUpdate.view.KeypadNeedToUpdateScreen
import com.brabefen.luna.keypads.keypadUpdate.view.KeypadUpToDateScreen
import com.brabefen.luna.keypads.keypadUpdate.view.KeypadUpdateSuccessScreen
import com.brabefen.luna.keypads.keypadUpdate.view.KeypadUpdatingScreen
import com.brabefen.luna.keypads.keypadUpdate.viewModel.KeypadCheckingUpdatesViewModel
import com.brabefen.luna.keypads.keypadUpdate.viewModel.KeypadCheckingUpdatesViewModelFactory
import com.brabefen.luna.keypads.keypadUpdate.viewModel.KeypadUpdatingViewModel
import com.brabefen.luna.keypads.keypadUpdate.viewModel.KeypadUpdatingViewModelFactory
import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.Compatibility
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Several screens depend on whether the serial number is a Mercury keypad, as judged by
 * SerialNumberCollectorUtil. That check decides the close icons, the need-to-update texts, and
 * whether setup skips straight to updating.
 */
@AndroidEntryPoint
class KeypadUpdateActivity : Hilt_KeypadUpdateActivity(), IKeypadSetup{

    companion object {
        /**
         * Tagged with the simple class name; used here only to report a missing setup data
         * provider.
         */
        private val log: Logger = LoggerFactory.getLogger(KeypadUpdateActivity::class.java.simpleName)

        /**
         * Builds the launch intent without a setup data provider. If isFromSetup is true here,
         * onCreate finds no provider, logs an error and completes at once, so setup callers need
         * the other overload.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            lockId: String?,
            serialNumber: String?,
            firmwareVersion: String?,
            isFromSetup: Boolean
        ): Intent {
            // These extra keys must match the ones the lazy fields read below; a null id, serial
            // or version is read back as an empty string there.
            return Intent(context, KeypadUpdateActivity::class.java).apply {
                putExtra("lock_id", lockId)
                putExtra("keypad_serial_number", serialNumber)
                putExtra("keypad_firmware_version", firmwareVersion)
                putExtra("keypad_from_setup", isFromSetup)
            }
        }

        /**
         * Same as the overload above, but also stores the setup data provider. It uses the key
         * that onCreate reads and continueSetup writes back, so the provider passes through this
         * activity into the caller's result.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            lockId: String?,
            serialNumber: String?,
            firmwareVersion: String?,
            isFromSetup: Boolean,
            keypadSetupDataProvider: KeypadSetupDataProvider?
        ): Intent {
            return Intent(context, KeypadUpdateActivity::class.java).apply {
                putExtra("lock_id", lockId)
                putExtra("keypad_serial_number", serialNumber)
                putExtra("keypad_firmware_version", firmwareVersion)
                putExtra("keypad_from_setup", isFromSetup)
                putExtra("Keypad_Setup_Data_Provider", keypadSetupDataProvider)
            }
        }
    }

    /**
     * Read on first access, once the intent is available. A missing extra means not from setup,
     * which changes back behaviour, the finish animation and the result returned by onComplete.
     */
    private val fromSetupLazy = lazy { intent?.getBooleanExtra("keypad_from_setup", false) ?: false }
    private val isFromSetup by fromSetupLazy
    // インテントから受け取ったデータ（持ち回り用）
    private var setupDataProvider: KeypadSetupDataProvider? = null

    /**
     * A missing lock id becomes an empty string; it is the value passed to the checking and
     * updating view model factories.
     */
    private val lockIdLazy = lazy { intent?.getStringExtra("lock_id") ?: "" }
    private val lockId by lockIdLazy

    /**
     * Every Mercury keypad check below is made on this value, and each one is recomputed at the
     * call rather than cached.
     */
    private val serialNumberLazy = lazy { intent?.getStringExtra("keypad_serial_number") ?: "" }
    private val serialNumber by serialNumberLazy

    /**
     * Shown on the up-to-date screen and used as the format argument of the non-Mercury firmware
     * info text.
     */
    private val firmwareVersionLazy = lazy { intent?.getStringExtra("keypad_firmware_version") ?: "" }
    private val firmwareVersion by firmwareVersionLazy

    // Chooses the screen shown after the update check
    private fun navigateToStatus(
        navController: NavController,
        needUpdate: Boolean
    ) {
        // From setup, needUpdate true gives NEED_TO_UPDATE for a Mercury keypad but goes directly
        // to UPDATING for any other keypad, so those skip the confirmation screen; needUpdate
        // false gives UP_TO_DATE. Outside setup the Mercury check is not used: true gives
        // NEED_TO_UPDATE and false gives UP_TO_DATE.
        if (isFromSetup) {
            if (needUpdate) {
                navController.navigate(if (with(SerialNumberCollectorUtil) { serialNumber.isMercuryKeypad() }) "NEED_TO_UPDATE" else "UPDATING")
            } else {
                navController.navigate("UP_TO_DATE")
            }
        } else {
            navController.navigate(if (needUpdate) "NEED_TO_UPDATE" else "UP_TO_DATE")
        }
    }

    /**
     * The serial number reaches the assisted factory only when the view model is first created
     * through Hilt's creation callback. The instance is kept by the activity's view model store,
     * so it keeps that value.
     */
    private val resourcesViewModelLazy = viewModels<KeypadResourcesViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<KeypadResourcesViewModelFactory> { factory ->
                factory.create(serialNumber)
            }
        }
    )
    private val resourcesViewModel by resourcesViewModelLazy

    /**
     * This view model and the updating one are both created with the lock id rather than the
     * serial number.
     */
    private val checkingUpdatesViewModelLazy = viewModels<KeypadCheckingUpdatesViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<KeypadCheckingUpdatesViewModelFactory> { factory ->
                factory.create(lockId)
            }
        }
    )
    private val checkingUpdatesViewModel by checkingUpdatesViewModelLazy

    private val updatingViewModelLazy = viewModels<KeypadUpdatingViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<KeypadUpdatingViewModelFactory> { factory ->
                factory.create(lockId)
            }
        }
    )
    private val updatingViewModel by updatingViewModelLazy

    /**
     * The transition is overridden after super.finish(). Setup launches use the
     * slide-in-right/slide-out-left pair, and standalone launches use the reverse pair.
     */
    override fun finish() {
        super.finish()
        if (isFromSetup) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // SetupDataProvider を受け取る
        this.intent?.extras?.let { extras ->
            setupDataProvider = Compatibility.getParcelableCompat(
                extras,
                "Keypad_Setup_Data_Provider", 
                KeypadSetupDataProvider::class.java
            )
        }
        // A setup launch without a provider is logged and completed at once. onComplete then
        // returns CONTINUE_SETUP with a null provider extra and finishes.
        if (isFromSetup&&setupDataProvider==null) {
            log.error("KeypadSetupDataProvider is null ")
            onComplete()

        }

        setContent {

            // Held with remember, so it survives recomposition but not activity recreation. Any
            // close icon sets it, and it drives the dialog drawn after the NavHost.
            var showQuitAlertDialog by remember { mutableStateOf(false) }

            val navController = rememberNavController()

            // The start destination is always the update check. Each route reads the
            // activity-scoped view models, so every screen shares the same instances rather than
            // getting one per back stack entry.
            NavHost(
                navController = navController,
                startDestination = "CHECKING_UPDATES"
            ) {
                defaultTransitionComposable(route = "CHECKING_UPDATES"){
                    val navViewModel = resourcesViewModel
                    val checkingViewModel = checkingUpdatesViewModel
                    val isMercuryKeypadDevice = with(SerialNumberCollectorUtil) { serialNumber.isMercuryKeypad() }
                    // onNeedUpdate hands the check result to navigateToStatus, and the close icon
                    // is shown only for Mercury keypads.
                    KeypadCheckingUpdatesScreen(
                        keypadResourcesViewModel = navViewModel,
                        keypadCheckingUpdatesViewModel = checkingViewModel,
                        onNeedUpdate = {needUpdate ->
                            navigateToStatus(navController,needUpdate)
                        },
                        onUpdateLater = {
                            onUpdateLater()
                        },
                        showCloseIcon = isMercuryKeypadDevice,
                        onCloseIcon = {
                            showQuitAlertDialog = true
                        },
                    )
                }

                defaultTransitionComposable(route = "UP_TO_DATE"){
                    val navViewModel = resourcesViewModel
                    val firmwareVersion = firmwareVersion
                    val isFromSetup = isFromSetup
                    val isMercuryKeypadDevice = with(SerialNumberCollectorUtil) { serialNumber.isMercuryKeypad() }

                    // upToDate and isLoading are fixed because navigateToStatus routes here only
                    // when no update is needed. Going back finishes the activity only outside
                    // setup; inside setup it does nothing, so Continue or the close icon are the
                    // ways out.
                    KeypadUpToDateScreen(
                        keypadResourcesViewModel = navViewModel,
                        firmwareVersion = firmwareVersion,
                        upToDate = true,
                        onNavigateBack = {
                            if (!isFromSetup) finish()
                        },
                        onContinue = {
                            onComplete()
                        },
                        isLoading = false,
                        onCloseIcon = {
                            showQuitAlertDialog = true
                        },
                    )
                }

                defaultTransitionComposable(route = "NEED_TO_UPDATE"){
                    val navViewModel = resourcesViewModel
                    // Mercury keypads get the update-available title, the HTML firmware info as
                    // plain text, no sub text and a Continue button. Other keypads get the
                    // firmware title, the version-formatted info, the need-update sub text and an
                    // Update button.
                    val title = getTitleText()
                    val firmwareInfo = getFirmwareInfoText()
                    val needUpdateText = getNeedUpdateText()
                    val continueText = getContinueButtonText()
                    val isFromSetup = isFromSetup
                    val isMercuryKeypadDevice = with(SerialNumberCollectorUtil) { serialNumber.isMercuryKeypad() }

                    // The primary button always navigates to UPDATING, whatever its label says.
                    KeypadNeedToUpdateScreen(
                        keypadResourcesViewModel = navViewModel,
                        title = title ,
                        infoMessage = firmwareInfo,
                        subTextMessage = needUpdateText,
                        primaryButtonText = continueText,
                        isButtonDisabled = false,
                        onUpdate = {
                            navController.navigate("UPDATING")
                        },
                        onNavigateBack = {
                            if (!isFromSetup) finish()
                        },
                        showCloseIcon = isMercuryKeypadDevice,
                        onCloseIcon = {
                            showQuitAlertDialog = true
                        },
                    )
                }

                defaultTransitionComposable(route = "UPDATING"){
                    val navViewModel = resourcesViewModel
                    val isMercuryKeypadDevice = with(SerialNumberCollectorUtil) { serialNumber.isMercuryKeypad() }
                    val updatingViewModel = updatingViewModel
                    // On success the flow moves to UPDATE_SUCCESS. Update later ends the activity
                    // the same way completion does, and closing is offered only for Mercury
                    // keypads.
                    KeypadUpdatingScreen(
                        keypadResourcesViewModel = navViewModel,
                        keypadUpdatingViewModel = updatingViewModel,
                        onUpdateSuccess = {
                            navController.navigate("UPDATE_SUCCESS")
                        },
                        onUpdateLater = {
                            onUpdateLater()
                        },
                        isClosable = isMercuryKeypadDevice,
                        onCloseIcon = {
                            showQuitAlertDialog = true
                        },
                    )
                }
                defaultTransitionComposable(route = "UPDATE_SUCCESS"){
                    val navViewModel = resourcesViewModel
                    val isMercuryKeypadDevice = with(SerialNumberCollectorUtil) { serialNumber.isMercuryKeypad() }

                    // Continue finishes through onComplete, giving the same result as the
                    // up-to-date path.
                    KeypadUpdateSuccessScreen(
                        keypadResourcesViewModel = navViewModel,
                        onContinue = {
                            onComplete()
                        },
                        showCloseIcon = isMercuryKeypadDevice,
                        onCloseIcon = {
                            showQuitAlertDialog = true
                        },
                    )
                }

            }

            // Drawn over whichever route is current. Cancel only hides it, while quit ends the
            // activity with the QUIT command.
            if (showQuitAlertDialog) {
                QuitConfirmationAlertDialog.Compose(
                    QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
                    onCancel = { showQuitAlertDialog = false },
                    onQuit = { onQuit() }
                )
            }
        }

       }

    /**
     * The result depends only on isFromSetup. A setup launch gets RESULT_OK with CONTINUE_SETUP
     * and the provider; any other launch gets RESULT_OK with no data intent.
     */
    private fun onComplete() {
        if (isFromSetup) {
            // ここではアクティビティ内部でメインセットアップへ遷移しない。
            // 呼び出し側に結果を返して遷移を任せる。
            continueSetup()
        } else {
            // セットアップ以外なら結果を設定して終了
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Postponing the update is not told apart from finishing: the caller receives the same result
     * either way.
     */
    private fun onUpdateLater() = onComplete()

    private fun onQuit() {
        // Quitting uses result code 2003 instead of RESULT_OK, so callers can tell it apart by the
        // code as well as by the QUIT command. This happens even when the activity was not started
        // from setup.
        val quitIntent = Intent().setSetupResultCommand(IKeypadSetup.KeypadSetupResultCommand.QUIT)
        setResult(2003, quitIntent)
        finish()
    }
    // UIのデータ取得用メソッド
    private fun getTitleText(): String {
        // Each of these text helpers repeats the Mercury check on serialNumber and runs when the
        // NEED_TO_UPDATE route composes.
        return if (with(SerialNumberCollectorUtil) { serialNumber.isMercuryKeypad() }) {
           getString(R.string.all_device_update_available)
        }else {
           getString(R.string.all_firmware)
        }
    }

    private fun getFirmwareInfoText(): String {
       return if (with(SerialNumberCollectorUtil) { serialNumber.isMercuryKeypad() }) {
           // Parsed in legacy mode and turned into a plain String, so the tags are removed and any
           // styling they carried is lost.
           Html.fromHtml(getString(R.string.mercury_keypad_update_firmware_info), Html.FROM_HTML_MODE_LEGACY).toString()
        }else {
            getString(R.string.keypad_update_firmware_version, firmwareVersion)
        }

    }
    private fun getNeedUpdateText(): String {
       return if (with(SerialNumberCollectorUtil) { serialNumber.isMercuryKeypad() }) {
            ""
        }else {
           getString(R.string.keypad_update_firmware_device_need_update)
        }

    }
    private fun getContinueButtonText(): String {
       return if (with(SerialNumberCollectorUtil) { serialNumber.isMercuryKeypad() }) {
            getString(R.string.all_continue)
        }else {
           getString(R.string.all_update_button)
        }
    }

    /**
     * Reached only from onComplete during setup. It puts the provider received in onCreate back
     * into the result under the same key, so the caller can continue setup with it.
     */
    private fun continueSetup() {
        val action = IKeypadSetup.KeypadSetupResultCommand.CONTINUE_SETUP

        val resultIntent = Intent().setSetupResultCommand(action)
        // ここでKeypadSetupDataProviderをExtraに格納する
        resultIntent.putExtra("Keypad_Setup_Data_Provider", setupDataProvider)

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
