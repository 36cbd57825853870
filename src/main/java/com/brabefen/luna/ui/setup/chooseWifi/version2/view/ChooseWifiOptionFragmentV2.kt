/*
 * Builds the wifi option screen from navigation arguments. It reads the options model, asks the
 * activity-scoped view model for a display model, and gives both to ChooseWifiOptionsAdapter, with
 * the view model as its listener.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.brabefen.luna.databinding.FragmentChooseOptionsV2Binding
import com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel.ChooseWifiOptionsV2ViewModel
import com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel.ChooseWifiOptionsV2ViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class ChooseWifiOptionFragmentV2 : Hilt_ChooseWifiOptionFragmentV2() {

    /**
     * The view model is scoped to the activity and shared with its other fragments. The creation
     * callback runs only when no instance exists yet, so the lockId given by whichever fragment
     * creates it first is the one that sticks.
     */
    private val viewModel by activityViewModels<ChooseWifiOptionsV2ViewModel>(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<ChooseWifiOptionsV2ViewModelFactory> { factory ->
            factory.create(ChooseExitingBridgeListFragmentV2Args.fromBundle(requireArguments()).lockId)
        }
    })
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentChooseOptionsV2Binding.inflate(inflater)
        val args = ChooseWifiOptionFragmentV2Args.fromBundle(requireArguments())
        // Without an options model, the inflated layout is returned with no adapter, and the list
        // stays empty.
        val chooseWifiOptions = args.chooseWifiOptionsModel ?: return binding.root
        // The display model is derived each time the view is created, so it follows the arguments
        // of this fragment instance.
        val dataModel = viewModel.getChooseWifiOptionsDataModel(chooseWifiOptions)
        binding.apply {
            optionsRecyclerView.isVisible = true
            optionsRecyclerView.adapter =
                ChooseWifiOptionsAdapter(
                    requireContext(),
                    dataModel,
                    viewModel,
                    chooseWifiOptions,
                )
        }
        return binding.root
    }
}
