/*
 * Lists the locks a bridge can be paired with, lets the user pick one and hands the result to the
 * host activity as a BridgeSetupStep. Row taps go from the adapter to
 * BridgeSetupChooseLockViewModel, whose viewState drives the screen: Processing shows a spinner,
 * Success fills the list or enables the confirm button, and an empty list or a Failure sends back
 * a NO_LOCKS step. Device image data comes from the activity-scoped BridgeSetupActivityViewModel
 * and can reveal a learn-more button. The host must implement OnBridgeChooseLockListener, which
 * onAttach checks.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.databinding.FragmentBridgeSetupChooseLockBinding
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeErrorType
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockAdapter
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockListener
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupStep
import com.brabefen.luna.ui.setup.bridgeV2.model.InstallInstructionAction
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupChooseLockViewModel
import com.brabefen.luna.utils.theme.LunaThemed
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class BridgeSetupChooseLockFragment : Hilt_BridgeSetupChooseLockFragment(), BridgeSetupChooseLockListener {

    companion object {
        private val logger = LoggerFactory.getLogger(BridgeSetupChooseLockFragment::class.java.simpleName)
    }

    /**
     * Every step leaving this screen goes through bridgeChooseLockReceived: the no-locks error,
     * the chosen lock and the learn-more link.
     */
    interface OnBridgeChooseLockListener {
        fun bridgeChooseLockReceived(currentStep: BridgeSetupStep)
    }

    /**
     * Set in onAttach and cleared in onDetach, so calls use ?. and are dropped outside that
     * window.
     */
    private var listener: OnBridgeChooseLockListener? = null
    private val args: BridgeSetupChooseLockFragmentArgs by navArgs()
    private val viewModel: BridgeSetupChooseLockViewModel by viewModels()
    private lateinit var binding: FragmentBridgeSetupChooseLockBinding
    /**
     * Built once per fragment with the fragment as its listener, so row taps return through
     * onItemClicked; the same instance is reattached to each new RecyclerView in onCreateView.
     */
    private val adapter: BridgeSetupChooseLockAdapter = BridgeSetupChooseLockAdapter(this)
    /**
     * Scoped to the host activity, so its imageResource is shared with the activity rather than
     * owned by this fragment.
     */
    private val activityViewModel: BridgeSetupActivityViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throwing here fails fast when the host cannot receive steps, instead of silently losing
        // every result later.
        listener = if (context is OnBridgeChooseLockListener) {
            context
        } else {
            throw IllegalStateException("Context $context does not implement interface ${OnBridgeChooseLockListener::class.simpleName}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The kept binding comes from bind() on the inflated root, so it points at the same view
        // tree that is returned.
        val view = FragmentBridgeSetupChooseLockBinding.inflate(inflater, container, false).also {
            binding = FragmentBridgeSetupChooseLockBinding.bind(it.root)
        }.root

        val divider = LunaThemed.newListItemDivider(context = requireContext())

        // Inside run, a bare adapter means the RecyclerView's property, so the fragment's field
        // needs the qualified this.
        binding.chooseLockForBridgeRecycleView.run {
            addItemDecoration(divider)
            adapter = this@BridgeSetupChooseLockFragment.adapter
        }

        return view
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    /**
     * The outcome of the selection arrives later as a SelectLock state through viewState, not as a
     * return value.
     */
    override fun onItemClicked(item: BridgeSetupChooseLockBaseItem) {
        viewModel.getSelectLock(item = item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner ties the observer to the current view, so it stops
        // when the view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner) { result ->

            if (result is ViewModelResult.Processing) {
                // The subtitle is hidden here but Success does not show it again; only
                // showDeviceImage makes it visible.
                binding.chooseLockForBridgeRecycleView.visibility = View.GONE
                binding.chooseDeviceForBridgeTitle.visibility = View.GONE
                binding.chooseDeviceForBridgeSubtitle.visibility = View.GONE
                binding.chooseLockForBridgePositiveContainer.visibility = View.GONE
                binding.loadingProgress.visibility = View.VISIBLE

            } else if (result is ViewModelResult.Success) {
                binding.loadingProgress.visibility = View.GONE
                binding.chooseLockForBridgeRecycleView.visibility = View.VISIBLE
                binding.chooseDeviceForBridgeTitle.visibility = View.VISIBLE
                binding.chooseLockForBridgePositiveContainer.visibility = View.VISIBLE

                // An empty list reports the same NO_LOCKS step as a Failure, so the host handles
                // both alike.
                when (val successData = result.value) {

                    is BridgeSetupChooseLockViewModel.ViewState.NoAvailableLock -> listener?.bridgeChooseLockReceived(
                        BridgeSetupStep.BridgeSetupChooseLock(
                            args.bridgeSetupType,
                            BridgeErrorType.NO_LOCKS
                        )
                    )

                    is BridgeSetupChooseLockViewModel.ViewState.AvailableLocks -> {
                        // The device image is observed once the lock list or a selection state has arrived.
                        observeImageResource()
                        adapter.updateSettingList(successData.availableLocks)
                    }

                    is BridgeSetupChooseLockViewModel.ViewState.SelectLock -> {
                        // observeImageResource clears earlier observers first, so calling it on
                        // every state does not stack them.
                        observeImageResource()
                        binding.chooseLockForBridgePositiveButton.apply {
                            // Each SelectLock state replaces the click listener, so a click
                            // reports the lock id from the most recent state.
                            isEnabled = successData.selected
                            setOnClickListener { onSelectLockClicked(result, view = it) }
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }

            } else if (result is ViewModelResult.Failure) {
                logger.error("get available locks error ${result.error.message}")
                listener?.bridgeChooseLockReceived(
                    BridgeSetupStep.BridgeSetupChooseLock(
                        args.bridgeSetupType,
                        BridgeErrorType.NO_LOCKS
                    )
                )
            }
        }
    }

    private fun observeImageResource() {
        // Without this removal, each AvailableLocks or SelectLock emission would add another
        // observer and showDeviceImage would run once per observer.
        activityViewModel.imageResource.removeObservers(viewLifecycleOwner)
        activityViewModel.imageResource.observe(viewLifecycleOwner) { result ->
            if (result is ViewModelResult.Success) {
                showDeviceImage(result.value)
            } else if (result is ViewModelResult.Failure) {
                logger.error("bridge choose lock get image resource fail: ${result.error.message}")
            }
        }
    }

    private fun showDeviceImage(deviceResource: BridgeSetupActivityViewModel.DeviceImageResource) {
        // The learn-more views are shown only for a RemoteResource on a bridge type for which
        // isCancri is true and whose URL is non-null and not blank; in any other case they are
        // left unchanged.
        if (deviceResource is BridgeSetupActivityViewModel.DeviceImageResource.RemoteResource &&
            BridgeType.isCancri(args.bridgeSetupType.bridgeType)
        ) {
            deviceResource.learnMoreUrl?.let {
                if (it.isNotBlank()) {
                    binding.chooseDeviceForBridgeSubtitle.visibility = View.VISIBLE

                    binding.chooseLockForBridgeLearnMoreButton.apply {
                        visibility = View.VISIBLE
                        setOnClickListener { onLearnMoreClicked(deviceResource, it) }
                    }
                }
            }
        }
    }

    private fun onLearnMoreClicked(
        deviceResource: BridgeSetupActivityViewModel.DeviceImageResource,
        view: View
    ) {
        // The only caller passes a resource already checked as RemoteResource, so this cast holds
        // and lets learnMoreUrl be read below.
        deviceResource as BridgeSetupActivityViewModel.DeviceImageResource.RemoteResource

        // The URL is passed with OPEN_LINK, so opening the link is up to the host.
        listener?.bridgeChooseLockReceived(
            BridgeSetupStep.BridgeSetupInstallInstruction(
                args.bridgeSetupType,
                InstallInstructionAction.OPEN_LINK,
                deviceResource.learnMoreUrl
            )
        )
    }

    private fun onSelectLockClicked(
        result: ViewModelResult.Success<BridgeSetupChooseLockViewModel.ViewState>,
        view: View
    ) {
        // Called only from the SelectLock branch, so the cast matches the state that was captured
        // when the listener was set.
        val successData = result.value as BridgeSetupChooseLockViewModel.ViewState.SelectLock
        // updateLockId puts the chosen id into the setup type, and a null error marks this step as
        // a successful selection.
        listener?.bridgeChooseLockReceived(
            BridgeSetupStep.BridgeSetupChooseLock(
                args.bridgeSetupType.updateLockId(successData.selectLockId),
                null
            )
        )
    }
}
