/*
 * Shows the first screen of the bridge setup flow and reports when the user accepts it.
 * onCreateView inflates the layout and wires the button, then onViewCreated observes the
 * activity-scoped image resource. A Success result reveals the content views and hands its payload
 * to showDeviceImage, which picks remote, local or fixed artwork. The positive button sends a
 * BridgeSetupIntro step, built from the navigation argument, to the host activity; onAttach
 * requires the host to implement OnBridgeSetupIntroListener, and onDetach releases it.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentBridgeSetupIntroBinding
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupStep
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class BridgeSetupIntroFragment : Hilt_BridgeSetupIntroFragment() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(BridgeSetupIntroFragment::class.java.simpleName)
    }

    interface OnBridgeSetupIntroListener {
        fun bridgeSetupIntroReceived(currentStep: BridgeSetupStep)
    }

    /**
     * Assigned in onCreateView, and every other member reads it, so nothing may use it before the
     * view exists.
     */
    private lateinit var binding: FragmentBridgeSetupIntroBinding

    private val args: BridgeSetupIntroFragmentArgs by navArgs()

    /**
     * Scoped to the host activity, so all fragments of that activity that read it share one
     * instance.
     */
    private val viewModel: BridgeSetupActivityViewModel by activityViewModels()

    /**
     * Null before onAttach and after onDetach; the safe call in onPositiveClick drops a click made
     * at those times.
     */
    private var listener: OnBridgeSetupIntroListener? = null

    /**
     * Glide loads each string asynchronously as a bitmap, and each request is tied to the
     * lifecycle of the target view's owner.
     */
    private fun loadImages(backgroundImage: String, productImage: String) {
        Glide.with(binding.bridgeSetupIntroBackgroundImage)
            .asBitmap()
            .load(backgroundImage)
            .into(binding.bridgeSetupIntroBackgroundImage)

        Glide.with(binding.bridgeSetupIntroProductImage)
            .asBitmap()
            .load(productImage)
            .into(binding.bridgeSetupIntroProductImage)
    }

    private fun showDeviceImage(deviceResource: BridgeSetupActivityViewModel.DeviceImageResource) {
        when (deviceResource) {
            is BridgeSetupActivityViewModel.DeviceImageResource.RemoteResource -> {
                loadImages(deviceResource.backgroundImage, deviceResource.productImage)
            }
            is BridgeSetupActivityViewModel.DeviceImageResource.LocalResource -> {
                // Only the background is replaced here; the product image view keeps whatever it
                // already shows.
                binding.bridgeSetupIntroBackgroundImage.setImageResource(deviceResource.backgroundImage)
            }
            is BridgeSetupActivityViewModel.DeviceImageResource.VenusResource -> {
                binding.bridgeSetupIntroBackgroundImage.setImageResource(
                    R.drawable.connect_solo_image
                )
                // This runs after the Success branch has made the message visible, so hiding it
                // here is what takes effect for this variant.
                binding.bridgeSetupIntroTitle.text = getString(R.string.lets_setup_connect)
                binding.bridgeSetupIntroMessage.isGone = true
            }
        }
    }

    private fun onPositiveClick(view: View) {
        // Passes the setup type received through navigation so the host knows which flow the user
        // confirmed.
        listener?.bridgeSetupIntroReceived(
            BridgeSetupStep.BridgeSetupIntro(
                args.bridgeSetupType
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return FragmentBridgeSetupIntroBinding.inflate(inflater, container, false).apply {
            binding = FragmentBridgeSetupIntroBinding.bind(root)
            binding.bridgeSetupIntroPositive.setOnClickListener {
                onPositiveClick(it)
            }
        }.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws IllegalStateException with this message when the host does not implement the
        // listener, so a wrong host fails at attach time rather than on click.
        check(context is OnBridgeSetupIntroListener) {
            "Context $context does not implement interface ${OnBridgeSetupIntroListener::class.simpleName}"
        }
        listener = context
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner ends delivery when the view is destroyed, so the
        // binding is not updated after its views are gone.
        viewModel.imageResource.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ViewModelResult.Success -> {
                    binding.bridgeSetupIntroLoadingProgress.isGone = true
                    binding.bridgeSetupIntroProductImageFrame.isVisible = true
                    binding.bridgeSetupIntroTitle.isVisible = true
                    binding.bridgeSetupIntroMessage.isVisible = true
                    binding.bridgeSetupIntroPositive.isVisible = true

                    showDeviceImage(result.value)
                }
                is ViewModelResult.Failure -> {
                    // On failure the content views keep their current visibility and the progress
                    // indicator is not hidden; only a log entry is written.
                    logger.error("wifi set up intro get image resource fail: ${result.error.message}")
                }
                is ViewModelResult.Processing -> {}
            }
        }
    }

}
