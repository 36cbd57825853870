/*
 * Registers the single-device window actuator setup screens in a navigation graph, adding one
 * destination for each WindowActuatorSetupSingleDeviceRoute value listed below, with the route
 * string taken from the activity's routeLabels. Each destination is added through
 * defaultTransitionComposable. When a destination's content runs, it builds its screen object from
 * the activity and the NavHostController and passes it the content lambda's argument. The single
 * MutableState<Boolean> goes only to the location and register screens, so those two share one
 * flag.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController

import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.windowactuators.navroute.WindowActuatorSetupSingleDeviceRoute

/**
 * Implements the function type (NavGraphBuilder) -> Unit so an instance can be passed wherever a
 * graph-building lambda is expected. The three constructor values are captured once and shared by
 * every destination.
 */
class AnimatedNavHostBuilder(
    private val activity: WindowActuatorSetupSingleDeviceActivity,
    private val controller: NavHostController,
    private val state: MutableState<Boolean>
) :
    (NavGraphBuilder) -> Unit {
    /**
     * Invoking the instance only delegates to registerGraphDestinations with the same builder.
     */
    override fun invoke(builder: NavGraphBuilder) {
        registerGraphDestinations(builder)
    }


    /**
     * Register handling for all [Composable] destinations which can be visited.
     *
     * @param animatedNavHost - the [NavGraphBuilder] reference used to comprise the screens
     * for each [NavRoute] to be loaded into the [NavHost] Composable.
     */
    fun registerGraphDestinations(animatedNavHost: NavGraphBuilder) {

        // Each route string comes from routeLabels.getValue, so a route with no label fails while
        // the graph is being built rather than registering a missing route.
        animatedNavHost.defaultTransitionComposable(
            route = WindowActuatorSetupSingleDeviceActivity.routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.GUIDE_DEVICE_SETUP)
        ) {
            // Screen objects are created inside the content lambda, so a new instance is made
            // every time that lambda runs. FoundScreenContent is reached through the activity
            // class, unlike the other screens.
            WindowActuatorSetupSingleDeviceActivity.FoundScreenContent(
                activity,
                controller
            ).run { composeFoundScreen(it) }
        }

        animatedNavHost.defaultTransitionComposable(
            route = WindowActuatorSetupSingleDeviceActivity.routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.SINGLE_DEVICE_HUB_CHECK)
        ) {
            HubCheckScreenContent(
                activity,
                controller
            ).run { renderHubCheck(it) }
        }

        animatedNavHost.defaultTransitionComposable(
            route = WindowActuatorSetupSingleDeviceActivity.routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.GUIDE_HUB_SETUP)
        ) {
            GuideHubSetupScreenContent(
                activity,
                controller
            ).run { renderGuideHubSetup(it) }
        }

        animatedNavHost.defaultTransitionComposable(
            route = WindowActuatorSetupSingleDeviceActivity.routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.CHOOSE_HUB)
        ) {
            ChooseHubScreenContent(
                activity,
                controller
            ).run { renderChooseHub(it) }
        }

        animatedNavHost.defaultTransitionComposable(
            route = WindowActuatorSetupSingleDeviceActivity.routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.SINGLE_DEVICE_INTRO),
        ) {
            DeviceIntroScreenContent(
                activity,
                controller
            ).run { renderDeviceIntro(it) }
        }

        animatedNavHost.defaultTransitionComposable(
            route = WindowActuatorSetupSingleDeviceActivity.routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.CHOOSE_LOCATION)
        ) {
            // Only this screen and RegisterDeviceScreen receive the shared Boolean state, so a
            // value written by one is visible to the other and to whoever created the state.
            ChooseLocationScreen(
                activity,
                controller,
                state
            ).Content(this, it)
        }

        animatedNavHost.defaultTransitionComposable(
            route = WindowActuatorSetupSingleDeviceActivity.routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.DEVICE_NAME)
        ) {
            // Content-style screens take the lambda receiver (this) as well as its argument, while
            // render-style screens get only the argument.
            NamedDeviceScreen(
                activity,
                controller
            ).Content(this, it)
        }

        animatedNavHost.defaultTransitionComposable(
            route = WindowActuatorSetupSingleDeviceActivity.routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.DEVICE_REGISTER)
        ) {
            RegisterDeviceScreen(
                activity,
                controller,
                state
            ).Content(this, it)
        }

        animatedNavHost.defaultTransitionComposable(
            route = WindowActuatorSetupSingleDeviceActivity.routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.DEVICE_REGISTER_FINISH)
        ) {
            RegisterFinishScreen(
                activity,
                controller
            ).Content(this, it)
        }

        animatedNavHost.defaultTransitionComposable(
            route = WindowActuatorSetupSingleDeviceActivity.routeLabels.getValue(WindowActuatorSetupSingleDeviceRoute.DEVICE_REGISTER_FAILURE)
        ) {
            RegisterFailureScreenContent(
                activity,
                controller
            ).run { renderRegisterFailure(it) }
        }
    }
}
