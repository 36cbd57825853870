/*
 * Shows the Wi-Fi setup choices and sends each tap either to an activity-scoped view model or to
 * navigation. The view model's viewSetupWiFiOption result decides which rows appear: a Success
 * carrying ChooseWifiProperty shows or hides the built-in Wi-Fi row and the existing-bridge row,
 * and a Failure asks the view model to finish the page. The listeners for built-in Wi-Fi and new
 * bridge are set once in onCreateView. The existing-bridge listener is rebuilt on every render, so
 * it captures the latest flags.
 */
package com.brabefen.luna.ui.setup.chooseWifi.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentChooseWifiOptionBinding
import com.brabefen.luna.ui.setup.chooseWifi.model.ChooseWifiAction
import com.brabefen.luna.ui.setup.chooseWifi.viewmodel.ChooseWifiOptionViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class ChooseWifiOptionFragment : Hilt_ChooseWifiOptionFragment() {

    companion object {
        private val LOG = LoggerFactory.getLogger(ChooseWifiOptionFragment::class.java.simpleName)
    }

    private lateinit var mViewBinding: FragmentChooseWifiOptionBinding
    /**
     * activityViewModels shares one instance with the host activity, so actions sent here reach
     * whatever else in that activity observes it.
     */
    private val viewModel : ChooseWifiOptionViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = FragmentChooseWifiOptionBinding.inflate(inflater, container, false)
        // Binding the inflated root gives a second binding over the same views, so changes made
        // through mViewBinding affect the root that is returned.
        mViewBinding = FragmentChooseWifiOptionBinding.bind(view.root)
        
        mViewBinding.useBuiltInWifi.setOnClickListener {
            viewModel.chooseWifiNextAction(ChooseWifiAction.SETUP_INTEGRATED_WIFI)
        }
        mViewBinding.setUpNewBridge.setOnClickListener {
            viewModel.chooseWifiNextAction(ChooseWifiAction.START_BRIDGE_SETUP)
        }
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so results
        // do not reach a binding whose views are gone.
        viewModel.viewSetupWiFiOption.observe(viewLifecycleOwner) { result ->
            when(result) {
                is ViewModelResult.Processing -> {
                    LOG.info("choose wifi option processing")
                }
                is ViewModelResult.Success -> {
                    handleViewState(result.value)
                }
                is ViewModelResult.Failure -> {
                    LOG.error("get user bridge failure ${result.error}")
                    // A failed result renders nothing; it hands FINISH_PAGE back to the view
                    // model, which decides how to leave this page.
                    viewModel.chooseWifiNextAction(ChooseWifiAction.FINISH_PAGE)
                }
            }
        }
    }

    private fun handleViewState(type: ChooseWifiOptionViewModel.ViewState) {
        when(type) {
            is ChooseWifiOptionViewModel.ViewState.ChooseWifiProperty -> {
                this.renderChooseWifiProperty(type)
            }
            else -> {
                LOG.info("view model result type not support or used")
            }
        }
    }

    fun renderChooseWifiProperty(chooseWifiState : ChooseWifiOptionViewModel.ViewState.ChooseWifiProperty) {
        setIntegratedWifiVisibility(chooseWifiState.hasIntegratedWifi)
        setExistBridgeVisibility(chooseWifiState.showExistBridge, chooseWifiState.showExistBridgeAndHub)
    }

    /**
     * set integrated Wifi seen
     */
    fun setIntegratedWifiVisibility(hasIntegratedWifi: Boolean) {

        // GONE removes the divider and button from layout rather than leaving blank space.
        if(hasIntegratedWifi) {
            mViewBinding.useBuiltInWifiDivider.visibility = View.VISIBLE
            mViewBinding.useBuiltInWifi.visibility = View.VISIBLE
        } else {
            mViewBinding.useBuiltInWifiDivider.visibility = View.GONE
            mViewBinding.useBuiltInWifi.visibility = View.GONE
        }
    }

    /**
     * set exist bridge and hub seen
     */
    fun setExistBridgeVisibility(showExistBridge : Boolean, showExistBridgeAndHub: Boolean) {
        // The row is hidden only when both flags are false, and its listener is cleared. For
        // example, showExistBridge=false with showExistBridgeAndHub=true still shows the row, and
        // a tap sends START_EXIST_BRIDGE_AND_HUB.
        if(!showExistBridge && !showExistBridgeAndHub) {
            mViewBinding.connectToExistBridgeDivider.visibility = View.GONE
            mViewBinding.connectToExistBridge.visibility = View.GONE
            mViewBinding.connectToExistBridge.setOnClickListener(null)
        } else {
            mViewBinding.connectToExistBridgeDivider.visibility = View.VISIBLE
            mViewBinding.connectToExistBridge.visibility = View.VISIBLE
            mViewBinding.connectToExistBridge.setOnClickListener {
                // showExistBridge is checked first, so when both flags are true, a tap navigates
                // to the existing-bridge list.
                if(showExistBridge) {
                    // The controller is looked up by choose_wifi_option_host in the activity, so
                    // that host must be part of the activity's layout.
                    val navController = Navigation.findNavController(requireActivity(), R.id.choose_wifi_option_host)
                    navController.navigate(ChooseWifiOptionFragmentDirections.actionChooseWifiSetupBridgeToChooseExistBridgeList())
                } else if(showExistBridgeAndHub) {
                    viewModel.chooseWifiNextAction(ChooseWifiAction.START_EXIST_BRIDGE_AND_HUB)
                } else {
                    LOG.error("wrong state, showExistBridge is $showExistBridge, showExistBridgeAndHub is $showExistBridgeAndHub")
                }
            }
        }
    }
}
