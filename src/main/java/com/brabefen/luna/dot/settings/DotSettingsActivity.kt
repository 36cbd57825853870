/*
 * Runs a dot settings flow for one lock inside a single activity, with one shared view model and
 * one animated navigation host. The caller's intent picks the first screen: the dot list if the
 * lock already has dots, otherwise enrollment. From the list, the user can open a rename/remove
 * screen whose route carries the dot's name and id, or start enrollment. Enrollment hands control
 * back to the list.
 */
package com.brabefen.luna.dot.settings

import android.content.Context
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.brabefen.luna.dot.enrollment.navigation.dotEnrollmentGraph
import com.brabefen.luna.dot.settings.view.DotListSettingsScreen
import com.brabefen.luna.dot.settings.view.RenameRemoveScreen
import com.brabefen.luna.dot.settings.viewmodel.DotSettingsViewModel
import com.brabefen.luna.dot.settings.viewmodel.DotSettingsViewModelFactory
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

@AndroidEntryPoint
class DotSettingsActivity : Hilt_DotSettingsActivity() {

    /**
     * Each constant's name is used as a route string. SETTINGS_NAME_DEVICE is only a prefix, and
     * its full route adds two path segments.
     */
    enum class SettingsScreen {
        SETTINGS_ENROLLMENT,
        SETTINGS_MAIN_SCREEN,
        SETTINGS_NAME_DEVICE
    }

    companion object {
        /**
         * The "HAS_ASSOCIATED_DOTS" key must match the string read in doCreateActivity, or the
         * flow will always start at enrollment.
         */
        fun createIntent(context: Context, lockId: String, hasAssociatedDots: Boolean): Intent {
            return Intent(context, DotSettingsActivity::class.java)
                .putExtra("LOCK_ID_KEY", lockId)
                .putExtra("HAS_ASSOCIATED_DOTS", hasAssociatedDots)
        }
    }

    // The view model is created through its assisted factory with this activity's lock id
    override val viewModel: DotSettingsViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DotSettingsViewModelFactory> { factory ->
                factory.create(lockId)
            }
        }
    )

    @OptIn(ExperimentalAnimationApi::class)
    override fun doCreateActivity() {
        // A missing extra reads as false, so an intent built without createIntent opens
        // enrollment.
        val settingsScreen =
            if (intent.getBooleanExtra("HAS_ASSOCIATED_DOTS", false))
                SettingsScreen.SETTINGS_MAIN_SCREEN
            else
                SettingsScreen.SETTINGS_ENROLLMENT
        setContent {
            // The controller is remembered, so recompositions reuse the same back stack and do not
            // reset navigation.
            val navController = rememberAnimatedNavController()
            // Load resources needed for this activity
            LaunchedEffect(Unit) {
                viewModel.getDeviceResources()
            }
            // The start destination must match a route registered in this block. Both possible
            // enum names are registered below.
            AnimatedNavHost(navController = navController, startDestination = settingsScreen.name) {
                defaultTransitionComposable(SettingsScreen.SETTINGS_MAIN_SCREEN.name) {
                    DotListSettingsScreen(viewModel = viewModel, onNavigateBack = {
                        finish()
                    }, onEnrollADotButton = {
                        navController.navigate(SettingsScreen.SETTINGS_ENROLLMENT.name)
                    }) { dotData ->
                        val encodedDotName = URLEncoder.encode(dotData.dotName, StandardCharsets.UTF_8.name()).replace("+", "%20")
                        // The name is URL-encoded, and the '+' that URLEncoder gives for a space
                        // becomes "%20", so "My Dot" is sent as "My%20Dot". A '/' in a name is
                        // encoded too, so it cannot split the route. The dot id is inserted
                        // without encoding.
                        navController.navigate("${SettingsScreen.SETTINGS_NAME_DEVICE.name}/$encodedDotName/${dotData.dotId}")
                    }
                }
                // This pattern must match the string built when leaving the list: the prefix, then
                // the name, then the id.
                defaultTransitionComposable("${SettingsScreen.SETTINGS_NAME_DEVICE.name}/{name}/{dotId}",
                    arguments = listOf(navArgument("name") {type = NavType.StringType}, navArgument("dotId"){type = NavType.StringType})) {
                    // Escaping every '%' as "%25" and every '+' as "%2B" makes URLDecoder keep the
                    // name as a literal, so "My+Dot" stays "My+Dot" and "50% off" decodes without
                    // an IllegalArgumentException.
                    val decodedDotName = URLDecoder.decode(((it.arguments?.getString("name")?: "").replace("%", "%25").replace("+", "%2B")),StandardCharsets.UTF_8.name())
                    // If either argument is missing, an empty string is passed instead of null.
                    RenameRemoveScreen(viewModel =  viewModel, initialDotName = decodedDotName, dotId = it.arguments?.getString("dotId") ?: "", onNavigateBack = {
                        navController.popBackStack()
                    }) {
                        // The trailing callback also pops the stack, so finishing a rename or
                        // removal returns to the dot list.
                        navController.popBackStack()
                    }
                }
                // The enrollment graph shares this activity's view model. Completion, back, and
                // the installation guide all call navigate to the list, which pushes it as a new
                // destination instead of popping back to an earlier one.
                dotEnrollmentGraph(
                    navController = navController,
                    route = SettingsScreen.SETTINGS_ENROLLMENT.name,
                    viewModel = viewModel,
                    isOnboarding = false,
                    proceedToNextTerraformaOnboardingStep = { navController.navigate(SettingsScreen.SETTINGS_MAIN_SCREEN.name) },
                    onNavigateBack = { navController.navigate(SettingsScreen.SETTINGS_MAIN_SCREEN.name) },
                    getHelpUnableToPairDot = { getHelpUnableToPairDot() },
                    getHelpLockAlreadyPaired = { getHelpLockAlreadyPaired() },
                    onInstallationGuide = { onInstallationGuide { navController.navigate(SettingsScreen.SETTINGS_MAIN_SCREEN.name) } },
                    enableNfcAction = { enableNfc() },
                    isNfcEnabled = { isNfcEnabled() },
                    isBackEnabled = true
                )
            }
        }
    }
}
