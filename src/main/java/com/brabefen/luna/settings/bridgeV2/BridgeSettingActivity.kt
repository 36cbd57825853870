/*
 * Hosts the bridge settings navigation graph for one lock and bridge. createIntent packs both ids
 * as extras; onCreate reads them, finishes early if either is missing, and starts the graph with
 * them as arguments. A destination listener, attached only between onResume and onPause, keeps the
 * toolbar title in step with the current destination's label and sets the navigation icon and back
 * action for it.
 */
package com.brabefen.luna.settings.bridgeV2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityBridgeSettingBinding
import com.brabefen.luna.settings.bridgeV2.setting.view.BridgeSettingFragmentArgs
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class BridgeSettingActivity : Hilt_BridgeSettingActivity() {

    companion object {

         const val EXTRA_BRIDGE_ID = "bridgeSetting:bridgeId"

         const val EXTRA_LOCK_ID = "bridgeSetting:lockId"

         private val LOG: Logger =
            LoggerFactory.getLogger(BridgeSettingActivity::class.java.simpleName)

        @JvmStatic
        fun onDestinationChanged(
            activity: BridgeSettingActivity,
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?
        ) {
            // The title comes from the controller's current destination, so a destination without
            // a label leaves the toolbar title null.
            val labelText = controller.currentDestination?.label
            activity.viewBinding.bridgeSettingHeaderToolbar.title = labelText
            // The info screen gets a close icon, and the factory reset and signal strength screens
            // get a back arrow; any other id only logs and keeps the previous icon.
            when (destination.id) {
                R.id.bridge_setting_info -> activity.viewBinding.bridgeSettingHeaderToolbar.navigationIcon =
                    activity.getDrawable(R.drawable.ic_close)

                R.id.bridge_factory_reset, R.id.bridge_signal_strength -> activity.viewBinding.bridgeSettingHeaderToolbar.navigationIcon =
                    activity.getDrawable(R.drawable.ic_arrow_back_black)

                else -> LOG.error("current destination id NOT support")
            }
            // Reset on every destination change; each tap calls onPerformBackPress on the
            // activity.
            activity.viewBinding.bridgeSettingHeaderToolbar.setNavigationOnClickListener { v ->
                onBackClicked(
                    activity,
                    v
                )
            }
        }

        @JvmStatic
        fun onBackClicked(activity: BridgeSettingActivity, view: View) {
            activity.onPerformBackPress()
        }

        @JvmStatic
        fun createIntent(context: Context, lockId: String, bridgeId: String): Intent {
            return Intent(context, BridgeSettingActivity::class.java).putExtra(
                EXTRA_BRIDGE_ID,
                bridgeId
            ).putExtra(EXTRA_LOCK_ID, lockId)
        }
    }


    private lateinit var viewBinding: ActivityBridgeSettingBinding
    private lateinit var navController: NavController
    private lateinit var listener: NavController.OnDestinationChangedListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityBridgeSettingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        val bridgeId = intent.extras?.getString(EXTRA_BRIDGE_ID)
        val lockId = intent.extras?.getString(EXTRA_LOCK_ID)
        // Both ids are required; a null or empty one ends the activity before the navigation host
        // is touched, so navController and listener stay uninitialized.
        if (bridgeId.isNullOrEmpty() || lockId.isNullOrEmpty()) {
            LOG.error("init fail bridge or lock id null")
            finish()
            return
        }
        navController =
            (supportFragmentManager.findFragmentById(R.id.bridge_setting_host_fragment) as NavHostFragment).navController
        // The graph is set with both ids as its start arguments, so the first fragment receives
        // them.
        navController.setGraph(
            R.navigation.nav_bridge_setting,
            BridgeSettingFragmentArgs.Builder(lockId, bridgeId).build().toBundle()
        )

        // Created here but registered only in onResume.
        listener = NavController.OnDestinationChangedListener { controller, destination, arguments ->
            onDestinationChanged(this, controller, destination, arguments)
        }
    }

    override fun onPause() {
        // Removed before the activity leaves the foreground, so no toolbar updates run while it is
        // paused.
        navController.removeOnDestinationChangedListener(listener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        navController.addOnDestinationChangedListener(listener)
    }
}
