/*
 * Screen for the bridge registration step of setup, which reports each finished registration
 * outcome to its host activity as a BridgeSetupStep. In onViewCreated it gets a fragment-scoped
 * register view model, built by an assisted factory from the setup type in the navigation
 * arguments, and observes its view state. Success, already-registered, max-connections and failure
 * results become BridgeSetupRegister steps passed to the listener. At the same time it observes
 * the activity-shared image resource to show the device pictures. The listener lives only between
 * onAttach and onDetach, and the binding must exist before onViewCreated uses it.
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
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentBridgeSetupRegisterBinding
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeErrorType
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupStep
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupRegisterViewModel
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupRegisterViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class BridgeSetupRegisterFragment: Hilt_BridgeSetupRegisterFragment() {
    companion object {
        private val logger: Logger =
            LoggerFactory.getLogger(BridgeSetupRegisterFragment::class.java.simpleName)
    }

    /**
     * Read lazily from the fragment's arguments; bridgeSetupType is passed to the view model
     * factory and into every step this screen reports.
     */
    val navArgs: BridgeSetupScanDevicesFragmentArgs by navArgs()
    /**
     * Scoped to the host activity, so the image resource observed here is the same instance other
     * fragments of that activity see.
     */
    private val activityViewModel: BridgeSetupActivityViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewBinding: FragmentBridgeSetupRegisterBinding
    lateinit var bridgeSetupRegisterViewModel: BridgeSetupRegisterViewModel
    /**
     * Null before onAttach and after onDetach, so the safe calls below drop results that arrive
     * while detached.
     */
    var listener: OnBridgeSetupRegisterListener? = null

    /**
     * Each string is loaded as a bitmap straight into its view, and Glide.with(view) ties each
     * request to that view's lifecycle.
     */
    private fun loadImages(backgroundImage: String, productImage: String) {
        Glide.with(mViewBinding.bridgeSetupRegisterBackgroundImage)
            .asBitmap()
            .load(backgroundImage)
            .into(mViewBinding.bridgeSetupRegisterBackgroundImage)

        Glide.with(mViewBinding.bridgeSetupRegisterProductImage)
            .asBitmap()
            .load(productImage)
            .into(mViewBinding.bridgeSetupRegisterProductImage)
    }

    private fun showDeviceImage(deviceResource: BridgeSetupActivityViewModel.DeviceImageResource) {
        // A LocalResource leaves both image views as the layout defines them.
        when (deviceResource) {
            is BridgeSetupActivityViewModel.DeviceImageResource.VenusResource -> {
                mViewBinding.bridgeSetupRegisterBackgroundImage.setImageResource(R.color.bridge_background)
                mViewBinding.bridgeSetupRegisterProductImage.setImageResource(R.drawable.venus)
            }
            is BridgeSetupActivityViewModel.DeviceImageResource.RemoteResource -> {
                loadImages(deviceResource.backgroundImage, deviceResource.productImage)
            }
            is BridgeSetupActivityViewModel.DeviceImageResource.LocalResource -> {}
        }
    }

    /**
     * Only the success state carries a bridge id: the step gets the setup type updated with that
     * id and a null error, while the other two states keep the setup type unchanged and add an
     * error.
     */
    fun handleViewState(state: BridgeSetupRegisterViewModel.ViewState) {
        when(state) {
            is BridgeSetupRegisterViewModel.ViewState.RegisterBridgeSuccess -> {
                listener?.bridgeSetupRegisterReceived(
                    BridgeSetupStep.BridgeSetupRegister(navArgs.bridgeSetupType.updateBridgeId(state.bridgeId), null))
            }
            is BridgeSetupRegisterViewModel.ViewState.AlreadyRegisterBridge -> {
                listener?.bridgeSetupRegisterReceived(
                    BridgeSetupStep.BridgeSetupRegister(navArgs.bridgeSetupType, BridgeErrorType.ALREADY_REGISTER))
            }
            is BridgeSetupRegisterViewModel.ViewState.MaxBridgeConnections -> {
                listener?.bridgeSetupRegisterReceived(
                    BridgeSetupStep.BridgeSetupRegister(navArgs.bridgeSetupType, BridgeErrorType.MAX_BRIDGE_CONNECTIONS))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener interface, so attaching this fragment to
        // any other host fails immediately.
        if (context is OnBridgeSetupRegisterListener) {
            listener = context
        } else {
            throw IllegalStateException(
                "Context $context does not implement interface ${OnBridgeSetupRegisterListener::class.simpleName}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        val fragmentView = FragmentBridgeSetupRegisterBinding.inflate(inflater, container, false)
        mViewBinding = FragmentBridgeSetupRegisterBinding.bind(fragmentView.root)
        return mViewBinding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared here so no result is delivered to an activity this fragment has left.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is built by its assisted factory with the setup type from the navigation arguments
        bridgeSetupRegisterViewModel = viewModels<BridgeSetupRegisterViewModel>(ownerProducer = { this },
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<BridgeSetupRegisterViewModelFactory> { factory ->
                    factory.create(navArgs.bridgeSetupType)
                }
            }
        ).value

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed and avoids a
        // second observer if the view is recreated.
        bridgeSetupRegisterViewModel.viewState.observe(viewLifecycleOwner){
            when (it) {
                is ViewModelResult.Processing -> {
                    logger.debug("register bridge is processing")
                }
                is ViewModelResult.Success -> {
                    handleViewState(it.value)
                }
                is ViewModelResult.Failure -> {
                    logger.error("register bridge device error ${it.error.message}")
                    // Any failure, whatever its cause, is reported as REGISTER_ERROR with the
                    // unchanged setup type.
                    listener?.bridgeSetupRegisterReceived(BridgeSetupStep.BridgeSetupRegister(navArgs.bridgeSetupType, BridgeErrorType.REGISTER_ERROR))
                }
            }
        }

        // Processing and any other result fall to the empty else branch, so the images stay as
        // they are until a success arrives.
        activityViewModel.imageResource.observe(viewLifecycleOwner) {
            when (it) {
                is ViewModelResult.Success -> {
                    showDeviceImage(it.value)
                }
                is ViewModelResult.Failure -> {
                    logger.error("bridge set up get install instruction resource fail: ${it.error.message}")
                }
                else -> {}
            }
        }
    }

    /**
     * Implemented by the host activity, which receives every registration step this fragment
     * produces.
     */
    interface OnBridgeSetupRegisterListener {
        fun bridgeSetupRegisterReceived(currentStep: BridgeSetupStep)
    }
}
