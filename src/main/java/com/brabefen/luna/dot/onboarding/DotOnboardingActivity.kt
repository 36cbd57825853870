/*
 * Runs the Dot lock onboarding flow as a Compose navigation graph, starting in the enrollment
 * graph and moving to a setup-complete screen after the installation instructions return. The
 * activity gives the graph callbacks for NFC settings, help links and the installation guide. A
 * view model built for the lock id from the launching intent holds the flow's state. NFC tag reads
 * come through foreground dispatch, which is active only between onResume and onPause, and each
 * new intent goes to the view model. Both completion paths return RESULT_OK to the caller and
 * close the activity.
 */
package com.brabefen.luna.dot.onboarding

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.LaunchedEffect
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dot.enrollment.navigation.dotEnrollmentGraph
import com.brabefen.luna.dot.nfc.NfcHelper
import com.brabefen.luna.dot.onboarding.view.SetupCompleteScreen
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModelFactory
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity
import com.brabefen.luna.utils.InstallInstructionsType
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject

@AndroidEntryPoint
open class DotOnboardingActivity : Hilt_DotOnboardingActivity() {
    /**
     * Continuation for the current installation guide launch; each onInstallationGuide call
     * replaces it, and the launcher runs it whenever the launched activity returns, whatever its
     * result code.
     */
    private var onInstructionCompletion: () -> Unit = {}

    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * as the Activity Result API requires.
     */
    private val installationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            onInstructionCompletion()
        }

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    private val nfcHelper: NfcHelper by lazy { NfcHelper(this) }
    /**
     * Lazy so the intent is read on first use; a missing LOCK_ID extra yields an empty string.
     */
    val lockId: String by lazy { intent.getStringExtra(LOCK_ID) ?: "" }
    /**
     * The creation callback hands lockId to the assisted factory, so the view model is built for
     * this lock; open so subclasses can supply their own.
     */
    open val viewModel: DotViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DotViewModelFactory> { factory ->
                factory.create(lockId)
            }
        }
    )

    companion object {
        const val LOCK_ID = "LOCK_ID_KEY"
        // Stores the lock id under LOCK_ID, the key lockId reads back.
        fun createIntent(context: Context, lockId: String) =
            Intent(context, DotOnboardingActivity::class.java).apply {
                putExtra(LOCK_ID, lockId)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        doCreateActivity()
    }

    @OptIn(ExperimentalAnimationApi::class)
    open fun doCreateActivity() {
        setContent {
            val navController = rememberAnimatedNavController()
            val startDestination = "ONBOARDING_ENROLLMENT"
            // Keyed on Unit, so device resources are fetched once when the content enters
            // composition, not on each recomposition.
            LaunchedEffect(key1 = Unit) {
                viewModel.getDeviceResources()
            }
            AnimatedNavHost(
                navController = navController,
                startDestination = startDestination,
            ) {
                dotEnrollmentGraph(
                    navController = navController,
                    route = startDestination,
                    viewModel = viewModel,
                    isOnboarding = true,
                    proceedToNextTerraformaOnboardingStep = {
                        proceedToNextTerraformaOnboardingStep()
                    },
                    onNavigateBack = { },
                    getHelpUnableToPairDot = ::getHelpUnableToPairDot,
                    getHelpLockAlreadyPaired = ::getHelpLockAlreadyPaired,
                    onInstallationGuide = {
                        onInstallationGuide {
                            // After they complete the instructions, redirect them to onboarding setup complete
                            navController.navigate("ONBOARDING_SETUP_COMPLETE")
                        }

                    },
                    enableNfcAction = {
                        enableNfc()
                    },
                    isNfcEnabled = {
                        isNfcEnabled()
                    },
                    isBackEnabled = false
                )

                defaultTransitionComposable("ONBOARDING_SETUP_COMPLETE") {
                    SetupCompleteScreen(
                        viewModel = viewModel,
                        onComplete = { proceedToNextTerraformaOnboardingStep() }
                    )
                }
            }
        }
    }

    // Reports the finished onboarding back to the caller and closes this screen
    private fun proceedToNextTerraformaOnboardingStep() {
        val returnIntent = Intent()
        // The caller receives ACTIVITY_REQUEST_CODE 1 in the result extras alongside RESULT_OK.
        returnIntent.putExtra("ACTIVITY_REQUEST_CODE", 1)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    fun onInstallationGuide(onInstructionCompletion: () -> Unit) {
        // Stored before launching so the result callback can run it; a second call before the
        // first returns overwrites the pending continuation.
        this.onInstructionCompletion = onInstructionCompletion
        installationLauncher.launch(
            DeviceInstallationWebviewActivity.createIntent(
                this,
                UniversalDeviceId.DOT.value,
                null,
                null,
                230,
                InstallInstructionsType.LockInstallInstructions,
            )
        )
    }

    fun enableNfc() {
        // Opens the system NFC settings page, since NFC is switched on there; the graph checks
        // state again through isNfcEnabled.
        startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
    }

    fun isNfcEnabled(): Boolean {
        return nfcHelper.isNfcEnabled()
    }

    fun getHelpUnableToPairDot() {
        startActivity(
            brandedUrlCreator.getBrandedIntent(
                Urls.DOT_TROUBLESHOOTING_UNABLE_TO_PAIR
            )
        )
    }

    fun getHelpLockAlreadyPaired() {
        startActivity(
            brandedUrlCreator.getBrandedIntent(
                Urls.DOT_TROUBLESHOOTING_DOT_ALREADY_PAIRED
            )
        )
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch must be disabled before the activity leaves the foreground, so it is
        // paired with the enable in onResume.
        nfcHelper.disableForegroundDispatch(this)
    }

    override fun onResume() {
        super.onResume()
        nfcHelper.enableForegroundDispatch(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // While foreground dispatch is on, scanned tags arrive here; NfcHelper extracts the Dot
        // content and the view model processes it.
        viewModel.processTapPendingIntent(nfcHelper.getDotContentFromOsIntent(intent))
    }
}
