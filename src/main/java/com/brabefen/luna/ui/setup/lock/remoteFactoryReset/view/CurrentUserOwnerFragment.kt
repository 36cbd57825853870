/*
 * Shows the screen where the current user is the lock's owner, within a remote factory reset flow.
 * The screen's own view model emits states through activeView. An initial state sets the request
 * text and loads a product image by serial number. A take-me-to-lock state, or a failed result, is
 * passed to an activity-scoped view model through verifyAction. The button only notifies the
 * screen's view model, and this fragment reacts to whatever state that view model then emits.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentCurrentUserOwnerBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.CurrentUserOwnerViewModel
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.CurrentUserOwnerViewModel.CurrentViewState
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.CurrentUserOwnerViewModelFactory
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.RemoteFactoryResetViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class CurrentUserOwnerFragment : Hilt_CurrentUserOwnerFragment() {

    lateinit var binding: FragmentCurrentUserOwnerBinding

    /**
     * Scoped to the host activity rather than this fragment, so it outlives this screen and is
     * shared with other fragments of the same activity.
     */
    val remoteFactoryResetViewModel: RemoteFactoryResetViewModel by activityViewModels()

    val args: CurrentUserOwnerFragmentArgs by navArgs()

    /**
     * The factory reads the navigation argument when the view model is first used, which is in
     * onViewCreated, so the argument must be in the fragment's arguments by then.
     */
    val currentUserOwnerViewModel: CurrentUserOwnerViewModel by viewModels {
        CurrentUserOwnerViewModelFactory(args.remoteFactoryResetViewState)
    }

    /**
     * Built through Hilt's creation callback, which hands the injected factory to this lambda so
     * it can create the view model.
     */
    private val deviceResourceViewModel: DeviceResourceViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> {
                factory -> factory.create()
            }
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentCurrentUserOwnerBinding.inflate(layoutInflater, container, false)

        binding.takeMeToLock.setOnClickListener {
            onTakeMeToLockClicked(it)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and never reach a
        // binding that no longer exists.
        currentUserOwnerViewModel.activeView.observe(viewLifecycleOwner) {
            onActiveViewResult(it)
        }
    }

    private fun onActiveViewResult(result: ViewModelResult<CurrentViewState>) {
        when(result) {
            is ViewModelResult.Success -> {
                renderViewState(result.value)
            }
            is ViewModelResult.Failure -> {
                // Failures are handed to the shared view model's general error handler, and
                // results of any other type are ignored.
                remoteFactoryResetViewModel.verifyAction(RemoteFactoryResetStates.GeneralErrorHandler)
            }
            else -> Unit
        }
    }

    fun observeResourceBySerial(serialNumber: String) {
        // This observer is also tied to the view lifecycle, and each emitted result updates the
        // image.
        deviceResourceViewModel.getResourceBySerial(serialNumber).observe(viewLifecycleOwner) {
            bindProductImage(it)
        }
    }

    fun renderViewState(viewState: CurrentViewState) {
        when (viewState) {
            is CurrentViewState.InitialProperty -> {
                binding.factoryResetRequestBody.text =
                    getString(R.string.lock_owner_self_send_reset_request_body)
                observeResourceBySerial(serialNumber = viewState.serialNumber)
            }
            is CurrentViewState.TakeMeToTheLock -> {
                remoteFactoryResetViewModel.verifyAction(viewState.remoteFactoryResetViewStates)
            }
            else -> Unit
        }
    }

    private fun onTakeMeToLockClicked(view: View) {
        // Clicking the button does not navigate directly from here.
        currentUserOwnerViewModel.takeMeToTheLock()
    }

    private fun bindProductImage(result: ViewModelResult<DeviceResourcesResponse>) {
        if(result is ViewModelResult.Success) {
            // The Glide request follows this fragment's lifecycle, and the placeholder is shown
            // while loading or when the image URL is null.
            Glide.with(this)
                .load(result.value.mainImageUrls?.productImage)
                .placeholder(R.drawable.fake_product)
                .into(binding.factoryResetRequestLockImage)
        } else if (result is ViewModelResult.Failure) {
            // A failure shows the same drawable as the placeholder.
            binding.factoryResetRequestLockImage.setImageResource(R.drawable.fake_product)
        }
    }
}
