/*
 * Runs the location-permission step of Wi-Fi provisioning and reports the outcome to the hosting
 * activity as a CheckPermissionAction. onAttach requires the host to be a
 * PermissionDecisionListener, and onCreateView inflates the binding and wires the buttons.
 * onViewCreated then either reports approval at once or shows the prompt text and observes the
 * view model for the device artwork. A positive tap opens app settings, a rationale dialog or the
 * system request. onRequestPermissionsResult either approves or sets permanentlyDenied, which
 * changes what the next positive tap does.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupMetrics.WifiSetupMetricsV2
import com.brabefen.luna.databinding.FragmentDialogDoublepromptBinding
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.CheckPermissionAction
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.LocationPermissionViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.LocationPermissionViewModelFactory
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.WifiProvisionViewModel
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide

import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class LocationPermissionDialogFragment : Hilt_LocationPermissionDialogFragment() {

    /**
     * Assigned in onCreateView, so every method that touches views must run after that point.
     */
    private lateinit var binding: FragmentDialogDoublepromptBinding
    private var permissionListener: PermissionDecisionListener? = null
    /**
     * Set only after a denial where no rationale should be shown, and never cleared here; once
     * true, the positive button opens app settings instead of asking again.
     */
    private var permanentlyDenied: Boolean = false
    /**
     * Assigned in onViewCreated before setupContent and showSettingsPrompt read it; reading it
     * earlier throws.
     */
    private lateinit var device: String

    private val args by navArgs<LocationPermissionDialogFragmentArgs>()
    private val wifiViewModelLazy: WifiProvisionViewModel by activityViewModels()
    private val viewModelLazy by viewModels<LocationPermissionViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<LocationPermissionViewModelFactory> {
                // The view model is built through the Hilt factory with the device type from the
                // navigation arguments.
                it.create(args.installDeviceType)
            }
        }
    )

    companion object {
        // Sent with requestPermissions and matched in onRequestPermissionsResult; results for
        // other codes are ignored.
        const val LOCATION_PERMISSION_RESULT_CODE = 11
        // Order matters: onRequestPermissionsResult reads grant results by index 0 and 1, assuming
        // both entries of this array were requested.
        val PERMS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    // region - View Listeners
    private fun onNegativeButtonClick(view: View) = onQuitRequested()
    private fun onPositiveButtonClick(view: View) = onPermissionButtonClicked()
    private fun onNavigationClick(view: View) = onQuitRequested()
    // endregion

    //region - Permission Result Listener
    private fun onPermissionApproved() {
        // The listener is null before attach and after detach, so the event is then dropped
        // without effect.
        permissionListener?.permissionAction(CheckPermissionAction.APPROVED)
    }

    private fun onQuitRequested() {
        permissionListener?.permissionAction(CheckPermissionAction.QUIT)
    }

    private fun onPermissionButtonClicked() {
        // With no arguments bundle the tap does nothing.
        if (arguments != null) {
            // Order of checks: a permanent denial goes to settings, a pending rationale shows an
            // explanation dialog first, otherwise the system prompt is shown directly.
            if (permanentlyDenied) {
                startActivity(BrabeFenUtils.getAppAndroidSettingsIntent())
            } else if (shouldShowPermissionRationale()) {
                MaterialDialog.Builder(requireActivity())
                    .title(getString(R.string.au_wizard_5_permission_title))
                    .content(R.string.wifi_permission_dialog_content)
                    .cancelable(false)
                    .positiveText(getString(R.string.all_ok))
                    .negativeText(getString(R.string.all_dialog_quit))
                    .onPositive { dialog, which -> // Respond to OK button by requesting permissions
                        requestLocationPermissions(PERMS)
                        // Only the OK path requests permissions; the negative callback leaves the
                        // prompt as it was.
                        dialog.dismiss()
                    }
                    .onNegative { dialog, which ->
                    }
                    .show()
            } else { // If not, request it from the system.
                requestLocationPermissions(PERMS)
            }
        }
    }
    //endregion

    //region - Permission Checks
    private fun hasLocationPermissions(): Boolean = hasAllPermissions(PERMS)

    /**
     * Every permission must be granted; for an empty array all returns true.
     */
    private fun hasAllPermissions(permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(
            requireActivity(),
            it
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True if at least one of the two permissions still warrants a rationale.
     */
    private fun shouldShowPermissionRationale(): Boolean =
        PERMS.any { shouldShowRequestPermissionRationale(it) }
    //endregion

    private fun requestLocationPermissions(perms: Array<String>) =
        requestPermissions(perms, LOCATION_PERMISSION_RESULT_CODE)

    //region Permission Request
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // A cancelled request returns empty arrays, failing the size check and taking the
            // denied path; partial grants such as [GRANTED, DENIED] are also treated as denied.
            LOCATION_PERMISSION_RESULT_CODE -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 1 &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED) &&
                    (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                ) {
                    onPermissionApproved()
                } else {
                    // Permission is denied
                    if (!shouldShowPermissionRationale()) {
                        // No rationale after a denial is taken as a permanent denial, so the
                        // prompt switches to settings mode.
                        showSettingsPrompt()
                        permanentlyDenied = true
                    }

                    // The toast appears on every denial, whether or not the prompt switched to
                    // settings mode.
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.wifi_permission_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
    //endregion

    //region - Live Data Observers
    private fun observeViewState() {
        // Static text is filled before observing, so the prompt is readable before the first view
        // state arrives.
        setupContent()
        // Only Success changes the UI; Failure and Processing leave the default layout.
        getLocationPermissionViewModel().viewState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ViewModelResult.Success -> renderViewState(result.value)
                is ViewModelResult.Failure -> { /* No action */
                }
                is ViewModelResult.Processing -> { /* No action */
                }
            }
        }
    }
    //endregion

    private fun showSettingsPrompt() {
        // Rewrites the positive label and body text so the existing buttons now lead to device
        // settings.
        binding.doublepromptPositive.text = getString(R.string.open_device_settings)
        binding.doublepromptText.text =
            getString(R.string.location_ble_wifi_permission_request_second, getString(R.string.all_setup_set_up), device)
    }

    /**
     * Lock states load a remote image with a placeholder; Venus states show a bundled hero image.
     */
    fun renderViewState(viewState: LocationPermissionViewModel.ViewState) {
        when (viewState) {
            is LocationPermissionViewModel.ViewState.LockViewState -> {
                binding.doublepromptDeviceImageView.isVisible = true
                Glide.with(this)
                    .asBitmap()
                    .load(viewState.lockImageUrl)
                    .placeholder(R.drawable.fake_product)
                    .into(binding.doublepromptDeviceImageView)
            }
            LocationPermissionViewModel.ViewState.VenusViewState -> {
                binding.doublepromptHero.isVisible = true
                binding.doublepromptHero.setImageResource(R.drawable.connect_solo_image)
            }
        }
    }

    /**
     * Setup the content
     */
    private fun setupContent() {
        binding.doublepromptText.text = getString(R.string.location_ble_wifi_permission_request_first, getString(R.string.all_setup_set_up), device, device)
        // Standalone use shows a toolbar whose navigation quits; embedded use hides both toolbar
        // and action bar.
        if (!args.isEmbedded) {
            binding.doublepromptHeader.headerToolbar.setNavigationOnClickListener(::onNavigationClick)
            binding.doublepromptHeader.headerToolbar.title = getString(R.string.au_wizard_5_permission_title)
        } else {
            binding.doublepromptHeader.apply {
                headerActionBar.isVisible = false
                headerToolbar.isVisible = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logged on every view creation, including when permission is already granted.
        getWifiViewModel().sendKibanaLog(WifiSetupMetricsV2.WifiSetupLog.RequestLocationPermission, args.installDeviceType.type)

        // The device label is substituted into the prompt strings; the when must cover every
        // ConnectedDeviceType.
        device = when (args.installDeviceType.type) {
            ConnectedDeviceType.VENUS -> getString(R.string.connect)
            ConnectedDeviceType.LOCK -> getString(R.string.smart_lock)
        }

        // Already granted reports approval immediately and skips rendering content and observing
        // state.
        if (hasLocationPermissions()) {
            onPermissionApproved()
        } else {
            observeViewState()
        }
    }

    private fun getLocationPermissionViewModel() = viewModelLazy
    private fun getWifiViewModel() = wifiViewModelLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is discarded; the binding root becomes the view.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentDialogDoublepromptBinding.inflate(layoutInflater, container, false)

        binding.doublepromptNegative.setOnClickListener(::onNegativeButtonClick)
        binding.doublepromptPositive.setOnClickListener(::onPositiveButtonClick)

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement the listener fails fast at attach rather than silently
        // losing results.
        if (context is PermissionDecisionListener) {
            permissionListener = context
        } else {
            throw IllegalStateException("Context $context does not implement interface ${PermissionDecisionListener::class.simpleName}")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so later callbacks do not reach a detached activity.
        permissionListener = null
    }

    interface PermissionDecisionListener {
        fun permissionAction(permissionAction: CheckPermissionAction)
    }
}
