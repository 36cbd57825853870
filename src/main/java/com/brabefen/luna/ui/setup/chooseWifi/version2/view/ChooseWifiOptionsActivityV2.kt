/*
 * Hosts the Wi-Fi setup choice for one lock: it reads the lock id from the launching intent,
 * builds a view model for that id through a Hilt creation callback, and reacts to the view model's
 * states. A successful fetch loads the navigation graph with the options, and choosing an existing
 * bridge pushes the bridge list onto it. Choices that end the flow set a result code, plus the
 * bridge serial and id when a bridge is picked, and then finish. The lock id must be assigned
 * before the view model is first read, because the factory callback reads it then.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityChooseWifiOptionsV2Binding
import com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel
import com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel.ChooseWifiOptionsV2ViewModel
import com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel.ChooseWifiOptionsV2ViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class ChooseWifiOptionsActivityV2: Hilt_ChooseWifiOptionsActivityV2() {

    companion object {
        private val logger = LoggerFactory.getLogger(ChooseWifiOptionsActivityV2::class.java)

        const val CHOOSE_WI_OPTIONS_IDENTIFIER = "Choose_wifi_options"
        /**
         * Result codes passed to setResult so the launching screen can tell which path the user
         * took.
         */
        const val SETUP_INTEGRATED_WIFI = 1001
        const val START_NEW_BRIDGE_SETUP = 1002
        const val START_EXISTING_BRIDGE_SETUP = 1003
        const val FINISH_PAGE = 1004

        /**
         * Keys for the extras returned with START_EXISTING_BRIDGE_SETUP when a bridge is selected.
         */
        const val BRIDGE_SERIALNUMBER = "ChooseWifiOptionActivity:bridgeSerialNumber"
        const val BRIDGE_ID = "ChooseWifiOptionActivity:bridgeID"

        /**
         * The extra key used here must match the one onCreate reads, or the activity will see no
         * lock id and finish.
         */
        fun createInstance(context: Context, lockId: String): Intent {
            return Intent(context, ChooseWifiOptionsActivityV2::class.java).putExtra("com.brabefen.lock_extras_key", lockId)
        }
    }

    /**
     * The view model is created lazily, so the creation callback reads lockId only at first
     * access; if that access happens before onCreate sets lockId, the factory receives null.
     */
    val viewModel: ChooseWifiOptionsV2ViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<ChooseWifiOptionsV2ViewModelFactory> { factory ->
                // Pass the lockId as a parameter to the ViewModel's creation callback
                factory.create(lockId)
            }
        }
    )

    private lateinit var navController: NavController
    var lockId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityChooseWifiOptionsV2Binding.inflate(layoutInflater)
        binding.wifiSetupHeaderToolbar.setNavigationOnClickListener { onToolbarBackClicked(it) }
        setContentView(binding.root)
        // This throws if the container fragment is missing or is not a NavHostFragment.
        navController = (supportFragmentManager.findFragmentById(R.id.fragment_container_nav_host) as NavHostFragment).navController

        //get lock id from intent
        intent.extras?.let {
            // If the intent has no extras at all, this whole block is skipped, so no observer is
            // attached and the activity stays open.
            lockId = it.getString("com.brabefen.lock_extras_key", null)
            // An empty string is treated the same as a missing id.
            if (lockId.isNullOrEmpty()) {
                logger.error("lock id is null")
                finish()
            } else {
                // This first read of viewModel creates it with the lockId just assigned, and the
                // observer is bound to this activity's lifecycle.
                viewModel.viewStateLiveData.observe(this) { viewState ->
                    when (viewState) {
                        is ChooseWifiOptionsV2ViewModel.ViewState.API_SUCCESS -> {
                            //shows the list of available wifi options
                            navigateToWifiOptions(viewState.chooseWifiOptionsModel)
                        }
                        is ChooseWifiOptionsV2ViewModel.ViewState.API_FAILED -> {
                            logger.error("Error fetching data from ChooseOptionsModel due to ${viewState.error}")
                        }
                        is ChooseWifiOptionsV2ViewModel.ViewState.New_Connect_Clicked -> {
                            setResult(START_NEW_BRIDGE_SETUP)
                            finish()
                        }
                        is ChooseWifiOptionsV2ViewModel.ViewState.New_YALE_MODULE_CLICKED -> {
                            setResult(SETUP_INTEGRATED_WIFI)
                            finish()
                        }
                        is ChooseWifiOptionsV2ViewModel.ViewState.Existing_Bridge_Clicked -> {
                            // The action is declared from the options fragment, so that fragment
                            // has to be the current destination, which the graph set on
                            // API_SUCCESS provides.
                            navigateToExistBridgeList(viewState.chooseWifiOptionsModel)
                        }
                        is ChooseWifiOptionsV2ViewModel.ViewState.ERROR_LOCK_ID_NULL -> {
                            logger.error("The Lock id is null in something is wrong ")
                            finish()
                        }
                        is ChooseWifiOptionsV2ViewModel.ViewState.Bridge_Selected -> {
                            // The caller gets both the serial and the id of the chosen bridge
                            // under BRIDGE_SERIALNUMBER and BRIDGE_ID.
                            setResult(START_EXISTING_BRIDGE_SETUP, Intent()
                                .putExtra(BRIDGE_SERIALNUMBER, viewState.bridge.serial)
                                .putExtra(BRIDGE_ID, viewState.bridge.id))
                            finish()
                        }
                    }
                }
            }
        }
    }

    // NAVIGATION
    private fun navigateToWifiOptions(chooseWifiOptionsDataModel: ChooseWifiOptionsModel) {
        val args = ChooseWifiOptionFragmentV2Args.Builder(chooseWifiOptionsDataModel, lockId).build()
        // setGraph replaces any current graph and opens its start destination with these
        // arguments, so each new API_SUCCESS resets the back stack.
        navController.setGraph(R.navigation.nav_choose_wifi_options_v2, args.toBundle())
    }

    private fun navigateToExistBridgeList(chooseWifiOptionsDataModel: ChooseWifiOptionsModel) {
        val directions = ChooseWifiOptionFragmentV2Directions.actionChooseWifiSetupBridgeToChooseExistBridgeList(chooseWifiOptionsDataModel, lockId)
        navController.navigate(directions)
    }

    // EVENT ACTIONS
    private fun onToolbarBackClicked(view: View) {
        onPerformBackPress()
    }
}
