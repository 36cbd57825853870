/*
 * Runs the screen that asks to send a remote factory reset request for a lock. It builds its own
 * view model from the navigation argument, watches that model's view state, and passes the outcome
 * on to the reset view model it shares with its activity. Buttons are wired in onCreateView, and
 * onViewCreated starts observing. The initial state sets the body text and starts loading the
 * device image by serial number. Send hands the new state to the shared model, Learn More opens a
 * link, and any state failure becomes a general error.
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
import com.brabefen.luna.databinding.FragmentSendResetRequestBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.RemoteFactoryResetViewModel
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.SendResetRequestViewModel
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.SendResetRequestViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject

@AndroidEntryPoint
class SendResetRequestFragment : Hilt_SendResetRequestFragment() {

    private val navArgsLazy = navArgs<SendResetRequestFragmentArgs>()

    /**
     * The factory reads fragmentArgs only when the view model is first used, which happens in
     * onViewCreated, so the navigation argument must be present by then.
     */
    private val sendResetRequestViewModelLazy: SendResetRequestViewModel by viewModels(
        factoryProducer = {
            val args = fragmentArgs.remoteFactoryResetViewState
            SendResetRequestViewModelFactory(
                args,
            )
        },
    )

    private val fragmentArgs: SendResetRequestFragmentArgs
        get() = navArgsLazy.value

    /**
     * Scoped to the activity, so states passed through verifyAction reach the same instance as the
     * other steps hosted by that activity.
     */
    private val remoteFactoryResetViewModelLazy: RemoteFactoryResetViewModel by activityViewModels()

    private lateinit var binding: FragmentSendResetRequestBinding

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    private val sendResetRequestViewModel: SendResetRequestViewModel
        get() = sendResetRequestViewModelLazy

    private val remoteFactoryResetViewModel: RemoteFactoryResetViewModel
        get() = remoteFactoryResetViewModelLazy

    /**
     * Hilt builds this model through the callback added to the creation extras, which calls
     * factory.create() in place of a plain constructor.
     */
    private val deviceResourceViewModelLazy: DeviceResourceViewModel by viewModels<DeviceResourceViewModel>(
        extrasProducer = { defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory -> factory.create() } }
    )

    private val deviceResourceViewModel: DeviceResourceViewModel
        get() = deviceResourceViewModelLazy

    private fun observeResourceBySerial(serialNumber: String){
        // Each call adds a new observer tied to the view lifecycle, so every InitialProperty state
        // starts another observation of the resource lookup.
        deviceResourceViewModel.getResourceBySerial(serialNumber = serialNumber).observe(viewLifecycleOwner) {
            handleResponse(it)
        }
    }

    /**
     * Handling if we receive a failure or a successful load of the image
     */
    private fun handleResponse(
        viewModelResult: ViewModelResult<Any>
    ) {
        when (viewModelResult) {
            is ViewModelResult.Success -> {
                // The success payload here is expected to be a DeviceResourcesResponse.
                val response = viewModelResult.value as DeviceResourcesResponse
                showImage(response)
            }
            is ViewModelResult.Failure -> {
                showImageError()
            }
            is ViewModelResult.Processing -> {}
        }
    }

    /**
     * Is responsible for setting the image when we get a successful response
     */
    private fun showImage(deviceResourcesResponse: DeviceResourcesResponse) {
            // The product image URL may be null, either at mainImageUrls or at productImage. The
            // placeholder drawable is shown while Glide loads into the binding's image view.
            Glide.with(this)
                .load(deviceResourcesResponse.mainImageUrls?.productImage)
                .placeholder(R.drawable.fake_product)
                .into(binding.factoryResetRequestLockImage)   }

    /**
     * Is responsible for showing a fake image when we get a failure response
     */
    private fun showImageError() {
        // On failure the same drawable used as the placeholder is shown, so the screen looks the
        // same whether the image fails or is still loading.
        binding.factoryResetRequestLockImage.setImageResource(R.drawable.fake_product)
    }

    private fun handleSendClick(view: View) {
        sendResetRequestViewModel.sendResetRequest()
    }

    private fun handleLearnMoreClick(view: View) {
        sendResetRequestViewModel.learnMore()
    }

    private fun handleActiveView(viewModelResult: ViewModelResult<Any?>) {
        when(viewModelResult) {
            is ViewModelResult.Success -> {
                val viewState = viewModelResult.value as SendResetRequestViewModel.CurrentViewState
                renderViewState(viewState)
            }
            is ViewModelResult.Failure -> {
                // A failed view state is not handled here. It goes to the activity-scoped model as
                // a general error.
                remoteFactoryResetViewModel.verifyAction(RemoteFactoryResetStates.GeneralErrorHandler)
            }
            is ViewModelResult.Processing -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The result of super is ignored. The binding's root is the view this method returns.
        super.onCreateView(inflater, container, savedInstanceState)
        // Passing false for attachToRoot leaves attaching the view to the fragment manager.
        binding = FragmentSendResetRequestBinding.inflate(layoutInflater, container, false)
        binding.continueButton.setOnClickListener { handleSendClick(it) }
        binding.learnMoreButton.setOnClickListener { handleLearnMoreClick(it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so rendering stops once the view is
        // destroyed and the binding is not touched after that.
        sendResetRequestViewModel.activeView.observe(viewLifecycleOwner) { handleActiveView(it) }
    }

    private fun renderViewState(viewState: SendResetRequestViewModel.CurrentViewState) {
        when(viewState) {
            is SendResetRequestViewModel.CurrentViewState.InitialProperty -> {
                binding.factoryResetRequestBody.text =
                    getString(R.string.lock_owner_other_send_request_body)
                // The body text is set at once, while the image arrives later through
                // handleResponse.
                observeResourceBySerial(serialNumber = viewState.serialNumber)
            }
            is SendResetRequestViewModel.CurrentViewState.SendResetRequest -> {
                this.remoteFactoryResetViewModel
                    .verifyAction(viewState.remoteFactoryResetViewStates)
            }
            is SendResetRequestViewModel.CurrentViewState.LearnMore -> {
                // brandedUrlCreator turns the link into an intent, and this fragment starts that
                // intent as an activity.
                startActivity(brandedUrlCreator.getBrandedIntent(viewState.learnMoreLink))
            }
        }
    }
}
