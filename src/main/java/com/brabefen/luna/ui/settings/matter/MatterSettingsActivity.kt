/*
 * Runs the Matter setup flow for one lock as a Compose navigation graph inside a single activity.
 * The lock id comes in through the intent extra that createIntent writes, and it is passed to one
 * view model created through a Hilt creation callback. All four screens share that view model. The
 * first screen depends on whether the lock is already commissioned: either the fabric list, or an
 * introduction that leads to a pairing-code screen and then a final screen listing commissioning
 * apps. Leaving or finishing the flow closes the activity.
 */
package com.brabefen.luna.ui.settings.matter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.settings.bridgeV2.BridgeSettingActivity
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.settings.matter.extension.launchAppOrGooglePlay
import com.brabefen.luna.ui.settings.matter.model.CommissioningAppModel
import com.brabefen.luna.ui.settings.matter.screen.ConnectToMatterAppFinalScreen
import com.brabefen.luna.ui.settings.matter.screen.ConnectToMatterAppPairingCodeScreen
import com.brabefen.luna.ui.settings.matter.screen.FabricListScreen
import com.brabefen.luna.ui.settings.matter.screen.MatterIntroductionScreen
import com.brabefen.luna.ui.settings.matter.viewmodel.MatterViewModel
import com.brabefen.luna.ui.settings.matter.viewmodel.MatterViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class MatterSettingsActivity : Hilt_MatterSettingsActivity() {

    companion object {
        /**
         * JvmStatic lets Java callers use this without going through Companion. The extra key must
         * match the key that lockId reads.
         */
        @JvmStatic
        fun createIntent(context: Context, lockId: String): Intent =
            Intent(context, MatterSettingsActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
    }

    /**
     * This is lazy, so the intent is read only on first use, after the activity exists. A missing
     * extra becomes an empty string instead of null, and that string still goes to the view model
     * factory.
     */
    private val lockId by lazy { intent.getStringExtra("com.brabefen.lock_extras_key").orEmpty() }
    /**
     * The list is built once, on first access, and given unchanged to the final screen as the apps
     * a user can launch to finish commissioning.
     */
    private val commissioningApps: List<CommissioningAppModel> by lazy {
        mutableListOf(
            CommissioningAppModel(
                appName = "Google Home",
                packageName = "com.google.android.apps.chromecast.app",
                logoUrl = "https://assets.example/3rdpartylogos/icon_googlehome@3x.png",
            ),
            CommissioningAppModel(
                appName = "Samsung SmartThings",
                packageName = "com.samsung.android.oneconnect",
                logoUrl = "https://assets.example/3rdpartylogos/icon_smartthings.png"
            ),
            CommissioningAppModel(
                appName = "Amazon Alexa",
                packageName = "com.amazon.dee.app",
                logoUrl = "https://assets.example/3rdpartylogos/icon_alexa.png"
            ),
        )
    }
    /**
     * The extras producer adds a creation callback, so Hilt's factory receives lockId when the
     * view model is first created. The viewModels delegate then keeps that instance for this
     * activity across configuration changes.
     */
    private val viewModel by viewModels<MatterViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<MatterViewModelFactory> { factory ->
                factory.create(lockId)
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            // The Unit key makes the fetch run once when this composition starts, not on every
            // recomposition.
            LaunchedEffect(Unit) { viewModel.getCommissioningInfo() }
            // The start destination is read from the view model when the graph is composed: a
            // commissioned lock opens FABRIC_LIST_SCREEN, and any other lock opens
            // INTRODUCTION_SCREEN.
            NavHost(
                navController = navController,
                startDestination = if (viewModel.lockHasBeenCommissioned()) "FABRIC_LIST_SCREEN"
                else "INTRODUCTION_SCREEN"
            ) {
                defaultTransitionComposable("INTRODUCTION_SCREEN") {
                    // Back and the lock-settings link both finish the activity, since this is the
                    // first screen in the flow. The bridge link opens a separate activity with the
                    // lock and bridge ids, and this flow stays on the back stack under it.
                    MatterIntroductionScreen(
                        viewModel = viewModel,
                        onContinue = {
                            navController.navigate("CONNECT_TO_MATTER_APP_PAIRING_CODE_SCREEN")
                        },
                        onBackPressed = this@MatterSettingsActivity::finish,
                        onNavigateToBridgeSettings = {
                            startActivity(
                                BridgeSettingActivity.createIntent(
                                    this@MatterSettingsActivity, lockId, viewModel.bridgeId
                                )
                            )
                        },
                        onNavigateToLockSettings = this@MatterSettingsActivity::finish
                    )
                }
                // Back pops to the previous entry, which is normally the introduction.
                defaultTransitionComposable("CONNECT_TO_MATTER_APP_PAIRING_CODE_SCREEN") {
                    ConnectToMatterAppPairingCodeScreen(
                        viewModel = viewModel,
                        onBackPressed = {
                            navController.popBackStack()
                        },
                        onNext = {
                            navController.navigate("CONNECT_TO_MATTER_APP_FINAL_SCREEN")
                        }
                    )
                }
                defaultTransitionComposable("CONNECT_TO_MATTER_APP_FINAL_SCREEN") {
                    // Back resets the commissioning-mode request to Initial before popping.
                    // Without this, reopening the screen would show the result of the earlier
                    // request. Entering commissioning mode ends the whole flow.
                    ConnectToMatterAppFinalScreen(
                        viewModel = viewModel,
                        commissioningAppList = commissioningApps,
                        onBackPressed = {
                            viewModel.updateState(MatterViewModel.CommissioningModeRequestState.Initial)
                            navController.popBackStack()
                        },
                        onEnteredCommissioningMode = this@MatterSettingsActivity::finish,
                        onLaunchApp = { launchAppOrGooglePlay(it) },
                        onGetHelp = {
                            startActivity(
                                viewModel.brandedUrlCreator.getBrandedIntent(Urls.MATTER_HELP)
                            )
                        }
                    )
                }
                // Back and a successful disconnect both finish the activity, so the introduction
                // is never reached from here.
                defaultTransitionComposable("FABRIC_LIST_SCREEN") {
                    FabricListScreen(
                        viewModel = viewModel,
                        onBackPressed = this@MatterSettingsActivity::finish,
                        onDisconnectMatterSuccess = this@MatterSettingsActivity::finish
                    )
                }
            }
        }
    }
}
