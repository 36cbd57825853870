/*
 * Runs the device-picker flow in Compose. onCreate asks the onboarding view model to load picker
 * data once the activity is started. It then builds a different NavHost for each state of that
 * LiveData: a loading graph, the brand-selection graph on success, or the no-network graph on
 * failure. Screens report a pick through onboardingDeviceFound, which either moves to the next
 * picker step, shows the network error, or hands off by finishing with a result, opening a help
 * page, alarm CMS content or hub setup. onBackClicked pops the view model's destinationStack
 * together with the navigation back stack.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2.DevicePickerRoutes.DEVICE_PICKER_DEVICE_FOUND_ROUTE
import com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2.DevicePickerRoutes.DEVICE_PICKER_NO_NETWORK_ERROR_ROUTE
import com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2.DevicePickerRoutes.DEVICE_PICKER_SELECT_BRAND_ROUTE
import com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2.DevicePickerRoutes.DEVICE_PICKER_SELECT_DEVICE_ROUTE
import com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2.DevicePickerRoutes.DEVICE_PICKER_SELECT_MODEL_ROUTE
import com.brabefen.luna.ui.firstRun.onboarding.isAlarmDevice
import com.brabefen.luna.ui.firstRun.onboarding.isAlarmHub
import com.brabefen.luna.ui.firstRun.onboarding.isCamera
import com.brabefen.luna.ui.firstRun.onboarding.isWaSystem
import com.brabefen.luna.ui.firstRun.onboarding.launchDeviceSetupHelpPage
import com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker.OnboardNewDeviceViewModel
import com.brabefen.luna.ui.setup.NewHubSetupActivity
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupResourcesViewModel
import com.brabefen.luna.ui.setup.reskin.QuitSetupUtils
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.isNetworkConnected
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class DevicePickerActivityV2 : Hilt_DevicePickerActivityV2() {

    companion object {
        val logger: Logger = LoggerFactory.getLogger(DevicePickerActivityV2::class.java)
        /**
         * finishWithDevice returns its intent under this code instead of RESULT_OK.
         */
        const val DEVICE_PICKER_RESULT_CODE = 9

        fun createIntent(context: Context): Intent =
            Intent(
                context,
                DevicePickerActivityV2::class.java
            )
    }

    internal val setupViewModel: SetupResourcesViewModel by viewModels()

    /**
     * Returns the next step as the result intent instead of starting it here. The intent targets
     * ISSNewDeviceSetupActivity with the onboarding type for this id, and deviceInstalled travels
     * as the input's deviceInstalled.
     */
    fun finishWithDevice(universalDeviceID: String, deviceInstalled: Boolean = false) {
        setResult(
            DEVICE_PICKER_RESULT_CODE,
            ISSNewDeviceSetupActivity.createIntent(
                this,
                onboardViewModel.getOnboardingType(universalDeviceID),
                CapabilitiesInput(universalDeviceID = universalDeviceID, deviceInstalled = deviceInstalled)
            )
        )
        finish()
    }
    /**
     * Built through ViewModelFactoryProvider.instance, so the instance comes from
     * OnboardNewDeviceViewModelFactory. Screens reach this same instance through the activity, as
     * DevicePickerContent does.
     */
    val onboardViewModel: OnboardNewDeviceViewModel by viewModels(factoryProducer = ViewModelFactoryProvider.instance)

    /**
     * A flag picks the quit path. When enableQuitPopupOptimized is set, it clears the stack and
     * opens the keychain activity. Otherwise SerialNumberCollectorUtil reports the selection as
     * canceled and finishes.
     */
    internal fun onQuit() {
        if (QuitSetupUtils.enableQuitPopupOptimized) {
            LunaIntents.clearStackAndStartKeychainActivity(this)
        } else {
            SerialNumberCollectorUtil.returnDeviceSelectionCanceledAndFinish(this)
        }
    }

    /**
     * Each finish plays the slide transition, including the one from finishWithDevice and the back
     * action wired in DevicePickerContent.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // withStarted holds the load until the lifecycle is at least STARTED. The load then runs
        // once for this coroutine, so once per onCreate, and again after the activity is
        // recreated.
        lifecycleScope.launch {
            lifecycle.withStarted { onboardViewModel.loadTextOnlyDevicePicker() }
        }
        setContent {
            // observeAsState gives null before the first emission, and the last branch below
            // treats that like Processing.
            var devicePickerData = onboardViewModel.textOnlyDevicePicker.observeAsState()
            var navController = rememberNavController()
            // Each branch builds its own NavHost with its own start route, so a change of result
            // swaps the whole graph. navController is remembered across these swaps.
            when {
                devicePickerData.value is ViewModelResult.Success -> {
                    // Passed to the route registrar. remember keeps the flag across recompositions
                    // while the Success branch stays in the composition.
                    var isCardListLoaded = remember { mutableStateOf(false) }
                    NavHost(
                        navController = navController,
                        startDestination = DEVICE_PICKER_SELECT_BRAND_ROUTE.route,
                        builder = NavGraphRegistrar(this, navController, isCardListLoaded)::registerRoutes
                    )
                }
                devicePickerData.value is ViewModelResult.Failure -> {
                    logger.error("Error Fetching device Pickers Data due to ${(devicePickerData.value as ViewModelResult.Failure).error}")
                    var isCardListLoaded = remember { mutableStateOf(false) }
                    NavHost(
                        navController = navController,
                        startDestination = DEVICE_PICKER_NO_NETWORK_ERROR_ROUTE.route,
                        builder = NoNetworkErrorNavGraph(this, navController, isCardListLoaded)::registerRoute
                    )
                }
                // The loading start route is a literal string rather than a DevicePickerRoutes
                // entry. It has to name a route that LoadingRouteNavGraph registers.
                devicePickerData.value is ViewModelResult.Processing || devicePickerData.value == null ->
                    NavHost(
                        navController = navController,
                        startDestination = "DEVICE_PICKER_LOADING_ROUTE",
                        builder = LoadingRouteNavGraph::registerLoadingRoute
                    )
            }
        }
    }

    /**
     * A blank or null id advances the picker: from the brand route to the device route, and from
     * the device route to the model route. From any other route it does nothing. A real id with no
     * network opens the error route. Otherwise the onboarding type decides the step, and any
     * unmatched type navigates to the device-found route with the id appended, e.g. "<found
     * route>/abc".
     */
    fun onboardingDeviceFound(navController: NavController, previousRoute: String?, universalDeviceId: String?) {
        if (universalDeviceId.isNullOrBlank()) {
            if (previousRoute == DEVICE_PICKER_SELECT_BRAND_ROUTE.route) {
                navController.navigate(DEVICE_PICKER_SELECT_DEVICE_ROUTE.route)
            } else if (previousRoute == DEVICE_PICKER_SELECT_DEVICE_ROUTE.route) {
                navController.navigate(DEVICE_PICKER_SELECT_MODEL_ROUTE.route)
            }
        } else if (!isNetworkConnected(this)) {
            navController.navigate(DEVICE_PICKER_NO_NETWORK_ERROR_ROUTE.route)
        } else {
            val onboardingType = onboardViewModel.getOnboardingType(universalDeviceId)
            when {
                // The types are checked in order: WA system, camera, alarm device, alarm hub. The
                // first match wins, so a type that passes several checks takes the earliest
                // branch.
                onboardingType.isWaSystem -> {
                    finishWithDevice(universalDeviceId)
                }
                onboardingType.isCamera -> {
                    universalDeviceId?.let {
                        launchDeviceSetupHelpPage(this, onboardingType)
                    }
                }
                onboardingType.isAlarmDevice -> {
                    universalDeviceId?.let {
                        AlarmCmsLauncher.launchCmsContent(this, universalDeviceId, CmsType.PRODUCT_SELECTOR)
                    }
                }
                // Starts hub setup with the ALARM id rather than the picked id, and leaves this
                // activity open underneath.
                onboardingType.isAlarmHub -> {
                    startActivity(
                        NewHubSetupActivity.createIntent(
                            this,
                            UniversalDeviceId.ALARM.value,
                            true
                        )
                    )
                }
                else -> {
                    navController.navigate("${DEVICE_PICKER_DEVICE_FOUND_ROUTE.route}/$universalDeviceId")
                }
            }
        }
    }

    /**
     * With an empty destinationStack a back click does nothing here. Otherwise both stacks are
     * popped together so they stay in step.
     */
    fun onBackClicked(navController: NavController) {
        if (!onboardViewModel.destinationStack.empty()) {
            onboardViewModel.destinationStack.pop()
            navController.popBackStack()
        }
    }
}
