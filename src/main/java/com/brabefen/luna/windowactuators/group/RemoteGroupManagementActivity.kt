/*
 * Hosts a two-screen Compose navigation flow for a remote's window groups, taking the system,
 * remote and house ids from the launching intent. A single view model, built from the system and
 * remote ids, backs both the group list screen and the group-selection screen. The list screen can
 * open device settings and the selection screen can open new-group creation, each through its own
 * result launcher. A settings result that reports a completed remote reset closes this activity,
 * and a new-group result reloads the group list.
 */
package com.brabefen.luna.windowactuators.group

import androidx.compose.animation.ExperimentalAnimationApi
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.brabefen.luna.R
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.windowactuators.group.view.RemoteGroupListScreen
import com.brabefen.luna.windowactuators.group.view.RemoteSelectGroupListScreen
import com.brabefen.luna.windowactuators.group.viewmodel.RemoteGroupManagementViewModel
import com.brabefen.luna.windowactuators.group.viewmodel.RemoteGroupManagementViewModelFactory
import com.brabefen.luna.windowactuators.navroute.RemoteGroupRoute.REMOTE_LIST
import com.brabefen.luna.windowactuators.navroute.RemoteGroupRoute.SELECT_GROUP_LIST
import com.brabefen.luna.windowactuators.navroute.WADeviceSettingsRoute.REMOTE_SETTINGS
import com.brabefen.luna.windowactuators.settings.WADeviceSettingsActivity
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class RemoteGroupManagementActivity : Hilt_RemoteGroupManagementActivity() {

  /**
   * Each id is read on first access and falls back to an empty string when the extra is absent.
   */
  private val systemId: String by lazy {
    intent?.getStringExtra("wa_system_id") ?: ""
  }

  private val remoteId: String by lazy {
    intent?.getStringExtra("wa_remote_id") ?: ""
  }

  private val houseId: String by lazy {
    intent?.getStringExtra("wa_house_id") ?: ""
  }

  /**
   * The view model is created through the Hilt assisted factory callback with systemId and
   * remoteId only; houseId is used solely when launching other activities.
   */
  private val viewModel: RemoteGroupManagementViewModel by viewModels(
    extrasProducer = {
      defaultViewModelCreationExtras.withCreationCallback<RemoteGroupManagementViewModelFactory> {
        it.create(systemId, remoteId)
      }
    }
  )

  /**
   * Both launchers are registered as field initializers so that registration happens before the
   * activity is started, which registerForActivityResult requires.
   */
  private val newGroupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    onNewGroupResult(it)
  }

  private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    onSettingsResult(it)
  }

  private fun onSettingsResult(activityResult: ActivityResult) {
    // The activity finishes only when the returned data explicitly carries true for this key; a
    // missing data intent or a false value keeps it open.
    if (activityResult.data?.getBooleanExtra("REMOTE_RESET_COMPLETE_KEY", false) == true) {
      finish()
    }
  }

  private fun onNewGroupResult(activityResult: ActivityResult) {
    // Reload the group list when the new-group screen returns result code 1000
    if (activityResult.resultCode == 1000) {
      viewModel.getGroupListData()
    }
  }

  /**
   * Fills the string resource's format argument with the index as text, so index 3 passes "3"; the
   * list screen receives this as getGroupNameByIndex.
   */
  fun getControlName(index: Int): String =
    getString(R.string.remote_group_list_screen_control_name, index.toString())

  companion object {
    val LOG: Logger = LoggerFactory.getLogger(RemoteGroupManagementActivity::class.java.simpleName)

    @JvmStatic
    fun createIntent(context: Context?, systemId: String, remoteId: String, houseId: String): Intent =
      Intent(context, RemoteGroupManagementActivity::class.java)
        .putExtra("wa_system_id", systemId)
        .putExtra("wa_remote_id", remoteId)
        .putExtra("wa_house_id", houseId)

    // Maps route constants to the patterns the nav host registers; withDefault makes getValue
    // return "REMOTE_LIST" for any other key instead of throwing. The selection pattern carries
    // the group name as a path argument.
    private val routeLabels = hashMapOf(
      REMOTE_LIST to "REMOTE_LIST",
      SELECT_GROUP_LIST to "SELECT_GROUP_LIST/{wa_remote_group_name}",
    ).withDefault { "REMOTE_LIST" }

  }

  @OptIn(ExperimentalAnimationApi::class)
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent {
      val navController = rememberAnimatedNavController()
      // The group list is the start destination, so it is shown first and is the screen back
      // navigation returns to from the selection route.
      AnimatedNavHost(navController = navController, startDestination = routeLabels.getValue(REMOTE_LIST)) {
        defaultTransitionComposable(route = routeLabels.getValue(REMOTE_LIST)) {
          RemoteGroupListScreen(
            backgroundColor = window.statusBarColor,
            viewModel = viewModel,
            navController = navController,
            onPressBack = {
              finish()
            },
            onNavigateToRemoteSetting = {
              settingsLauncher
                .launch(
                  WADeviceSettingsActivity.createIntent(
                    context = this@RemoteGroupManagementActivity,
                    systemId = systemId,
                    houseId = houseId,
                    deviceId = remoteId,
                    route = REMOTE_SETTINGS
                  )
                )
            },
            getGroupNameByIndex = { getControlName(it) }
          )
        }
        // The selection route declares wa_remote_group_name as a string argument, and the screen's
        // title is read from the back-stack entry, so it can be null if the arguments are absent.
        defaultTransitionComposable(
          route = routeLabels.getValue(SELECT_GROUP_LIST),
          arguments = listOf(
            navArgument("wa_remote_group_name") {
              type = NavType.StringType
            }
          )
        ) { navEntry ->
          RemoteSelectGroupListScreen(
            model = viewModel,
            controller = navController,
            title = navEntry.arguments?.getString("wa_remote_group_name"),
            onCreateNewGroup = {
              newGroupLauncher.launch(
                NewWindowGroupActivity.createIntent(
                  context = this@RemoteGroupManagementActivity,
                  systemId = systemId,
                  houseId = houseId,
                )
              )
            },
          )
        }
      }

    }
  }
}
