/*
 * Hosts camera onboarding as a Compose screen. It reads the serial from the launching intent and
 * wires the nav host's quit and success callbacks. Quitting shows a cleanup spinner and asks the
 * onboarding view model to clean up, and the activity finishes once that cleanup state reaches
 * Done. Success shows a loading spinner, syncs the onboarded house, then opens the keychain screen
 * and, if a subscription URL was loaded, the premium webview, before finishing. The house-sync
 * subscription is kept in a composite disposable that finish disposes.
 */
package com.brabefen.luna.cameras.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.ui.premium.PremiumWebviewActivity
import com.brabefen.luna.ui.premium.SubscriptionViewModel
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable

@AndroidEntryPoint
class CameraOnboardActivity : Hilt_CameraOnboardActivity() {

    /**
     * Read lazily on first use. If the intent lacks this extra, the throw happens on that first
     * access, so callers must launch through createIntent or set the same key.
     */
    val cameraSerial: String by lazy {
        intent.getStringExtra(EXTRA_CAMERA_SERIAL)
            ?: throw IllegalStateException("Attempting to onboard an eagle camera without supplying a serial number")
    }

    val cameraOnboardViewModel: CameraOnboardViewModel by viewModels()
    val subscriptionViewModel: SubscriptionViewModel by viewModels()
    /**
     * Holds the house-sync subscription so finish can cancel it.
     */
    val disposables = CompositeDisposable()

    override fun finish() {
        super.finish()
        // Disposing here drops a pending house sync, so its callback cannot open the keychain
        // after the activity has left.
        disposables.dispose()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val subscriptionState by subscriptionViewModel.subscriptionViewState.collectAsState()

            // Keyed on Unit, so the subscription URL request runs once when this content enters
            // composition, not on every recomposition.
            LaunchedEffect(Unit) {
                subscriptionViewModel.getSubscriptionsUrl(cameraSerial)
            }

            MainTheme(darkTheme = false) {
                val cleanUpState by cameraOnboardViewModel.onBoardingCleanUpState.collectAsState()
                // Chooses the spinner text: the cleaning-up string on the quit path, the loading
                // string on the success path.
                var statusRes by remember { mutableIntStateOf(R.string.all_setup_cleaning_up) }
                var isLoading by remember { mutableStateOf(false) }
                // Checked on each recomposition. This is how the quit path ends, since cleanUp
                // itself does not finish the activity here.
                if (cleanUpState == CameraOnboardViewModel.OnboardingCleanUpState.Done) {
                    isLoading = false
                    this@CameraOnboardActivity.finish()
                }

                if (isLoading) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        PelneTroProgressSpinnerModal(
                            text = stringResource(id = statusRes),
                        )
                    }
                }

                CameraOnboardNavHost(
                    cameraOnboardViewModel = cameraOnboardViewModel,
                    serialNumber = cameraSerial,
                    onQuitRegistrationConfirmed = {
                        isLoading = true
                        statusRes = R.string.all_setup_cleaning_up
                        cameraOnboardViewModel.cleanUp(this)
                    },
                    onSetupSuccess = {
                        isLoading = true
                        statusRes = R.string.loading
                        disposables.add(
                            DatabaseSyncProxy.performHouseSync(
                                this@CameraOnboardActivity,
                                cameraOnboardViewModel.onBoardingDataStateFlow.value.houseId
                            )
                                .subscribe { _, _ ->
                                    isLoading = false
                                    // The subscribe callback ignores both the result and the
                                    // error, so the keychain opens whether the sync succeeded or
                                    // failed.
                                    openKeychainAndFinish(subscriptionState)
                                }
                        )
                    }
                )
            }
        }
    }

    fun openPremiumWebview(url: String) {
        startActivity(
            PremiumWebviewActivity.createIntent(
                this,
                url,
                hideHeaderActivity = true,
                hideLoadProgress = true,
                preventScreenshot = true,
            )
        )
    }

    /**
     * The keychain starts first and the webview second, so the webview sits on top. The webview
     * opens only for a Success state; a loading or failed state skips it, and the activity
     * finishes either way.
     */
    fun openKeychainAndFinish(subscriptionViewState: SubscriptionViewModel.SubscriptionViewState) {
        startActivity(KeychainActivity.createIntent(this, true))
        if (subscriptionViewState is SubscriptionViewModel.SubscriptionViewState.Success) {
            openPremiumWebview(subscriptionViewState.fullSubscriptionUrl)
        }
        finish()
    }

    companion object {
        const val EXTRA_SETUP_RESOURCES = "eagle_doorbell_cam_setup_resources"
        /**
         * Key under which the serial number is stored and later read by cameraSerial.
         */
        const val EXTRA_CAMERA_SERIAL = "eagle_doorbell_cam_capabilities"
        const val EXTRA_RE_ONBOARD = "eagle_camera_reonboard"

        /**
         * Builds the launch intent with the serial, the setup resources and the re-onboard flag as
         * extras. The flag defaults to false.
         */
        fun createIntent(
            context: Context,
            serialNumber: String,
            setupResources: SetupResourcesResponse,
            reonboard: Boolean = false
        ): Intent {
            val intent = Intent(context, CameraOnboardActivity::class.java)
            intent.putExtra(EXTRA_CAMERA_SERIAL, serialNumber)
            intent.putExtra(EXTRA_SETUP_RESOURCES, setupResources)
            intent.putExtra(EXTRA_RE_ONBOARD, reonboard)
            return intent
        }
    }
}
