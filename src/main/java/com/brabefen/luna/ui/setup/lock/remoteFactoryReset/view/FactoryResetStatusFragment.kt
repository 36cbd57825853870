/*
 * Shows the status of a remote factory reset request for a lock and reacts to each state the
 * status view model emits. The status response arrives in navigation args and seeds the
 * fragment-scoped view model. Its serial number drives a device resource lookup that fills the
 * lock image. Button taps go to the status view model, whose activeView LiveData comes back
 * through renderViewState. That method redraws the pending or denied text, hands an approved reset
 * or an exit to the activity-scoped view model, or opens a link. The binding is built in
 * onCreateView before any observer starts in onViewCreated.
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
import com.brabefen.luna.databinding.FragmentRemoteFactoryResetStatusBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.orchestra.util.DateTimeUtil
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.FactoryResetStatusResponse
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.FactoryResetStatusViewModel
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.FactoryResetStatusViewModelFactory
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.RemoteFactoryResetViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Fragment to display the factory reset status for a lock.
 */
@AndroidEntryPoint
class FactoryResetStatusFragment: Hilt_FactoryResetStatusFragment() {
    /**
     * Assigned in onCreateView, so any code touching it must run after the view exists or it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentRemoteFactoryResetStatusBinding

    private val args by navArgs<FactoryResetStatusFragmentArgs>()

    /**
     * Scoped to the host activity, so actions sent here reach the shared flow state rather than
     * this fragment alone.
     */
    private val activityViewModel: RemoteFactoryResetViewModel by activityViewModels()

    /**
     * The factory receives the status from the navigation args, so the view model starts from the
     * same response the fragment was opened with.
     */
    private val viewModel: FactoryResetStatusViewModel by viewModels {
        val args = this.args
        FactoryResetStatusViewModelFactory(args.remoteFactoryResetStatus)
    }

    /**
     * Creation extras carry a callback that builds this view model through the injected factory's
     * create().
     */
    private val resourceViewModel: DeviceResourceViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory ->
                factory.create()
            }
        }
    )

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    /**
     * Get resource details for the serial number.
     */
    private fun observeDeviceResource(serialNumber: String) {
        // Observing with viewLifecycleOwner stops the callback when the view is destroyed, so the
        // binding is never touched after that.
        resourceViewModel.getResourceBySerial(serialNumber).observe(viewLifecycleOwner) { result ->
            loadLockImage(result)
        }
    }

    private fun loadLockImage(result: ViewModelResult<Any?>) {
        // Results that are neither success nor failure leave the current image unchanged.
        if(result is ViewModelResult.Success<*>) {
            // The cast assumes a success always carries a DeviceResourcesResponse; any other value
            // throws ClassCastException.
            val response = result.value as DeviceResourcesResponse
            val imgUrl = response.mainImageUrls?.productImage
            Glide.with(this)
                .load(imgUrl)
                .placeholder(R.drawable.fake_product)
                .into(binding.lockImage)
        } else if (result is ViewModelResult.Failure) {
            binding.lockImage.setImageResource(R.drawable.fake_product)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentRemoteFactoryResetStatusBinding.inflate(
            layoutInflater,
            container,
            false
        ).apply {
            // Both listeners only notify the view model; the visible effect arrives later through
            // activeView.
            learnMoreButton.setOnClickListener{onLearnMoreClick(it)}
            exit.setOnClickListener{onExitClick(it)}
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeDeviceResource(args.remoteFactoryResetStatus.serialNumber)

        // Every emission is passed on, and onActiveViewChanged drops anything that is not a
        // success.
        viewModel.activeView.observe(viewLifecycleOwner) { result ->
            onActiveViewChanged(result)
        }
    }

    private fun onLearnMoreClick(v: View?) {
        viewModel.learnMore()
    }

    private fun onExitClick(v: View?) {
        viewModel.exit()
    }

    private fun onActiveViewChanged(result: ViewModelResult<Any?>) {
        when(result) {
            is ViewModelResult.Success<*> -> {
                // The cast assumes the success value is always a CurrentViewState.
                val viewState = result.value as FactoryResetStatusViewModel.CurrentViewState
                renderViewState(viewState)
            }
            else -> { }
        }
    }


    /**
     * Pending and denied only change views, while approved, learn more and exit cause side effects
     * and leave the layout as it is.
     */
    private fun renderViewState(vs: FactoryResetStatusViewModel.CurrentViewState) {
        // show pending state
        if(vs is FactoryResetStatusViewModel.CurrentViewState.PendingState) {
            binding.apply {
                // Set visible here because the denied branch sets these views to GONE.
                dateLastRequested.visibility = View.VISIBLE
                statusBodyBottomContent.visibility = View.VISIBLE

                statusBodyTopContent.text =
                    getString(R.string.reset_pending_status_top_body)

                // Joda parse throws IllegalArgumentException on a malformed date string; the
                // parsed time is shifted to the device zone before being formatted as a short date
                // and a local time.
                val req = DateTime.parse(vs.date).withZone(DateTimeZone.getDefault())
                dateLastRequested.text = getString(
                    R.string.remote_factory_reset_status_date,
                    DateTimeUtil.getShortDate(req),
                    DateTimeUtil.getLocalShortTime(requireContext(), req)
                )

                statusBodyBottomContent.text = getString(R.string.reset_status_pending_bottom_body)
            }
        } else if (vs == FactoryResetStatusViewModel.CurrentViewState.DeniedState) { // show denied state
            binding.apply {
                dateLastRequested.visibility = View.GONE
                statusBodyBottomContent.visibility = View.GONE
                // In the denied state the exit button is hidden too.
                exit.visibility = View.GONE

                statusBodyTopContent.text = getString(R.string.reset_denied_status_top_body)
            }
        } else if (vs is FactoryResetStatusViewModel.CurrentViewState.ApprovedState) { // reset lock if approved
            // Sends the serial number carried by the approved state, with null as the second
            // argument.
            activityViewModel.verifyAction(
                RemoteFactoryResetStates.SendResetRequest(vs.sn, null)
            )
        } else if (vs is FactoryResetStatusViewModel.CurrentViewState.LearnMore) { // open the learn more link
            brandedUrlCreator.getBrandedIntent(vs.learnMoreLink)
                .also {
                    startActivity(it)
                }
        } else if (vs == FactoryResetStatusViewModel.CurrentViewState.Exit) { // exit and restart
            activityViewModel.verifyAction(RemoteFactoryResetStates.FinishAndRestartSetup)
        }
    }

    companion object {

        @JvmStatic
        fun newIntent(data: FactoryResetStatusResponse): FactoryResetStatusFragment {
            // Builds the same argument bundle that navigation would supply, so navArgs can read it
            // from the fragment's arguments.
            val args = FactoryResetStatusFragmentArgs.Builder(data)
                .build()
                .toBundle()
            return FactoryResetStatusFragment().apply {
                arguments = args
            }
        }
    }

}
