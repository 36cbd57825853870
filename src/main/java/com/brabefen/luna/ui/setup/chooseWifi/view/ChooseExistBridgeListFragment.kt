/*
 * Lists the user's existing bridges from a view model shared with the activity and drives the
 * continue button from a pre-selected bridge. A tap on a list item arrives through
 * ChooseExistBridgeListener and is sent to setPreSelectedBridge. The view model's
 * preSelectedBridge result then reaches showPreSelectedBridge, which enables continue and binds it
 * to that bridge. Pressing continue passes the bridge to selectedBridgeResult. Because the view
 * model outlives this view, onDestroyView clears the pre-selection.
 */
package com.brabefen.luna.ui.setup.chooseWifi.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brabefen.luna.databinding.FragmentChooseExistBridgeListBinding
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.ui.setup.chooseWifi.model.ChooseBridgeAdapter
import com.brabefen.luna.ui.setup.chooseWifi.model.ChooseExistBridgeListener
import com.brabefen.luna.ui.setup.chooseWifi.viewmodel.ChooseWifiOptionViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class ChooseExistBridgeListFragment : Hilt_ChooseExistBridgeListFragment(), ChooseExistBridgeListener {
    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(ChooseExistBridgeListFragment::class.java.simpleName)
    }

    private lateinit var mViewBinding: FragmentChooseExistBridgeListBinding
    /**
     * The adapter belongs to the fragment instance, not to the view, and is attached to each newly
     * inflated recycler view.
     */
    private val bridgeAdapter: ChooseBridgeAdapter = ChooseBridgeAdapter(this)
    /**
     * This is scoped to the activity, so values set here are still there after this fragment's
     * view is destroyed.
     */
    private val viewModel: ChooseWifiOptionViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // mViewBinding is assigned here so that it exists before the observers registered in
        // onViewCreated can call showPreSelectedBridge.
        return FragmentChooseExistBridgeListBinding.inflate(inflater, container, false).run {
            mViewBinding = FragmentChooseExistBridgeListBinding.bind(root)
            mViewBinding.connectToExistBridgeRecyclerview.adapter = bridgeAdapter
            root
        }
    }

    override fun onDestroyView() {
        // This clears the shared pre-selection so that a later view of this screen does not
        // inherit the bridge chosen here.
        viewModel.setPreSelectedBridge(null)
        super.onDestroyView()
    }

    override fun onItemClicked(bridge: Bridge) {
        viewModel.setPreSelectedBridge(bridge)
    }

    private fun onContinueClicked(selectItem: Bridge) {
        viewModel.selectedBridgeResult(selectItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to the view lifecycle, so they stop delivering results when the
        // view is destroyed.
        viewModel.viewSetupWiFiOption.observe(viewLifecycleOwner) { onBridgeListResult(it) }
        viewModel.preSelectedBridge.observe(viewLifecycleOwner) { onPreSelectResult(it) }
    }

    private fun onBridgeListResult(result: ViewModelResult<*>) {
        when (result) {
            is ViewModelResult.Processing -> LOG.info("choose exist bridge processing")
            is ViewModelResult.Success -> {
                // Only the ChooseWifiProperty state refreshes the list. Any other success value is
                // just logged.
                when (result.value) {
                    is ChooseWifiOptionViewModel.ViewState.ChooseWifiProperty -> {
                        val value: ChooseWifiOptionViewModel.ViewState.ChooseWifiProperty =
                            result.value
                        // This hands the adapter the whole bridge list from the state.
                        bridgeAdapter.updateSettingList(value.bridges)
                    }
                    else -> LOG.info("view model result type not support or used")
                }
            }
            is ViewModelResult.Failure -> {
                // On failure the list keeps whatever it showed before.
                LOG.error("get user bridge failure")
            }
        }
    }

    private fun onPreSelectResult(result: ViewModelResult<*>) {
        when (result) {
            is ViewModelResult.Processing -> LOG.info("get user selected bridge processing")
            is ViewModelResult.Success -> {
                when (result.value) {
                    is ChooseWifiOptionViewModel.ViewState.PreSelectBridge -> {
                        showPreSelectedBridge(result.value)
                    }
                    else -> LOG.info("view model result type not support or used")
                }
            }
            is ViewModelResult.Failure -> {
                LOG.error("get user selected bridge failure")
            }
        }
    }

    private fun showPreSelectedBridge(value: ChooseWifiOptionViewModel.ViewState.PreSelectBridge) {
        // If you tap bridge A and then bridge B, the second call replaces the click listener, so
        // continue submits B.
        value.bridge?.let { bridge ->
            mViewBinding.continueButton.isEnabled = true
            mViewBinding.continueButton.setOnClickListener { onContinueClicked(bridge) }
        } ?: run {
            // The listener from an earlier selection stays attached, but a disabled button does
            // not deliver clicks.
            mViewBinding.continueButton.isEnabled = false
        }
    }

}
