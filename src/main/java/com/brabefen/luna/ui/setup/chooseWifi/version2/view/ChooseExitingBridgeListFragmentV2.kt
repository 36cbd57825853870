/*
 * Lists existing bridges taken from the navigation arguments and lets the user pick one to
 * continue with. onCreateView inflates the layout and keeps the continue button. It fills the list
 * through an adapter only when the arguments carry an options model; otherwise the list stays
 * empty. Tapping an item shows the button and sets its click to send that bridge id to the view
 * model.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.brabefen.luna.databinding.FragmentChooseExistBridgeListBinding
import com.brabefen.luna.ui.setup.chooseWifi.version2.model.ChooseExistingBridgeListenerV2
import com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel.ChooseWifiOptionsV2ViewModel
import com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel.ChooseWifiOptionsV2ViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class ChooseExitingBridgeListFragmentV2: Hilt_ChooseExitingBridgeListFragmentV2() , ChooseExistingBridgeListenerV2 {

    private lateinit var continueButton: TextView

    /**
     * The view model is scoped to the activity, so other fragments of the same activity share it.
     * It is created lazily on first access, and its factory reads lockId from this fragment's
     * arguments.
     */
    val viewModel by activityViewModels<ChooseWifiOptionsV2ViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<ChooseWifiOptionsV2ViewModelFactory> { factory ->
                factory.create(ChooseExitingBridgeListFragmentV2Args.fromBundle(requireArguments()).lockId)
            }
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = FragmentChooseExistBridgeListBinding.inflate(inflater)
        continueButton = binding.continueButton

        val args = ChooseExitingBridgeListFragmentV2Args.fromBundle(requireArguments())
        val chooseWifiModel = args.chooseWifiOptionsModel

        if(chooseWifiModel != null){
            val adapter = ChooseWifiExistingBridgeAdapter(requireContext(), chooseWifiModel.existingWifiOptions, this@ChooseExitingBridgeListFragmentV2)
            binding.connectToExistBridgeRecyclerview.adapter = adapter
        }

        return binding.root
    }

    /**
     * Each tap replaces the previous click listener, so only the last chosen id is sent.
     */
    override fun onItemClicked(bridgeId: String) {
        continueButton.visibility = View.VISIBLE
        continueButton.setOnClickListener {
            viewModel.chooseExistingBridgeClicked(bridgeId)
        }
    }
}
