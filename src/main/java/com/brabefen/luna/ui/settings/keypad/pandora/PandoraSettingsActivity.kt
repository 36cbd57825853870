/*
 * Hosts the keypad settings flow as a Compose navigation graph, keyed by a lock id and a keypad
 * serial number read from the launch intent. onCreate reads the lock id first, because both lazily
 * created view models pass mLockId to their Hilt factories the first time they are accessed. The
 * setup resources for the serial number are fetched through SetupResourcesViewModel and observed
 * as LiveData. A successful response is kept in Compose state and passed to the settings screen
 * and to the help action of the reset screens. The reset screens all share updaterViewModel, and
 * several of them end by finishing the activity.
 */
package com.brabefen.luna.ui.settings.keypad.pandora

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.brabefen.luna.R
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.sharedUseCases.integrations.ConnectToLockActivity
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.settings.keypad.pandora.view.PandoraBrightnessScreen
import com.brabefen.luna.ui.settings.keypad.pandora.view.PandoraResetCodeScreen
import com.brabefen.luna.ui.settings.keypad.pandora.view.PandoraResetKeypadScreen
import com.brabefen.luna.ui.settings.keypad.pandora.view.PandoraResetProgressScreen
import com.brabefen.luna.ui.settings.keypad.pandora.view.PandoraResetSuccessScreen
import com.brabefen.luna.ui.settings.keypad.pandora.view.PandoraSettingsScreen
import com.brabefen.luna.ui.settings.keypad.pandora.view.PandoraShortTermSettingScreen
import com.brabefen.luna.ui.settings.keypad.pandora.view.PandoraSpeakerVolumeScreen
import com.brabefen.luna.ui.settings.keypad.pandora.view.PandoraWakeupDistanceScreen
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraResetViewModel
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraResetViewModelFactory
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraSettingsViewModel
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraSettingsViewModelFactory
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupResourcesViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class PandoraSettingsActivity : Hilt_PandoraSettingsActivity() {

    private val setupResourcesViewModel: SetupResourcesViewModel by viewModels()

    private val sharedUseCasesViewModel: SharedUseCasesViewModel by viewModels()

    /**
     * Assigned in onCreate before viewModel or updaterViewModel is first touched; reading either
     * view model earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mLockId: String
    /**
     * The extrasProducer runs only when the property is first read, so the factory gets whatever
     * mLockId holds at that moment.
     */
    val updaterViewModel: PandoraResetViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<PandoraResetViewModelFactory> {
            it.create(mLockId)
        }
    })

    val viewModel: PandoraSettingsViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<PandoraSettingsViewModelFactory> {
            it.create(mLockId)
        }
    })

    companion object {
        @JvmStatic
        fun createIntent(context: Context?, lockId: String, keypadSerialNumber: String): Intent =
            Intent(context, PandoraSettingsActivity::class.java).apply {
                // These key strings must match the ones read back in onCreate and
                // fetchSetupResources.
                putExtra("com.brabefen.lock_extras_key", lockId)
                putExtra("PandoraSettingActivity: ScannedSerialNumber", keypadSerialNumber)
            }

        val LOG: Logger = LoggerFactory.getLogger(PandoraSettingsActivity::class.java)
    }

    /**
     * Throws IllegalArgumentException when the serial-number extra is absent. Each call starts a
     * new validation and adds another lifecycle-bound observer, so after onCreate's two calls both
     * observers receive every later result.
     */
    fun fetchSetupResources(onSuccess: (setupResourcesResponse: SetupResourcesResponse) -> Unit = {}) {
            val serialNumber = intent.extras?.getString("PandoraSettingActivity: ScannedSerialNumber")
                ?: throw IllegalArgumentException("Required value was null.")
        this.setupResourcesViewModel.validateSerialNumber(serialNumber, validateSetupResourcesResponse = false)
        setupResourcesViewModel.setupResourceResult.observe(
                this
            ) { result ->
                when (result) {
                    is ViewModelResult.Success -> {
                        // Only the Success branch reaches the callback; the default callback
                        // ignores the response.
                        onSuccess(result.value)
                    }
                    is ViewModelResult.Failure -> {
                        LOG.error("Error Fetching the SetupResourceResponse due to ${result.error}")
                    }
                    else -> {
                        // Any other ViewModelResult subtype is logged and otherwise ignored.
                        LOG.error("Error this is an invalid ViewModelState for setupResourceResponse ")
                    }
                }
            }
    }

    /**
     * This also runs on the missing-lock-id path in onCreate, so that early exit gets the same
     * slide animation.
     */
    override fun finish() {
        super.finish()
        // Called after super.finish so the exit uses these slide animations instead of the default
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Takes the house id from the settings view model and opens ConnectToLockActivity with this
     * lock, the doorbell-pressed event and the doorbell video-call action.
     */
    fun onConnectToCamera() {
        val houseID = viewModel.getHouseID()
        startActivity(
            ConnectToLockActivity.createIntent(
                this,
                houseID,
                mLockId,
                true,
                IntegrationEventType.LOCK_DOORBELL_PRESSED,
                IntegrationActionType.COMMAND_DOORBELL_CAMERA_VIDEOCALL
            )
        )
    }

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val lockId = intent.extras?.getString("com.brabefen.lock_extras_key")

        // Returning here means mLockId stays unset and neither view model is created, which is
        // required because both factories need the id.
        if (lockId == null) {
            LOG.warn("lockId is null")
            finish()
            return
        }

        mLockId = lockId

        // Accessing viewModel here creates it with mLockId, and this happens before any Compose
        // code runs.
        viewModel.getLockAndSettings()
        fetchSetupResources()

        setContent {
            val navController = rememberAnimatedNavController()
            // Stays null until a Success result arrives, so the settings screen and onGetHelp
            // first see null.
            var webResponsesState by remember { mutableStateOf<SetupResourcesResponse?>(null) }

            // Keyed on Unit, so the effect runs once when composition starts and is not repeated
            // on recomposition.
            LaunchedEffect(Unit) {
                fetchSetupResources { response ->
                    webResponsesState = response
                }
                // getHouseID is read through viewModel right after getLockAndSettings was started,
                // so the value depends on what the view model holds at that point.
                sharedUseCasesViewModel.getIntegrations(viewModel.getHouseID())
            }

            // Copies the non-null lockId so the lambdas below capture a String rather than the
            // nullable extra.
            val lockIdForPandora = lockId
            // Screens move between destinations by these route strings, so a renamed route must be
            // changed in the screens that navigate to it as well.
            AnimatedNavHost(navController, startDestination = "DEVICE_SETTINGS") {
                defaultTransitionComposable(route = "DEVICE_SETTINGS") {
                    PandoraSettingsScreen(
                        lockIdForPandora,
                        controller = navController,
                        onBack = { finish() },
                        onConnectToCamera = { onConnectToCamera() },
                        response = webResponsesState
                    )
                }
                defaultTransitionComposable(route = "SHORT_TERM_SETTING") {
                    PandoraShortTermSettingScreen(controller = navController)
                }
                defaultTransitionComposable(route = "WAKEUP_DISTANCE") {
                    PandoraWakeupDistanceScreen(controller = navController)
                }
                defaultTransitionComposable(route = "SPEAKER_VOLUME") {
                    PandoraSpeakerVolumeScreen(controller = navController)
                }
                defaultTransitionComposable(route = "KEYPAD_BRIGHTNESS") {
                    PandoraBrightnessScreen(controller = navController)
                }
                defaultTransitionComposable(route = "RESET_KEYPAD") {
                    // Passes the window's current status bar colour through unchanged; the back
                    // action opens help using the latest setup resources.
                    PandoraResetKeypadScreen(updaterViewModel, navController, window.statusBarColor, onBack = {
                        onGetHelp(webResponsesState)
                    })
                }
                defaultTransitionComposable(route = "RESET_KEYPAD_PROGRESS") {
                    PandoraResetProgressScreen(updaterViewModel, navController)
                }
                defaultTransitionComposable(route = "RESET_KEYPAD_SUCCESS") {
                    // Finishes the whole activity instead of popping back to the settings screen.
                    PandoraResetSuccessScreen(updaterViewModel) { finish() }
                }
                defaultTransitionComposable(route = "RESET_KEYPAD_ENTER_CODE") {
                    // onDone finishes the activity; the trailing lambda is the help action.
                    PandoraResetCodeScreen(updaterViewModel, navController, onDone = {
                        finish()
                    }) {
                        onGetHelp(webResponsesState)
                    }
                }
            }
        }
    }

    fun onGetHelp(setupResources: SetupResourcesResponse?) {
        // Evaluates to null if the resources have not loaded yet or any link in the chain is
        // missing; that null is passed on to updaterViewModel.onGetHelp as it is.
        val webUrl = setupResources?.appDevices?.webUrlsModel?.disconnectingYourSmartKeypad
        updaterViewModel.onGetHelp(
            webUrl
        )
    }
}
