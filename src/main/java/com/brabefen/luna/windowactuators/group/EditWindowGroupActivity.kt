/*
 * Runs the window-group editing flow. It reads a system id and a group id from the launching
 * intent and builds one view model from them through a Hilt creation callback. It then shares that
 * view model with three Compose screens in an animated navigation graph that starts at group
 * settings. createIntent writes the extras that the lazy fields read back. The graph looks up its
 * route strings in routesMap by NewWindowGroupRoute.
 */
package com.brabefen.luna.windowactuators.group

import androidx.compose.animation.ExperimentalAnimationApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.utils.decodeBase64Url
import com.brabefen.luna.windowactuators.group.view.EditGroupNameScreen
import com.brabefen.luna.windowactuators.group.view.GroupSettingsScreen
import com.brabefen.luna.windowactuators.group.view.ManageGroupDevicesScreen
import com.brabefen.luna.windowactuators.group.viewmodel.EditWindowGroupViewModel
import com.brabefen.luna.windowactuators.group.viewmodel.EditWindowGroupViewModelFactory
import com.brabefen.luna.windowactuators.navroute.NewWindowGroupRoute
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import androidx.navigation.NavType
import androidx.navigation.navArgument
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class EditWindowGroupActivity : Hilt_EditWindowGroupActivity() {

    /**
     * Lazy, so the intent is read only on first use, after the activity exists. A missing extra
     * becomes an empty string, so the factory never receives null.
     */
    private val groupId by lazy {
        intent?.getStringExtra(WA_GROUP_ID_KEY).orEmpty()
    }

    private val systemId by lazy {
        intent?.getStringExtra(WA_SYSTEM_ID_KEY).orEmpty()
    }

    /**
     * The extrasProducer attaches a creation callback, so Hilt's assisted factory gets both ids.
     * The view model is built on first access and kept across configuration changes.
     */
    private val viewModel: EditWindowGroupViewModel by viewModels(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<EditWindowGroupViewModelFactory> { factory ->
                    factory.create(systemId = systemId, groupId = groupId)
                }
            }
    )

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberAnimatedNavController()

            AnimatedNavHost(navController = navController, startDestination = NAV_GROUP_SETTINGS) {
                defaultTransitionComposable(route = routesMap.getValue(NewWindowGroupRoute.GROUP_SETTINGS)) {
                    // Back finishes with no result set. groupRemoved sets RESULT_OK with the
                    // "RESET_COMPLETE_KEY" flag before finish(), so the caller can tell a removal
                    // from a plain exit.
                    GroupSettingsScreen(
                            initialBannerColor = window.statusBarColor,
                            groupSettingsViewModel = viewModel,
                            navController = navController,
                            onBackClickListener = { finish() },
                            groupRemoved = {
                                setResult(Activity.RESULT_OK, Intent().putExtra("RESET_COMPLETE_KEY", true))
                                finish()
                            }
                    )
                }
                // The name is an optional query argument that defaults to "". Its value is passed
                // through decodeBase64Url. If the entry has no arguments bundle, initialName is
                // null.
                defaultTransitionComposable(
                        route = routesMap.getValue(NewWindowGroupRoute.EDIT_GROUP_NAME),
                        arguments = listOf(navArgument(WA_DEVICE_NAME_BASE64) {
                            type = NavType.StringType
                            nullable = true
                            defaultValue = ""
                        })
                ) { backStackEntry ->
                    val name = backStackEntry.arguments?.getString(WA_DEVICE_NAME_BASE64)?.decodeBase64Url()
                    EditGroupNameScreen(
                            color = window.statusBarColor,
                            model = viewModel,
                            controller = navController,
                            initialName = name
                    )
                }
                defaultTransitionComposable(route = routesMap.getValue(NewWindowGroupRoute.MANAGE_GROUP_DEVICES)) {
                    ManageGroupDevicesScreen(
                            color = window.statusBarColor,
                            model = viewModel,
                            controller = navController,
                    )
                }
                // Registered with no content, so navigating to this route raises no
                // unknown-destination error.
                composable(route = NAV_REMOVE_GROUP) {
                    // Destination without content
                }
            }
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(EditWindowGroupActivity::class.java.simpleName)
        /**
         * These keys pair with the putExtra calls in createIntent and the lazy reads above.
         */
        private const val WA_GROUP_ID_KEY = "wa_group_id"
        private const val WA_SYSTEM_ID_KEY = "wa_system_id"

        // bundle/uri key for device name
        const val WA_DEVICE_NAME_BASE64 = "EditWindowGroupActivity.wa_device_name"

        // Routes for the group editing screens
        private const val NAV_GROUP_SETTINGS = "GROUP_SETTINGS"
        private const val NAV_EDIT_GROUP_NAME = "EDIT_GROUP_NAME"
        private const val NAV_MANAGE_GROUP_DEVICES = "MANAGE_GROUP_DEVICES"
        private const val NAV_REMOVE_GROUP = "REMOVE_GROUP"

        /**
         * withDefault changes only getValue: an absent key yields NAV_GROUP_SETTINGS instead of
         * throwing. For example, EDIT_GROUP_NAME maps to
         * "EDIT_GROUP_NAME?EditWindowGroupActivity.wa_device_name={EditWindowGroupActivity.wa_device_name}",
         * whose placeholder the composable reads as its argument.
         */
        val routesMap: Map<NewWindowGroupRoute, String> = hashMapOf(
                NewWindowGroupRoute.GROUP_SETTINGS to NAV_GROUP_SETTINGS,
                NewWindowGroupRoute.EDIT_GROUP_NAME to "$NAV_EDIT_GROUP_NAME?$WA_DEVICE_NAME_BASE64={$WA_DEVICE_NAME_BASE64}",
                NewWindowGroupRoute.MANAGE_GROUP_DEVICES to NAV_MANAGE_GROUP_DEVICES
        ).withDefault { NAV_GROUP_SETTINGS }

        /**
         * JvmStatic exposes this as a static method to Java callers. Both ids are stored as string
         * extras, and context is passed to the Intent constructor as given.
         */
        @JvmStatic
        fun createIntent(context: Context?, systemId: String, groupId: String): Intent =
                Intent(context, EditWindowGroupActivity::class.java)
                        .putExtra(WA_SYSTEM_ID_KEY, systemId)
                        .putExtra(WA_GROUP_ID_KEY, groupId)
    }
}
