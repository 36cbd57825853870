/*
 * Shows a prompt during bridge setup that asks for the Wi-Fi scanning permissions listed by
 * PermissionDelegate and reports the user's decision to the host activity. onAttach requires the
 * host to implement PermissionDecisionListener, and every decision leaves through notifyApproved
 * or notifyQuit as a BridgeSetupStep.CheckPermission built from the navigation arguments. When the
 * view is created, permissions already held are reported as approved at once; otherwise the prompt
 * text is bound and the device image from the shared activity view model is observed. The positive
 * button moves through a plain request, then a rationale dialog, then the app settings screen once
 * a denial has been judged permanent.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentDialogDoublepromptBinding
import com.brabefen.luna.ui.main.house.PermissionDelegate
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupStep
import com.brabefen.luna.ui.setup.bridgeV2.model.CheckPermissionAction
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

/**
 * Hilt injects this fragment; the view model below is scoped to the host activity rather than to
 * the fragment.
 */
@AndroidEntryPoint
class BridgePermissionFragment : Hilt_BridgePermissionFragment() {

    companion object {
        private val logger = LoggerFactory.getLogger(BridgePermissionFragment::class.java.simpleName)
        /**
         * Passed to requestPermissions and matched in onRequestPermissionsResult, so results
         * carrying any other code are ignored there.
         */
        const val BRIDGE_PERMISSION_RESULT_CODE = 11
    }

    private lateinit var binding: FragmentDialogDoublepromptBinding

    /**
     * Set only after a denial where no rationale is offered any more; once true, the positive
     * button opens app settings instead of requesting again. It is not saved in state, so a
     * recreated fragment starts at false.
     */
    private var permissionPermanentlyDenied: Boolean = false

    /**
     * Held between onAttach and onDetach; both notify methods do nothing while it is null.
     */
    private var permissionListener: PermissionDecisionListener? = null

    /**
     * Implemented by the host activity, which receives each decision as a CheckPermission step.
     */
    interface PermissionDecisionListener {
        fun permissionAction(currentStep: BridgeSetupStep)
    }

    /**
     * Shared with the host activity, so imageResource is the LiveData that the activity's view
     * model produces.
     */
    private val viewModel: BridgeSetupActivityViewModel by activityViewModels()

    /**
     * isEmbedded decides whether the header shows and, with bridgeSetupType, is copied into every
     * step sent to the listener.
     */
    private val args by navArgs<BridgePermissionFragmentArgs>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the listener makes attachment throw, so the listener is present for the
        // whole attachment.
        if (context is PermissionDecisionListener) {
            permissionListener = context
        } else {
            throw IllegalStateException("Context $context does not implement interface ${PermissionDecisionListener::class.simpleName}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both buttons are wired here, before onViewCreated, so they respond even if the image
        // never loads.
        binding = FragmentDialogDoublepromptBinding.inflate(layoutInflater, container, false)
        binding.doublepromptNegative.setOnClickListener { notifyQuit() }
        binding.doublepromptPositive.setOnClickListener { requestWifiPermissions() }
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        permissionListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With all permissions already granted, approval is sent immediately and the header text
        // and image observer are never set up.
        if (hasWifiPermissions()) {
            notifyApproved()
        } else {
            observeDeviceImage()
        }
    }

    private fun requestWifiPermissions() {
        // Nothing happens when the fragment has no arguments bundle. The flag is checked first
        // because shouldShowRationale is false both before the first request and after a permanent
        // denial, and only the flag tells these apart.
        arguments?.let {
            if (permissionPermanentlyDenied) {
                // permission permanently denied
                startActivity(BrabeFenUtils.getAppAndroidSettingsIntent())
            } else if (shouldShowRationale()) {
                // should show rationale
                MaterialDialog.Builder(requireActivity())
                        .title(getString(R.string.au_wizard_5_permission_title))
                        .content(R.string.bridge_permission_dialog_content)
                        .cancelable(false)
                        .positiveText(getString(R.string.all_ok))
                        .negativeText(getString(R.string.all_dialog_quit))
                        .onPositive { dialog, _ ->
                            requestPermissionsFor(PermissionDelegate.wifiScanningPermissions(requireActivity()).toTypedArray())
                            // The dialog cannot be cancelled, so it closes only through its
                            // buttons; the positive one starts the request and then dismisses.
                            dialog.dismiss()
                        }
                        .onNegative { _, _ ->
                        }
                        .show()
            } else {
                // no permission obtained yet
                requestPermissionsFor(PermissionDelegate.wifiScanningPermissions(requireActivity()).toTypedArray())
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results carrying any other request code, or no results at all, are ignored.
        if (requestCode == BRIDGE_PERMISSION_RESULT_CODE && grantResults.isNotEmpty()) {
            // Approved only when every requested permission was granted.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                notifyApproved()
            } else {
                // No rationale for any permission after a denial means the system will not ask
                // again, so the prompt switches to settings mode. For example, a denial with
                // "don't ask again" changes the texts and sets the flag; the toast appears on
                // every denial.
                if (!shouldShowRationale()) {
                    showSettingsPrompt()  // permission permanently denied
                    permissionPermanentlyDenied = true
                }
                Toast.makeText(requireContext(), getString(R.string.wifi_permission_denied), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun requestPermissionsFor(perms: Array<String>) {
        requestPermissions(perms, BRIDGE_PERMISSION_RESULT_CODE)
    }

    private fun showSettingsPrompt() {
        binding.doublepromptPositive.text = getString(R.string.open_device_settings)
        binding.doublepromptText.text = getString(R.string.bridge_permission_request_second)
    }

    private fun shouldShowRationale(): Boolean {
        // True when at least one permission in the list would get a rationale.
        return PermissionDelegate.wifiScanningPermissions(requireActivity()).any {
            shouldShowRequestPermissionRationale(it)
        }
    }

    private fun observeDeviceImage() {
        bindPermissionText()
        // Tied to the view lifecycle so updates stop when the view is destroyed; Processing and
        // Failure only log and leave the image views as inflated.
        viewModel.imageResource.observe(viewLifecycleOwner) { vmResult: ViewModelResult<BridgeSetupActivityViewModel.DeviceImageResource> ->
            when (vmResult) {
                is ViewModelResult.Success -> showDeviceImage(vmResult.value)
                is ViewModelResult.Processing -> logger.debug("get product image processing")
                is ViewModelResult.Failure -> logger.error("get product image error ${vmResult.error}")
            }
        }
    }

    private fun showDeviceImage(viewState: BridgeSetupActivityViewModel.DeviceImageResource) {
        // Only RemoteResource and VenusResource make the device image visible; LocalResource
        // leaves the views untouched.
        when (viewState) {
            is BridgeSetupActivityViewModel.DeviceImageResource.RemoteResource -> {
                loadImages(viewState.backgroundImage, viewState.productImage)
            }
            is BridgeSetupActivityViewModel.DeviceImageResource.LocalResource -> {
                // nothing to show for local resources
            }
            is BridgeSetupActivityViewModel.DeviceImageResource.VenusResource -> {
                binding.doublepromptDeviceImageView.visibility = View.VISIBLE
                binding.doublepromptDeviceImageView.setImageResource(R.drawable.venus)
            }
        }
    }

    private fun loadImages(backgroundImage: String, productImage: String) {
        binding.apply {
            doublepromptDeviceImageView.visibility = View.VISIBLE
            doublepromptBackgroundImage.visibility = View.VISIBLE
            // The product image shows a placeholder while loading; the background image below has
            // none.
            Glide
                    .with(doublepromptDeviceImageView)
                    .asBitmap()
                    .load(productImage)
                    .placeholder(R.drawable.fake_product)
                    .into(doublepromptDeviceImageView)
            Glide
                    .with(doublepromptBackgroundImage)
                    .asBitmap()
                    .load(backgroundImage)
                    .into(doublepromptBackgroundImage)
        }
    }

    private fun bindPermissionText() {
        binding.doublepromptText.text = getString(R.string.bridge_permission_request_first)
        // Standalone, the toolbar's navigation quits setup; embedded, both header bars are hidden.
        if (!args.isEmbedded) {
            binding.doublepromptHeader.headerToolbar.setNavigationOnClickListener { notifyQuit() }
            binding.doublepromptHeader.headerToolbar.title = getString(R.string.au_wizard_5_permission_title)
        } else {
            binding.doublepromptHeader.headerActionBar.visibility = View.GONE
            binding.doublepromptHeader.headerToolbar.visibility = View.GONE
        }
    }

    /**
     * Returns false at the first permission not granted; an empty array yields true.
     */
    private fun hasAllPermissions(permissions: Array<String>): Boolean {
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(requireActivity(), it) != PackageManager.PERMISSION_GRANTED) return false
        }
        return true
    }

    private fun hasWifiPermissions(): Boolean {
        return hasAllPermissions(PermissionDelegate.wifiScanningPermissions(requireActivity()).toTypedArray())
    }

    private fun notifyQuit() {
        // Quit and approve build the same step from the arguments and differ only in the action.
        permissionListener?.let {
            it.permissionAction(BridgeSetupStep.CheckPermission(
                    args.bridgeSetupType, CheckPermissionAction.QUIT, args.isEmbedded)
            )
        }
    }

    private fun notifyApproved() {
        permissionListener?.let {
            it.permissionAction(BridgeSetupStep.CheckPermission(
                    args.bridgeSetupType, CheckPermissionAction.APPROVED, args.isEmbedded)
            )
        }
    }

}
