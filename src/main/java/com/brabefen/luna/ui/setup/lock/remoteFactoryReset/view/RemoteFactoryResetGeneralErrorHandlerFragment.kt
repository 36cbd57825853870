package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentRemoteFactoryResetGeneralErrorHandlerBinding
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.RemoteFactoryResetViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shown when any step of the remote factory reset fails; the only way on is to leave and start the
 * device setup again.
 */
@AndroidEntryPoint
class RemoteFactoryResetGeneralErrorHandlerFragment : Hilt_RemoteFactoryResetGeneralErrorHandlerFragment() {

    /**
     * Shared with the activity, whose verifyAction moves the whole flow on.
     */
    private val remoteFactoryResetViewModel by activityViewModels<RemoteFactoryResetViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentRemoteFactoryResetGeneralErrorHandlerBinding.inflate(inflater, container, false)
        binding.factoryResetRequestBody.text = getString(R.string.all_something_went_wrong)
        binding.reStartDeviceSetup.text = getString(R.string.re_start_device_setup)
        binding.reStartDeviceSetup.setOnClickListener {
            remoteFactoryResetViewModel.verifyAction(RemoteFactoryResetStates.FinishAndRestartSetup)
        }
        return binding.root
    }
}
