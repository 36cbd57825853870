/*
 * Runs a bridge settings screen whose view model is built from the lock and bridge ids in the
 * navigation arguments. Each new view wires the offline-notification switch, the troubleshooting
 * action and the factory reset and signal strength actions, then observes the view model's state.
 * Processing hides the device rows behind a progress indicator. Success shows them and renders the
 * loaded properties, a finished notification update or a help intent to launch. Failure shows them
 * and, for a failed notification update, puts the switch back to the value the error carries.
 */
package com.brabefen.luna.settings.bridgeV2.setting.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentBridgeSettingBinding
import com.brabefen.luna.settings.bridgeV2.setting.model.BridgeError
import com.brabefen.luna.settings.bridgeV2.setting.viewmodel.BridgeSettingFragmentViewModel
import com.brabefen.luna.settings.bridgeV2.setting.viewmodel.BridgeSettingFragmentViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class BridgeSettingFragment : Hilt_BridgeSettingFragment() {
    /**
     * Read from the store on every access, not cached, so after onViewCreated clears the store the
     * next read builds a new view model instead of returning the cleared one.
     */
    private val viewModel: BridgeSettingFragmentViewModel
        get() = viewModels<BridgeSettingFragmentViewModel>(
            extrasProducer = {
                // The view model is created by its assisted factory with the lock and bridge ids
                defaultViewModelCreationExtras.withCreationCallback<BridgeSettingFragmentViewModelFactory> {
                    it.create(navArgs.lockId, navArgs.bridgeId)
                }
            }
        ).value
    /**
     * Read lazily from the fragment arguments; lockId feeds the view model factory and both
     * navigation directions, and bridgeId feeds the factory and the signal strength direction.
     */
    private val navArgs: BridgeSettingFragmentArgs by navArgs()

    /**
     * Assigned in onCreateView and replaced on every new view; touching it before that throws
     * because it is lateinit.
     */
    lateinit var mViewBinding: FragmentBridgeSettingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view returned by super is ignored; the screen always uses the binding's root.
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching, because the fragment manager attaches the returned root
        // itself.
        mViewBinding = FragmentBridgeSettingBinding.inflate(layoutInflater, container, false)
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before viewModel is read by the observe call, so every new view (first
        // creation, recreation, return from the back stack) gets a new view model that loads the
        // bridge again instead of replaying the last state of the old one.
        viewModelStore.clear()

        // The host is looked up in the activity's fragment manager, so the activity layout must
        // contain bridge_setting_host_fragment; if it is missing, the lookup gives null and the
        // cast throws.
        val navHost =
            requireActivity().supportFragmentManager.findFragmentById(R.id.bridge_setting_host_fragment) as NavHostFragment
        val navController = navHost.navController

        // The switch saves no state of its own: a restored value would fire the listener and send
        // an update nobody asked for. The loaded value sets it instead.
        mViewBinding.bridgeSettingSwitch.isSaveEnabled = false
        // This listener is active before any state arrives; a user toggle at that point already
        // calls updateOfflineNotification.
        mViewBinding.bridgeSettingSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onOfflineSwitchToggled(buttonView, isChecked)
        }

        mViewBinding.bridgeSettingTroubleShooting.setOnClickListener(::onHelpClicked)

        mViewBinding.bridgeSettingsFactoryReset.setOnClickListener {
            onFactoryResetClicked(navController, it)
        }

        mViewBinding.bridgeSettingsSignalStrength.setOnClickListener {
            onSignalStrengthClicked(navController, it)
        }

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and the next
        // view observes the new view model that the cleared store produces.
        viewModel.getViewState().observe(viewLifecycleOwner) { handleResult(it) }
    }

    /**
     * Progress and device rows are never shown together: Processing hides the rows before showing
     * progress, and both other results hide progress before showing the rows.
     */
    private fun handleResult(result: ViewModelResult<BridgeSettingFragmentViewModel.ViewState>) {
        when (result) {
            is ViewModelResult.Processing -> {
                hideDeviceInfo()
                mViewBinding.bridgeSettingLoadingProgress.visibility = View.VISIBLE
            }
            is ViewModelResult.Success -> {
                mViewBinding.bridgeSettingLoadingProgress.visibility = View.GONE
                showDeviceInfo()
                renderViewState(result.value)
            }
            is ViewModelResult.Failure -> {
                mViewBinding.bridgeSettingLoadingProgress.visibility = View.GONE
                showDeviceInfo()
                handleFailure(result)
            }
        }
    }

    /**
     * Does the same as onOfflineSwitchToggled; handleFailure installs this one after it resets the
     * switch.
     */
    private fun onOfflineNotificationToggled(button: CompoundButton, checked: Boolean) {
        viewModel.updateOfflineNotification(checked)
    }

    private fun onOfflineSwitchToggled(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.updateOfflineNotification(isChecked)
    }

    /**
     * The click only asks the view model for help; the activity is started in renderViewState when
     * a LaunchHelpIntent state arrives.
     */
    private fun onHelpClicked(view: View) = viewModel.getHelpIntent()

    /**
     * navigateUp pops the current destination first, so the factory reset screen replaces this one
     * rather than sitting on top of it.
     */
    private fun onFactoryResetClicked(navController: NavController, view: View) {
        navController.navigateUp()
        val directions =
            BridgeSettingFragmentDirections.actionBridgeSettingInfoToBridgeFactoryReset(navArgs.lockId)
        navController.navigate(directions)
    }

    /**
     * Same pop-then-navigate order as factory reset, but the signal strength screen also receives
     * the bridge id.
     */
    private fun onSignalStrengthClicked(navController: NavController, view: View) {
        navController.navigateUp()
        val directions =
            BridgeSettingFragmentDirections.actionBridgeSettingInfoToBridgeSignalStrength(
                navArgs.lockId, navArgs.bridgeId)
        navController.navigate(directions)
    }

    /**
     * Sets eleven views visible; the list must match hideDeviceInfo, or a view hidden during
     * Processing would stay hidden after Success.
     */
    fun showDeviceInfo() {
        mViewBinding.bridgeSettingDeviceInformationTitle.visibility = View.VISIBLE
        mViewBinding.bridgeSettingFirmwareVersion.visibility = View.VISIBLE
        mViewBinding.bridgeSettingLine1.visibility = View.VISIBLE
        mViewBinding.bridgeSettingLine2.visibility = View.VISIBLE
        mViewBinding.bridgeSettingSwitch.visibility = View.VISIBLE
        mViewBinding.bridgeSettingTitle.visibility = View.VISIBLE
        mViewBinding.bridgeSettingTroubleShooting.visibility = View.VISIBLE
        mViewBinding.bridgeSettingWifiImage.visibility = View.VISIBLE
        mViewBinding.bridgeSettingsFactoryReset.visibility = View.VISIBLE
        mViewBinding.bridgeSettingsSignalStrength.visibility = View.VISIBLE
        mViewBinding.bridgeSettingSerialNumber.visibility = View.VISIBLE
    }

    fun hideDeviceInfo() {
        mViewBinding.bridgeSettingDeviceInformationTitle.visibility = View.GONE
        mViewBinding.bridgeSettingFirmwareVersion.visibility = View.GONE
        mViewBinding.bridgeSettingLine1.visibility = View.GONE
        mViewBinding.bridgeSettingLine2.visibility = View.GONE
        mViewBinding.bridgeSettingSwitch.visibility = View.GONE
        mViewBinding.bridgeSettingTitle.visibility = View.GONE
        mViewBinding.bridgeSettingTroubleShooting.visibility = View.GONE
        mViewBinding.bridgeSettingWifiImage.visibility = View.GONE
        mViewBinding.bridgeSettingsFactoryReset.visibility = View.GONE
        mViewBinding.bridgeSettingsSignalStrength.visibility = View.GONE
        mViewBinding.bridgeSettingSerialNumber.visibility = View.GONE
    }

    /**
     * Only a failed notification update changes the UI; any other cause is just logged, and the
     * rows stay visible because handleResult has already shown them.
     */
    private fun handleFailure(fail: ViewModelResult.Failure) {
        when (fail.cause) {
            is BridgeError.UpdateNotificationError -> {
                mViewBinding.bridgeSettingSwitch.setOnCheckedChangeListener(null)
                // The explicit cast is needed because the compiler does not smart-cast a property
                // such as cause after the when check.
                mViewBinding.bridgeSettingSwitch.isChecked =
                    (fail.cause as BridgeError.UpdateNotificationError).isChecked
                // The listener is reattached only after isChecked is set, so restoring the switch
                // does not send another update.
                mViewBinding.bridgeSettingSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                    onOfflineNotificationToggled(
                        buttonView,
                        isChecked
                    )
                }
            }
            else -> logger.error("handle view model fail ${fail.message}")
        }
    }

    /**
     * Each state drives one action: initial properties fill the title, switch, firmware and serial
     * rows; a notification success is only logged; a help intent starts an activity from the
     * hosting activity.
     */
    private fun renderViewState(resultValue: BridgeSettingFragmentViewModel.ViewState) {
        when (resultValue) {
            is BridgeSettingFragmentViewModel.ViewState.BridgeInitProperties -> {
                // The lock name fills the resource template; for a template "%s bridge" and a lock
                // named Front, the title would be "Front bridge".
                mViewBinding.bridgeSettingTitle.text = String.format(
                    getString(R.string.bridge_setting_message),
                    resultValue.lockName
                )
                // Detached so that setting the loaded value does not call
                // updateOfflineNotification and write the same value back.
                mViewBinding.bridgeSettingSwitch.setOnCheckedChangeListener(null)
                mViewBinding.bridgeSettingSwitch.isChecked = resultValue.bridgeNotifyWhenOffline
                mViewBinding.bridgeSettingSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                    onOfflineSwitchToggled(buttonView, isChecked)
                }
                // A null firmware version shows the unknown string instead of an empty row.
                if (resultValue.firmwareVersion != null) {
                    mViewBinding.bridgeSettingFirmwareVersion.setValue(resultValue.firmwareVersion)
                } else {
                    mViewBinding.bridgeSettingFirmwareVersion.setValue(getString(R.string.unknown))
                }
                mViewBinding.bridgeSettingSerialNumber.setValue(resultValue.serialNumber)
            }
            is BridgeSettingFragmentViewModel.ViewState.UpdateNotificationSuccess -> {
                // Nothing changes on screen because the switch already shows the value the user
                // picked.
                logger.info("bridge update notification success")
            }
            is BridgeSettingFragmentViewModel.ViewState.LaunchHelpIntent -> requireActivity().startActivity(
                resultValue.intent
            )
        }
    }

    companion object {
        /**
         * Tagged with the simple class name, so log entries from every instance of this fragment
         * share one tag.
         */
        private val logger = LoggerFactory.getLogger(BridgeSettingFragment::class.java.simpleName)
    }
}
