/*
 * Shows a help screen during bridge setup and passes the user on to the provisioning step. The
 * host context must implement OnBridgeSetupGetHelpListener. After the view is created, the
 * fragment observes the image resource in the activity-scoped view model. On success it fills the
 * images and help text, choosing how by the bridge type in the navigation args. The continue
 * button builds a provision step from those same args and hands it to the host through the
 * listener.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.databinding.FragmentBridgeSetupGetHelpBinding
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupStep
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class BridgeSetupGetHelpFragment : Hilt_BridgeSetupGetHelpFragment() {

    // Binding
    lateinit var mViewBinding: FragmentBridgeSetupGetHelpBinding

    // Activity view model
    @get:JvmName("activityViewModelLazy")
    private val activityViewModel by activityViewModels<BridgeSetupActivityViewModel>()

    // Args
    private val args by navArgs<BridgeSetupIntroFragmentArgs>()

    // Listener
    private var listener: OnBridgeSetupGetHelpListener? = null

    /**
     * Stores the host as the listener before any view exists, so clicks can always reach it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnBridgeSetupGetHelpListener) {
            listener = context
        } else {
            // Fails fast when attached to a host that does not implement the listener, so a
            // missing callback shows up at attach time.
            throw IllegalStateException("Context $context does not implement interface ${OnBridgeSetupGetHelpListener::class.simpleName}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = FragmentBridgeSetupGetHelpBinding.inflate(inflater, container, false)
        // The lateinit binding is assigned here, before onViewCreated starts observing, because
        // showDeviceImage reads it on the first emitted value.
        mViewBinding = FragmentBridgeSetupGetHelpBinding.bind(view.root)
        mViewBinding.bridgeGetHelpContinue.setOnClickListener { onContinueClicked(it) }
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // binding is not touched after that.
        getActivityViewModel().imageResource.observe(viewLifecycleOwner) {
            when (it) {
                is ViewModelResult.Success -> {
                    showDeviceImage(it.value)
                }

                is ViewModelResult.Failure -> {
                    // A failed load only gets logged; the screen keeps its layout defaults.
                    logger.error("bridge set up get install instruction resource fail: ${it.error.message}")
                }

                is ViewModelResult.Processing -> {

                }
            }
        }
    }

    // UI updates
    private fun showDeviceImage(deviceResource: BridgeSetupActivityViewModel.DeviceImageResource) {
        // Only RemoteResource updates the UI; any other resource subtype just gets logged.
        when (deviceResource) {
            is BridgeSetupActivityViewModel.DeviceImageResource.RemoteResource -> {
                // The bridge type comes from the navigation args, not from the resource
                val bridgeType = args.bridgeSetupType.bridgeType
                // If the bridge type is neither Coronado nor Cancri, no branch runs and the view
                // stays unchanged.
                when {
                    BridgeType.isCoronado(bridgeType) -> {
                        // Coronado uses a bundled drawable and ignores the remote images; it takes
                        // only the help text from the resource.
                        mViewBinding.bridgeSetupGetHelpBackgroundImage.setImageResource(R.drawable.coronado_provision_image)
                        mViewBinding.bridgeSetUpGetHelpContent.text = deviceResource.getHelpContent
                    }
                    BridgeType.isCancri(bridgeType) -> {
                        // Glide loads both remote images as bitmaps, each scoped to its target
                        // view.
                        Glide.with(mViewBinding.bridgeSetupGetHelpBackgroundImage).asBitmap().load(
                            deviceResource.backgroundImage
                        ).into(mViewBinding.bridgeSetupGetHelpBackgroundImage)
                        Glide.with(mViewBinding.bridgeSetupGetHelpProductImage).asBitmap().load(
                            deviceResource.productImage
                        ).into(mViewBinding.bridgeSetupGetHelpProductImage)
                        mViewBinding.bridgeSetUpGetHelpContent.text = deviceResource.getHelpContent
                    }
                }
            }
            else -> logger.debug("Only the coronado no device error has added the 'GET HELP' button.")
        }
    }

    // Button press
    private fun onContinueClicked(view: View) {
        // The safe call makes the click a no-op when no listener is set.
        listener?.bridgeSetupGetHelpReceived(currentStep = BridgeSetupStep.BridgeSetupProvision(args.bridgeSetupType))
    }

    // ViewModel utils
    private fun getActivityViewModel(): BridgeSetupActivityViewModel = activityViewModel

    // Listener
    interface OnBridgeSetupGetHelpListener {
        fun bridgeSetupGetHelpReceived(currentStep: BridgeSetupStep)
    }

    companion object {
        /**
         * The logger is named after the class's simple name and shared by all instances.
         */
        val logger = LoggerFactory.getLogger(BridgeSetupGetHelpFragment::class.java.simpleName)
    }
}
