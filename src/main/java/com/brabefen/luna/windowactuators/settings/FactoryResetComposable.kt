package com.brabefen.luna.windowactuators.settings

import android.content.Intent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.ui.startup.StartAux
import com.brabefen.luna.windowactuators.settings.view.WAFactoryResetScreen

class FactoryResetComposable (
    private val activity: WADeviceSettingsActivity,
    private val controller: NavHostController,
) {

    /**
     * Failure closes only this activity; success also sends the user back to the keychain.
     */
    @Composable
    fun renderFactoryReset(animatedVisibilityScope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        val viewModel = activity.viewModel
        val statusBarColor = activity.window.statusBarColor
        // A missing hub id becomes an empty string, never null.
        val hubId = entry.arguments?.getString("wa_hub_id") ?: ""

        // Success clears the back stack down to the keychain screen so this house's screens are
        // not reachable afterwards.
        WAFactoryResetScreen(
            viewModel = viewModel,
            navController = controller,
            statusBarColor = statusBarColor,
            hubId = hubId,
            onResetFailed = { activity.finish() },
            onResetSucceed = {
                // Forget the favorite house, resync and return to the keychain screen
                StartAux.setFavoriteHouseId(activity, null)
                DatabaseSyncProxy.performHouseSync(activity.application, activity.houseId)
                activity.startActivity(
                    KeychainActivity.createIntent(
                        activity,
                        *intArrayOf(Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                )
                activity.finish()
            }
        )
    }

}
