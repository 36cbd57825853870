/*
 * Runs a window-actuator over-the-air update flow as a Compose navigation graph inside one
 * activity. Callers build the launch intent with createIntent, which packs a system id, a starting
 * route, a failed-item list and a force flag under fixed keys; the activity reads each one back
 * lazily under the same key. Every destination shares one view model, created for that system id,
 * and one nav controller, so the screens move the user between one another. Only the completion
 * screen's finish callback reports RESULT_OK; every other screen finishes with RESULT_CANCELED.
 */
package com.brabefen.luna.windowactuators.ota

import androidx.compose.animation.ExperimentalAnimationApi
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.windowactuators.navroute.WaOtaUpdateRoute
import com.brabefen.luna.windowactuators.ota.view.WaOtaCheckUpdateScreen
import com.brabefen.luna.windowactuators.ota.view.WaOtaFailedListContent
import com.brabefen.luna.windowactuators.ota.view.WaOtaUpdateCompleteScreen
import com.brabefen.luna.windowactuators.ota.view.WaOtaUpdateListScreen
import com.brabefen.luna.windowactuators.ota.view.WaOtaUpdatingScreen
import com.brabefen.luna.windowactuators.ota.viewmodel.WaOtaUpdateViewModel
import com.brabefen.luna.windowactuators.ota.viewmodel.WaOtaUpdateViewModelFactory
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class WaOtaUpdateActivity: Hilt_WaOtaUpdateActivity() {

    private val systemId by lazy { intent?.getStringExtra("wa_system_id").orEmpty() }
    /**
     * The cast is to a non-null type, so the intent must carry a WaOtaUpdateRoute under this key;
     * createIntent always puts one, defaulting to CHECK_UPDATES.
     */
    private val route by lazy { intent?.getSerializableExtra("wa_route_id") as WaOtaUpdateRoute }
    private val failedList by lazy { intent?.getStringArrayExtra("wa_failed_list").orEmpty() }
    /**
     * The elvis operator covers a null intent; a missing extra already yields the false default.
     */
    private val forceUpdate by lazy { intent?.getBooleanExtra("wa_force_update", false) ?: false }

    // The view model is created by the assisted factory with the system id from the intent
    private val viewModel: WaOtaUpdateViewModel by viewModels(extrasProducer = { defaultViewModelCreationExtras.withCreationCallback<WaOtaUpdateViewModelFactory> { factory -> factory.create(systemId = systemId) }})

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContent {
            // Remembered so the same controller, and its back stack, survives recomposition.
            val updateNavController = rememberAnimatedNavController()

            AnimatedNavHost(
                navController = updateNavController,
                startDestination = ROUTE_LABELS.getValue(route)
            ) {
                // Each destination label comes from the same map as the start destination, so the
                // two always agree.
                defaultTransitionComposable(ROUTE_LABELS.getValue(WaOtaUpdateRoute.CHECK_UPDATES)) {
                    WaOtaCheckUpdateScreen(
                        activityViewModel = viewModel,
                        controller = updateNavController,
                        onFinishActivity = { setResult(RESULT_CANCELED); finish() }
                    )
                }
                defaultTransitionComposable(ROUTE_LABELS.getValue(WaOtaUpdateRoute.UPDATES_AVAILABLE)) {
                    WaOtaUpdateListScreen(
                        activityViewModel = viewModel,
                        controller = updateNavController,
                        hideLater = forceUpdate,
                        onFinishActivity = { setResult(RESULT_CANCELED); finish() }
                    )
                }
                defaultTransitionComposable(ROUTE_LABELS.getValue(WaOtaUpdateRoute.UPDATING)) {
                    WaOtaUpdatingScreen(
                        activityViewModel = viewModel,
                        controller = updateNavController,
                        onFinishActivity = { setResult(RESULT_CANCELED); finish() }
                    )
                }
                // Reaching this screen is the only path that reports success to the caller.
                defaultTransitionComposable(ROUTE_LABELS.getValue(WaOtaUpdateRoute.UPDATE_COMPLETE)) {
                    WaOtaUpdateCompleteScreen(
                        activityViewModel = viewModel,
                        controller = updateNavController,
                        onFinishActivity = { setResult(RESULT_OK); finish() }
                    )
                }
                defaultTransitionComposable(ROUTE_LABELS.getValue(WaOtaUpdateRoute.UPDATE_FAIL_LIST_DASHBOARD)) {
                    WaOtaFailedListContent(
                        failedDeviceList = failedList.toList(),
                        onTryAgain = {
                            // go back to the check screen, or open it if it is not on the back stack
                            val backStackPopped = updateNavController.popBackStack("CHECK_UPDATES", inclusive = false)
                            if (!backStackPopped) updateNavController.navigate("CHECK_UPDATES")
                        },
                        onFinishActivity = { setResult(RESULT_CANCELED); finish() }
                    )
                }
            }
        }
    }

    companion object {

        val LOG: Logger = LoggerFactory.getLogger(WaOtaUpdateActivity::class.java.simpleName)

        /**
         * Route strings must match the literal "CHECK_UPDATES" used by onTryAgain. For example,
         * createIntent with the default route gives "CHECK_UPDATES" as the start destination.
         */
        private val ROUTE_LABELS = hashMapOf(
            WaOtaUpdateRoute.CHECK_UPDATES to "CHECK_UPDATES",
            WaOtaUpdateRoute.UPDATES_AVAILABLE to "UPDATES_AVAILABLE",
            WaOtaUpdateRoute.UPDATING to "UPDATING",
            WaOtaUpdateRoute.UPDATE_COMPLETE to "UPDATE_COMPLETE",
            WaOtaUpdateRoute.UPDATE_FAIL_LIST_DASHBOARD to "UPDATE_FAIL_LIST_DASHBOARD"
        ).withDefault { "CHECK_UPDATES" }

        /**
         * JvmStatic exposes this as a static method to Java, but without JvmOverloads Java callers
         * must still pass every argument. Kotlin callers can rely on the defaults: the check
         * screen, no failed items and no forced update.
         */
        @JvmStatic
        fun createIntent(context: Context?,
                         systemId: String,
                         route: WaOtaUpdateRoute = WaOtaUpdateRoute.CHECK_UPDATES,
                         failedList: Array<String> = arrayOf(),
                         forceUpdate: Boolean = false
        ): Intent = Intent(context, WaOtaUpdateActivity::class.java)
            .putExtra("wa_system_id", systemId)
            .putExtra("wa_route_id", route)
            .putExtra("wa_failed_list", failedList)
            .putExtra("wa_force_update", forceUpdate)

    }
}
