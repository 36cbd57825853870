/*
 * Shows the provisioning step of bridge setup: the user is told how to put the bridge into
 * provisioning mode and taps continue to move on. The host activity must implement
 * OnBridgeSetupProvisioningListener, and the continue tap sends it a BridgeSetupProvision step
 * built from the navigation args' setup type. Once the view exists, the fragment observes the
 * activity-scoped view model's image resource and picks the background image, product image
 * visibility and title from the kind of resource.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.databinding.FragmentBridgeSetupProvisioningBinding
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupStep
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel.DeviceImageResource
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class BridgeSetupProvisioningFragment: Hilt_BridgeSetupProvisioningFragment() {

    /**
     * Scoped to the host activity, so the image resource observed here is the same instance the
     * other setup fragments see.
     */
    private val viewModel: BridgeSetupActivityViewModel
            by activityViewModels<BridgeSetupActivityViewModel>()

    private val navArgs: BridgeSetupInstallInstructionFragmentArgs
            by navArgs<BridgeSetupInstallInstructionFragmentArgs>()

    /**
     * Assigned in onCreateView; bindDeviceImage relies on it, which holds because observation only
     * starts in onViewCreated.
     */
    private lateinit var mViewBinding: FragmentBridgeSetupProvisioningBinding

    /**
     * Non-null only between onAttach and onDetach, so a click outside that window does nothing.
     */
    private var listener: OnBridgeSetupProvisioningListener? = null

    companion object {
        private val logger = LoggerFactory.getLogger(BridgeSetupProvisioningFragment::class.java.simpleName)
    }

    // Listener
    interface OnBridgeSetupProvisioningListener {
        fun bridgeSetupProvisioningReceived(currentStep: BridgeSetupStep)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time, so the fragment can only be hosted by an activity that
        // handles the provisioning callback.
        if (context is OnBridgeSetupProvisioningListener) {
            listener = context
        } else {
            throw IllegalStateException(
                "Context " + context + " does not implement interface " +
                        OnBridgeSetupProvisioningListener::class.simpleName
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val root: ConstraintLayout = FragmentBridgeSetupProvisioningBinding.inflate(inflater, container, false).root
        // Binds to the same root that is returned, so every later view lookup targets the
        // displayed hierarchy.
        mViewBinding = FragmentBridgeSetupProvisioningBinding.bind(root)

        mViewBinding.bridgeProvisioningContinue.setOnClickListener {
            // The step carries the setup type from the navigation args, so the host learns which
            // bridge flow is being provisioned.
            listener?.bridgeSetupProvisioningReceived(
                BridgeSetupStep.BridgeSetupProvision(navArgs.bridgeSetupType)
            )
        }

        return root
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the host reference so the detached fragment does not keep the activity.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so results arrive only while the view and its binding are
        // live.
        viewModel.imageResource.observe(viewLifecycleOwner) { viewModelState ->
            when(viewModelState) {
                is ViewModelResult.Success -> {
                    bindDeviceImage(viewModelState.value)
                }
                is ViewModelResult.Failure -> {
                    logger.error("bridge set up get install instruction resource fail: ${viewModelState.error.message}")
                }
                is ViewModelResult.Processing -> {}
            }
        }
    }

    private fun bindDeviceImage(deviceResource: DeviceImageResource) {
        // For example, a RemoteResource on a Cancri bridge sets the outlet image, hides the
        // product image and sets the title only if the content is non-null.
        when(deviceResource) {
            is DeviceImageResource.VenusResource -> {
                mViewBinding.bridgeSetupProvisioningBackgroundImage.setImageResource(R.drawable.connect_and_outlet)
                mViewBinding.bridgeSetUpProvisioningTitle.setText(getString(R.string.VENUS_SETUP_press_button_content))
            }
            is DeviceImageResource.RemoteResource -> {
                val bridgeType = navArgs.bridgeSetupType.bridgeType
                // A remote resource whose bridge type is neither Coronado nor Cancri leaves the
                // image and title unchanged.
                if (BridgeType.isCoronado(bridgeType)) {
                    mViewBinding.bridgeSetupProvisioningBackgroundImage.setImageResource(R.drawable.coronado_provision_image)
                    // A null content keeps whatever title the layout already shows.
                    deviceResource.installInstructionContent?.let {
                        mViewBinding.bridgeSetUpProvisioningTitle.setText(it)
                    }
                } else if (BridgeType.isCancri(bridgeType)) {
                    mViewBinding.bridgeSetupProvisioningBackgroundImage.setImageResource(R.drawable.connectx_outlet)
                    // Only this branch changes the product image visibility; no branch makes it
                    // visible again.
                    mViewBinding.bridgeSetupProvisioningProductImage.visibility = View.GONE
                    deviceResource.installInstructionContent?.let {
                        mViewBinding.bridgeSetUpProvisioningTitle.setText(it)
                    }
                }
            }
            is DeviceImageResource.LocalResource -> {
                // Local resources carry their own drawable and text ids, so no bridge type check
                // is needed.
                mViewBinding.bridgeSetupProvisioningBackgroundImage.setImageResource(deviceResource.backgroundImage)
                mViewBinding.bridgeSetUpProvisioningTitle.setText(deviceResource.installInstructionContent)
            }
        }
    }
}
