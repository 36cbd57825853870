/*
 * Hosts a group of settings screens inside one animated Compose navigation host and picks the
 * first screen from a route passed in the launching intent. createIntent packs the system, house
 * and device ids and the route as extras. The activity reads these extras lazily and passes the
 * house and system ids to a Hilt assisted view model factory. routesMap turns the route into the
 * host's start destination pattern, and SettingsNavGraph adds the destinations. Activities
 * launched through resultLauncher lead back to the house or the keychain when they return.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.compose.animation.ExperimentalAnimationApi
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModelFactory
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.windowactuators.navroute.WADeviceSettingsRoute
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class WADeviceSettingsActivity : Hilt_WADeviceSettingsActivity() {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WADeviceSettingsActivity::class.java.simpleName)

        /**
         * These names serve as both the query parameter names and their placeholders in the
         * routesMap patterns, so the optional arguments are passed as "?name=value".
         */
        const val WA_LOCATION_NAME = "wa_location_name"
        const val WA_LOCATION_ID = "wa_location_id"

        const val WA_DEVICE_NAME = "wa_device_name"
        const val WA_DEVICE_NAME_BASE64 = "wa_device_name_base64"
        const val SHOW_SUCCESS_BANNER = "show_success_banner"

        const val REMOTE_RESET_COMPLETE_KEY = "REMOTE_RESET_COMPLETE_KEY"

        /**
         * Each value is a navigation pattern: braced path segments are required arguments, and
         * query parts after "?" are optional ones. Because of withDefault, getValue returns
         * "DEVICE_SETTINGS" for a route with no entry instead of throwing, while plain get still
         * returns null.
         */
        val routesMap: Map<WADeviceSettingsRoute, String> =
            hashMapOf(
                WADeviceSettingsRoute.DEVICE_SETTINGS to "DEVICE_SETTINGS",
                WADeviceSettingsRoute.HUB_SETTINGS to "HUB_SETTINGS/{wa_hub_id}",
                WADeviceSettingsRoute.REMOTE_SETTINGS to "REMOTE_SETTINGS/{wa_remote_id}",
                WADeviceSettingsRoute.WA_SETTINGS to "WA_SETTINGS/{wa_wa_id}",
                WADeviceSettingsRoute.DISCONNECT_DEVICE to
                        "DISCONNECT_DEVICE/{wa_device_id}/{wa_device_type}?$WA_DEVICE_NAME={$WA_DEVICE_NAME}",
                WADeviceSettingsRoute.FACTORY_RESET to "FACTORY_RESET/{wa_hub_id}",
                WADeviceSettingsRoute.NETWORK_SETTINGS to "NETWORK_SETTINGS/{wa_device_id}/{wa_device_type}",
                WADeviceSettingsRoute.FIRMWARE_VERSION to
                        "FIRMWARE_VERSION/{wa_device_id}/{wa_device_type}",
                WADeviceSettingsRoute.DEVICE_LOCATION to
                        "DEVICE_LOCATION/{wa_device_id}/{wa_device_type}" +
                        "?$WA_LOCATION_ID={$WA_LOCATION_ID}&$WA_LOCATION_NAME={$WA_LOCATION_NAME}",
                WADeviceSettingsRoute.CREATE_CUSTOM_LOCATION to "CREATE_CUSTOM_LOCATION",
                WADeviceSettingsRoute.DEVICE_NAME_SETTINGS to
                        "DEVICE_NAME_SETTINGS/{wa_device_id}/{wa_device_type}" +
                        "?$WA_DEVICE_NAME_BASE64={$WA_DEVICE_NAME_BASE64}",
                WADeviceSettingsRoute.FACTORY_RESET to "FACTORY_RESET/{wa_hub_id}"
            ).withDefault { "DEVICE_SETTINGS" }

        @JvmStatic
        fun createIntent(
            context: Context?,
            systemId: String,
            houseId: String,
            deviceId: String? = null,
            route: WADeviceSettingsRoute = WADeviceSettingsRoute.DEVICE_SETTINGS
        ): Intent {
            // The route goes in as a Serializable extra, and the route property reads it back. A
            // null deviceId is stored as a null extra, which the deviceId property turns into an
            // empty string.
            return Intent(context, WADeviceSettingsActivity::class.java)
                .putExtra("wa_system_id", systemId)
                .putExtra("wa_house_id", houseId)
                .putExtra("wa_route_id", route)
                .putExtra("wa_device_id", deviceId)
        }

        /**
         * Clears the activity stack back to the house, or to the keychain when no house is known.
         */
        private fun handleActivityResult(activity: WADeviceSettingsActivity, result: ActivityResult) {
            // The result's code and data are not read, so any return from a launched activity
            // takes this path. An empty houseId means the intent carried no house extra.
            val housePrimaryKey = activity.houseId

            if (housePrimaryKey.isEmpty()) {
                activity.startActivity(LunaIntents.clearActivityStackToKeychainIntent(activity))
            } else {
                LunaIntents
                    .clearActivityStackToHouseTaskBuilder(activity, housePrimaryKey)
                    .startActivities()
            }
        }

        // Setup for optional string route arguments
        private val nullableStringArgument: NavArgumentBuilder.() -> Unit = {
            type = NavType.StringType
            nullable = true
        }
    }

    /**
     * These properties are lazy, so the intent is only read on first access, once the activity has
     * it. A missing extra becomes "".
     */
    internal val deviceId: String by lazy {
        intent?.getStringExtra("wa_device_id").orEmpty()
    }

    internal val systemId: String by lazy {
        intent?.getStringExtra("wa_system_id").orEmpty()
    }

    internal val houseId: String by lazy {
        intent?.getStringExtra("wa_house_id").orEmpty()
    }

    /**
     * extrasProducer runs when the view model is first created. withCreationCallback hands houseId
     * and systemId to the assisted factory, which forces those lazy properties at that point.
     */
    internal val viewModel by viewModels<WADeviceSettingsViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<WADeviceSettingsViewModelFactory> { factory ->
                factory.create(houseId = houseId, systemId = systemId)
            }
        }
    )

    /**
     * The cast is to a non-null type, so a launch intent without "wa_route_id" throws here on
     * first access. createIntent always sets this extra, defaulting to DEVICE_SETTINGS.
     */
    private val route: WADeviceSettingsRoute by lazy {
        intent?.getSerializableExtra("wa_route_id") as WADeviceSettingsRoute
    }

    /**
     * Registering during construction satisfies the rule that launchers are registered before the
     * activity reaches STARTED.
     */
    internal val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            WADeviceSettingsActivity.handleActivityResult(this, it)
        }

    internal val resultIntent = Intent()

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val controller = rememberAnimatedNavController()

            AnimatedNavHost(
                navController = controller,
                startDestination = WADeviceSettingsActivity.routesMap.getValue(route)
            ) {
                // with puts the SettingsNavGraph instance in scope inside the host's graph-builder
                // lambda, so the destinations buildGraph adds belong to this host and can navigate
                // with the same controller.
                with(SettingsNavGraph(this@WADeviceSettingsActivity, controller)) { buildGraph() }
            }
        }
    }
}
