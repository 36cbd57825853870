/*
 * Shows the Wi-Fi networks found by a scan during device setup, collects credentials for the
 * network the user picks and hands them to the host activity. The scan runs while the fragment is
 * started: onStart registers the view model's broadcast and starts a scan, and onStop unregisters
 * it. The view-state observer switches between a wait dialog, the network list and an error
 * layout. Tapping a list item opens a password prompt for secured networks, or uses an empty
 * password for open ones. It then runs the watchdog interception before calling the listener.
 * Every dialog shown is tracked so that onDestroyView can dismiss it.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupMetrics.WifiSetupMetricsV2
import com.brabefen.luna.databinding.FragmentWifiNetworkListBinding
import com.brabefen.luna.orchestra.util.recycler.ViewFactories
import com.brabefen.luna.orchestra.util.recycler.ViewFactory
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.setup.common.wifiProvision.model.WifiResultIdentifier
import com.brabefen.luna.ui.setup.common.wifiProvision.model.WifiScanResult
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.GetWifiCredentialViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.GetWifiCredentialViewModelFactory
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.WifiProvisionViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.wifiUtil.InterceptWifiWatchdogsUseCase
import com.brabefen.luna.ui.setup.common.wifiProvision.wifiUtil.WifiScanManagerDelegate
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.launch

/**
 * The type arguments tie the list to WifiResultIdentifier and WifiScanResult items, shown by
 * BaseListItemModelViewHolder and driven by GetWifiCredentialViewModel.
 */
@AndroidEntryPoint
class GetWifiCredentialFragment :
    Hilt_GetWifiCredentialFragment<WifiResultIdentifier, WifiScanResult, BaseListItemModelViewHolder<WifiResultIdentifier, WifiScanResult>, GetWifiCredentialViewModel>() {

    /**
     * The host activity must implement this interface, and onAttach enforces it.
     */
    interface OnWifiCredentialListener {
        fun onWifiCredentialsReceived(connectedDevice: ConnectedDevice, ssid: String, password: String)
    }

    /**
     * Set in onAttach and cleared in onDetach, so a callback that arrives after detach is skipped
     * by the safe call.
     */
    private var listener: OnWifiCredentialListener? = null
    /**
     * Scoped to the activity, so it is shared with the activity and other fragments; here it is
     * only used for logging.
     */
    private val provisionViewModel: WifiProvisionViewModel by activityViewModels()
    private val args: GetWifiCredentialFragmentArgs by navArgs()

    /**
     * Called like a function inside submitCredentials.
     */
    private val interceptWifiWatchdogs = InterceptWifiWatchdogsUseCase()

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewBinding: FragmentWifiNetworkListBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnWifiCredentialListener) {
            listener = context
        } else {
            // Failing at attach time surfaces a wrong host right away rather than when credentials
            // are submitted.
            throw IllegalStateException("The context $context does not implement the interface ${OnWifiCredentialListener::class.simpleName}")
        }
    }

    /**
     * Called from onStart and paired with unregisterBroadcast in onStop, so the receiver is
     * registered only while the fragment is started.
     */
    private fun registerAndScan() {
        viewModel.registerBroadCast()
        viewModel.startScan()
    }

    /**
     * Does not register again, because the receiver has been registered since onStart.
     */
    private fun retryScan() {
        scan()
    }

    private fun scan() {
        viewModel.startScan()
    }

    private fun unregisterBroadcast() {
        viewModel.unRegisterBroadCast()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val root: ConstraintLayout = FragmentWifiNetworkListBinding.inflate(inflater, container, false).root
        mViewBinding = FragmentWifiNetworkListBinding.bind(root)
        // The try-again button sits in the error layout shown on scan failure.
        mViewBinding.wifiScanTryAgain.setOnClickListener {
            retryScan()
        }
        return root
    }

    /**
     * Holds the single progress dialog; dismissWaitDialog sets it to null, and after that every
     * show call through it does nothing until onViewCreated builds a new one.
     */
    private var waitDialog: MaterialDialog? = null
    /**
     * Every dialog shown here is added, including the wait dialog, so onDestroyView can dismiss
     * them all.
     */
    private val dialogs = hashSetOf<MaterialDialog>()

    private fun dismissWaitDialog() {
        waitDialog?.dismiss()
        waitDialog = null
    }

    override fun onCreateViewHolderFactory(): ViewHolderFactory<BaseListItemModelViewHolder<WifiResultIdentifier, WifiScanResult>> {
        return WifiScanResultViewHolderFactory()
    }

    override fun onCreateViewFactory(): ViewFactory {
        // View type 1 maps to the wifi_network layout, matching payload 1 in
        // onHandleUserActionResult.
        return ViewFactories.newViewHolderFactoryBuilder()
            .put(1, R.layout.wifi_network)
            .build()
    }

    private fun submitCredentials(device: ConnectedDevice, ssid: String, password: String) {
        // Run the watchdog interception first, then hand the credentials to the listener.
        viewLifecycleOwner.lifecycleScope.launch {
            // The coroutine belongs to the view lifecycle, so destroying the view cancels it.
            // Choosing the negative action leaves the screen through the back dispatcher.
            interceptWifiWatchdogs(
                this@GetWifiCredentialFragment,
                device = args.installDeviceType,
                negativeText = getString(R.string.au_wizard_cancel_setup),
                onNegative = {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                })
            listener?.onWifiCredentialsReceived(device, ssid, password)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs that the screen was reached, tagged with the device type from the navigation
        // arguments.
        provisionViewModel.sendKibanaLog(
            WifiSetupMetricsV2.WifiSetupLog.RequestNetworkCredential,
            args.installDeviceType.type
        )

        // An indeterminate progress dialog is shown at once and stays up until the first Success
        // or Failure state.
        waitDialog = MaterialDialog.Builder(requireActivity())
            .title(R.string.collecting_wifi_info)
            .content(R.string.this_will_take_just_few_minutes)
            .progress(true, 100)
            .progressIndeterminateStyle(true)
            .show()
            .apply {
                dialogs.add(this)
            }
        // Success shows the list and title and stops the swipe spinner. Failure shows the error
        // layout with a message chosen by tag, and a tag not matched below leaves the previous
        // text. Processing shows the wait dialog again only if it exists and is hidden.
        viewModel.viewState.observe(viewLifecycleOwner) { result ->
            when (result.viewState) {
                is ViewModelResult.Success -> {
                    dismissWaitDialog()
                    mViewBinding.wifiErrorLayout.visibility = View.GONE
                    mViewBinding.refreshWifiNetworks.visibility = View.VISIBLE
                    mViewBinding.wifiConfigTitle.visibility = View.VISIBLE
                    if (mViewBinding.refreshWifiNetworks.isRefreshing) {
                        mViewBinding.refreshWifiNetworks.isRefreshing = false
                    }
                }
                is ViewModelResult.Failure -> {
                    dismissWaitDialog()
                    mViewBinding.wifiErrorLayout.visibility = View.VISIBLE
                    mViewBinding.refreshWifiNetworks.visibility = View.GONE
                    mViewBinding.wifiConfigTitle.visibility = View.GONE
                    // For example, a LOCATION_DISABLED tag shows the location_disabled string.
                    if (result.viewState.tag == WifiScanManagerDelegate.WifiScanErrorType.LOCATION_DISABLED) {
                        mViewBinding.wifiErrorDescription.text = getString(R.string.location_disabled)
                    } else if (result.viewState.tag == WifiScanManagerDelegate.WifiScanErrorType.WIFI_DISABLED) {
                        mViewBinding.wifiErrorDescription.text = getString(R.string.wifi_disabled)
                    } else if (result.viewState.tag == WifiScanManagerDelegate.WifiScanErrorType.WIFI_SCAN_FAILED) {
                        mViewBinding.wifiErrorDescription.text = getString(R.string.wifi_scan_error)
                    }
                }
                is ViewModelResult.Processing -> {
                    if (waitDialog?.isShowing == false) {
                        waitDialog?.show()
                    }
                }
            }
        }

        // Swipe-to-refresh starts a new scan, and the spinner is cleared on the next Success
        // state.
        mViewBinding.refreshWifiNetworks.setOnRefreshListener {
            waitDialog?.show()
            scan()
        }
    }

    private fun handleNetworkSelected(data: WifiScanResult) {
        // Decides from the scan result's security type whether a password is needed.
        val isSecure = BrabeFenUtils.getScanResultSecurity(data.networkSecurityType)
        if (isSecure) {
            // alwaysCallInputCallback runs the callback on every edit, and the input does not
            // allow an empty value. A password is only submitted from the positive button, with
            // the text as entered.
            MaterialDialog.Builder(requireContext())
                .positiveText(R.string.all_action_done)
                .negativeText(R.string.cancel)
                .title(getString(R.string.enter_password))
                .alwaysCallInputCallback()
                .inputType(InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS))
                .input(
                    getString(R.string.sample_wifi_name),
                    null,
                    false,
                    { dialog, sequence ->
                        val minPasswordLength = 8
                        // With at least 8 characters the Done button is enabled: 7 characters
                        // leave it disabled, and 8 enable it.
                        dialog.getActionButton(DialogAction.POSITIVE).isEnabled =
                            sequence.length >= minPasswordLength
                    })
                .onNegative { _, _ -> dismissWaitDialog() }
                .onPositive { dialog, _ ->
                    dialog.inputEditText?.text?.toString()?.let { password ->
                        submitCredentials(
                            device = args.installDeviceType,
                            ssid = data.ssidName,
                            password = password
                        )
                    }
                }
                .show()
                .apply {
                    dialogs.add(this)
                }
        } else {
            // Open networks skip the prompt and submit an empty password.
            submitCredentials(
                device = args.installDeviceType,
                ssid = data.ssidName,
                password = ""
            )
        }
    }

    /**
     * Payload 1 is a tap on a network row; the cast throws ClassCastException if data is not a
     * WifiScanResult, and any other payload throws IllegalStateException.
     */
    override fun onHandleUserActionResult(payload: Int, data: Any?) {
        when (payload) {
            1 -> {
                handleNetworkSelected(data as WifiScanResult)
            }
            else -> {
                throw java.lang.IllegalStateException("Action not available")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        registerAndScan()
    }

    override fun onStop() {
        unregisterBroadcast()
        super.onStop()
    }

    /**
     * The device type from the navigation arguments is passed through the Hilt creation callback
     * to the factory. The viewModels delegate keeps the instance per fragment, so repeated calls
     * return the same view model.
     */
    override fun onCreateViewModel(savedInstanceState: Bundle?): GetWifiCredentialViewModel {
        val viewModel: GetWifiCredentialViewModel by viewModels(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<GetWifiCredentialViewModelFactory> { factory ->
                    factory.create(args.installDeviceType)
                }
            },
        )
        return viewModel
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Dismisses the wait dialog, then any tracked dialog still showing, before the view goes away.
     * Clearing the set drops references to dialogs tied to this view.
     */
    override fun onDestroyView() {
        dismissWaitDialog()
        dialogs.forEach {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        dialogs.clear()
        super.onDestroyView()
    }
}
