/*
 * Runs the wifi provisioning flow for one connected device by mapping setup steps from a view
 * model onto a navigation graph of fragments and confirmation dialogs. Fragments report their
 * results through listener interfaces. The activity copies the result into the current
 * WifiSetupStep and submits it to the view model. Each Success view state goes to navigateForStep,
 * which records the step as mCurrentWifiSetupStep and then moves to a screen, shows a dialog or
 * finishes. Callbacks only submit when mCurrentWifiSetupStep has the step type they expect, so
 * that field must be updated before any navigation.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view

import com.brabefen.luna.framework.BaseActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityWifiProvisionBinding
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.CheckPermissionAction
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.ErrorStateAction
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiSetupStep
import com.brabefen.luna.ui.setup.common.wifiProvision.model.TestSignalStatus
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.WifiProvisionViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.WifiProvisionViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.WorkFlowType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import kotlin.jvm.JvmStatic

/**
 * Implements every fragment callback so that fragments in the nav host can report back. Navigation
 * itself is decided only by the steps the view model emits.
 */
@AndroidEntryPoint
class WifiProvisionActivity : Hilt_WifiProvisionActivity(),
    AwaitDeviceOnlineFragment.OnAwaitDeviceOnlineListener,
    HandleErrorFragment.OnErrorHandleListener,
    TestSignalFragment.OnSignalTestFinished,
    LocationPermissionDialogFragment.PermissionDecisionListener,
    GetWifiCredentialFragment.OnWifiCredentialListener,
    SendWifiCredentialFragment.OnWifiCredentialsPushedListener {

    /**
     * Assigned in onCreate only after both required extras are found, so it is never set when the
     * activity finishes early.
     */
    internal lateinit var binding: ActivityWifiProvisionBinding

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(WifiProvisionActivity::class.java.simpleName)
        /**
         * Intent extra keys. onCreate requires the device and workflow keys and finishes without
         * them.
         */
        const val deviceToProvision = "DeviceToProvision"
        const val workFlowToProvision = "workFlowType"
        const val retrySetupWifiVenusBridge = "retrySetupWifiVenusBridge"

        enum class DeviceToProvision {
            VENUS, DOORBELL, LOCK
        }

        /**
         * Base builder that the other overloads call. The device and workflow go in through
         * putExtra overloads, and the retry flag defaults to false.
         */
        @JvmStatic
        fun newIntent(context: Context, connectedDevice: ConnectedDevice, workFlowType: WorkFlowType, isRetrySetupWifiVenusBridge : Boolean = false): Intent {
            return Intent(context, WifiProvisionActivity::class.java)
                .putExtra(deviceToProvision, connectedDevice)
                .putExtra(workFlowToProvision, workFlowType)
                .putExtra(this::retrySetupWifiVenusBridge.name,isRetrySetupWifiVenusBridge)
        }

        /**
         * Builds a TITAN_CONNECT intent for a BleLocalWifiRemote device. lockId fills both the
         * second and fourth constructor arguments, and the retry flag stays false.
         */
        @JvmStatic
        fun newIntent(context: Context, serialNumber: String, lockId: String?, bridgeId: String?, device: ConnectedDeviceType): Intent {
            return newIntent(
                context,
                ConnectedDevice.BleLocalWifiRemote(
                    serialNumber,
                    lockId,
                    bridgeId,
                    lockId,
                    device
                ),
                WorkFlowType.TITAN_CONNECT
            )
        }

        /**
         * Builds a BRIDGE_SET_UP intent for a WifiLocalWifiRemote device with the given ssid and
         * bssid, and forwards the retry flag.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            serialNumber: String,
            deviceId: String?,
            device: ConnectedDeviceType,
            ssid: String,
            bssid: String,
            bridgeId: String?,
            associatedLockId: String,
            isRetrySetupWifiVenusBridge : Boolean = false
        ): Intent {
            return newIntent(
                context,
                ConnectedDevice.WifiLocalWifiRemote(serialNumber,deviceId,bridgeId,associatedLockId,device,ssid,bssid),
                WorkFlowType.BRIDGE_SET_UP,isRetrySetupWifiVenusBridge
            )
        }
    }

    private lateinit var wifiProvisionViewModel: WifiProvisionViewModel

    /**
     * Read from the intent and applied only when an AwaitDeviceOnline step is navigated to.
     */
    private var isRetrySetupWifiVenusBridge : Boolean = false
    private lateinit var connectedDevice: ConnectedDevice
    /**
     * The last step received from the view model. Callbacks copy it to build their results, and
     * back and close presses derive cancel or reset requests from it.
     */
    private lateinit var mCurrentWifiSetupStep: WifiSetupStep
    private lateinit var navController: NavController
    /**
     * The confirmation dialog currently shown, if any. It is dismissed and cleared on destroy,
     * cancel, finish and on its negative button.
     */
    private var materialDialog: MaterialDialog? = null
    /**
     * Created once in onCreate, added in onResume and removed in onPause, so destination changes
     * are only handled while the activity is resumed.
     */
    private lateinit var listener: NavController.OnDestinationChangedListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without either extra, nothing else in onCreate runs and all lateinit fields stay unset.
        if (intent.extras?.get(deviceToProvision) == null || intent.extras?.get(workFlowToProvision) == null) {
            finish()
        } else {
            // getBoolean yields false when the key is absent.
            isRetrySetupWifiVenusBridge = (intent?.extras?.getBoolean(retrySetupWifiVenusBridge) ?: false)
            // These casts throw if an extra holds a different type.
            connectedDevice = intent.extras?.get(deviceToProvision) as ConnectedDevice
            val workFlowType = intent.extras?.get(workFlowToProvision) as WorkFlowType

            // The view model factory needs the device and work flow read from the intent
            wifiProvisionViewModel = viewModels<WifiProvisionViewModel>(extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<WifiProvisionViewModelFactory> { factory ->
                    factory.create(connectedDevice, workFlowType)
                }
            }).value

            binding = ActivityWifiProvisionBinding.inflate(layoutInflater)
            setContentView(binding.root)

            // Set before any emission so that a permission result from the start destination finds
            // a CheckPermissions step to copy.
            mCurrentWifiSetupStep = WifiSetupStep.CheckPermissions(connectedDevice, null, true)

            navController = Navigation.findNavController(this, R.id.wifi_setup_nav_host)
            // The start destination's arguments are built with the permission dialog's args
            // builder, with the flag set to true.
            navController.setGraph(
                R.navigation.nav_wifi_setup,
                LocationPermissionDialogFragmentArgs.Builder(connectedDevice, true).build().toBundle()
            )

            setupActionBar()
            // Not registered yet. onResume adds it.
            listener = NavController.OnDestinationChangedListener { controller, destination, arguments ->
                onDestinationChanged(controller,destination, arguments)
            }
            // Sets the title for the start destination here, because the listener is not yet
            // attached.
            navController.currentDestination?.let {
                binding.headerActionBar.headerToolbar.title = it.label
            }
            mCurrentWifiSetupStep = WifiSetupStep.CheckPermissions(connectedDevice, null, true)

            // Only Success results lead to navigation (see onViewStateChanged).
            wifiProvisionViewModel.viewState.observe(this, ::onViewStateChanged)
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps a shown dialog from outliving the activity's window.
        materialDialog?.dismiss()
        materialDialog = null
        super.onDestroy()
    }

    /**
     * Ignored unless the current step is an ErrorState, in which case the device and chosen action
     * are copied into it.
     */
    override fun onErrorHandle(connectedDevice: ConnectedDevice, action: ErrorStateAction) {
        //it's safe to do this check here, at this state we should be safe enough.
        (mCurrentWifiSetupStep as? WifiSetupStep.ErrorState)?.let {
            wifiProvisionViewModel.submitStepResult(it.copy(connectedDevice = connectedDevice, action = action))
        }
    }

    override fun onPause() {
        super.onPause()
        navController.removeOnDestinationChangedListener(listener)
    }

    /**
     * Send credentials, await online and error screens request a bridge factory reset. The signal
     * test requests its own cancel, and any other screen a plain cancel. The view model's answer
     * to the submitted step decides what is shown next.
     */
    override fun onPerformBackPress() {
        // Default is to cancel
        when (navController.currentDestination?.id) {
            R.id.wifi_send_credentials,
            R.id.wifi_await_device_online,
            R.id.wifi_handle_error -> wifiProvisionViewModel.submitStepResult(mCurrentWifiSetupStep.factoryResetBridge())
            R.id.test_signal -> wifiProvisionViewModel.submitStepResult(mCurrentWifiSetupStep.testSignalCancel())
            else -> wifiProvisionViewModel.submitStepResult(mCurrentWifiSetupStep.cancel())
        }
    }

    override fun onResume() {
        super.onResume()
        navController.addOnDestinationChangedListener(listener)
    }

    /**
     * Unlike the other callbacks, this one builds a fresh TestSignalStrength step without checking
     * the current step.
     */
    override fun onSignalTestResult(connectedDevice: ConnectedDevice, error: Int?) {
        wifiProvisionViewModel.submitStepResult(WifiSetupStep.TestSignalStrength(connectedDevice, error))
    }

    /**
     * Only the error is copied into the current SendCredential step. Otherwise nothing is
     * submitted.
     */
    override fun onWifiCredentialsPushed(connectedDevice: ConnectedDevice, ssid: String, password: String, error: Int?) {
        (mCurrentWifiSetupStep as? WifiSetupStep.SendCredential)?.let {
            wifiProvisionViewModel.submitStepResult(it.copy(error = error))
        }
    }

    /**
     * The chosen ssid and password are copied into the current GetCredentials step. They are
     * dropped if the current step is of another type.
     */
    override fun onWifiCredentialsReceived(connectedDevice: ConnectedDevice, ssid: String, password: String) {
        (mCurrentWifiSetupStep as? WifiSetupStep.GetCredentials)?.let {
            wifiProvisionViewModel.submitStepResult(it.copy(networkSSID = ssid, password = password))
        }
    }

    override fun permissionAction(permissionAction: CheckPermissionAction) {
        (mCurrentWifiSetupStep as? WifiSetupStep.CheckPermissions)?.let {
            wifiProvisionViewModel.submitStepResult(it.copy(action = permissionAction))
        }
    }

    /**
     * Finishes with the fixed result code 1010 and the lock id and serial number, without going
     * through the view model.
     */
    override fun awaitDeviceToProvisionSetupStep() {
        setResult(1010, Intent()
            .putExtra("lock_id",connectedDevice.associatedLockId)
            .putExtra("serial_number",connectedDevice.serialNumber)
        )
        finish()
    }

    /**
     * Until the first destination change replaces it, the close icon's click routes through
     * onPerformBackPress.
     */
    private fun setupActionBar() {
        setSupportActionBar(binding.headerActionBar.headerToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.headerActionBar.headerToolbar.setNavigationIcon(R.drawable.ic_close)
        binding.headerActionBar.headerToolbar.setNavigationOnClickListener(::onBackClicked)
    }

    private fun onBackClicked(view: View) {
        onPerformBackPress()
    }

    /**
     * Re-binds the close click on every change, so the click is mapped using the destination that
     * was just entered.
     */
    private fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        binding.headerActionBar.headerToolbar.title = controller.currentDestination?.label
        binding.headerActionBar.headerToolbar.setNavigationOnClickListener { onNavigationClicked(destination, it) }
    }

    /**
     * Same mapping as onPerformBackPress, but keyed on the destination captured at the last change
     * instead of the controller's current one.
     */
    private fun onNavigationClicked(destination: NavDestination, view: View) {
        when (destination.id) {
            R.id.wifi_send_credentials,
            R.id.wifi_await_device_online,
            R.id.wifi_handle_error -> wifiProvisionViewModel.submitStepResult(mCurrentWifiSetupStep.factoryResetBridge())
            R.id.test_signal -> wifiProvisionViewModel.submitStepResult(mCurrentWifiSetupStep.testSignalCancel())
            else -> wifiProvisionViewModel.submitStepResult(mCurrentWifiSetupStep.cancel())
        }
    }

    /**
     * Failure and Processing results leave the screen as it is.
     */
    private fun onViewStateChanged(result: ViewModelResult<WifiSetupStep>) {
        when (result) {
            //Success, we follow the WifiSetupStep to navigate(if possible)
            is ViewModelResult.Success -> navigateForStep(result.value)
            is ViewModelResult.Failure -> {}
            is ViewModelResult.Processing -> {}
        }
    }

    /**
     * Reached from a Canceled step or from confirming the exit dialog. It reports RESULT_CANCELED.
     */
    private fun cancelSetup() {
        logger.debug("Clean up spot..")
        materialDialog?.dismiss()
        materialDialog = null
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Reports RESULT_OK with the associated lock id as the only extra.
     */
    private fun finishWithResult() {
        logger.debug("complete..")
        materialDialog?.dismiss()
        materialDialog = null
        setResult(Activity.RESULT_OK, Intent().putExtra("com.brabefen.lock_extras_key", connectedDevice.associatedLockId))
        finish()
    }

    private fun navigateForStep(wifiSetupStep: WifiSetupStep) {
        //don't forget current step update here before any navigation occurs!
        mCurrentWifiSetupStep = wifiSetupStep

        // Each screen step except CheckPermissions pops the current destination before navigating.
        // For example, GetCredentials arriving on the permission screen pops it and opens the
        // network list, so the back stack holds one flow screen.
        when (wifiSetupStep) {
            is WifiSetupStep.CheckPermissions -> {
                navController.navigate(R.id.wifi_permission, LocationPermissionDialogFragmentArgs.Builder(connectedDevice,wifiSetupStep.isEmbedded).build().toBundle())
            }
            is WifiSetupStep.GetCredentials -> {
                navController.popBackStack()
                navController.navigate(
                    R.id.wifi_network_list,
                    GetWifiCredentialFragmentArgs.Builder(connectedDevice)
                        .build().toBundle()
                )
            }
            is WifiSetupStep.SendCredential -> {
                navController.popBackStack()
                navController.navigate(
                    R.id.wifi_send_credentials, SendWifiCredentialFragmentArgs.Builder(
                        connectedDevice,
                        wifiSetupStep.networkSSID, wifiSetupStep.password
                    ).build().toBundle()
                )
            }
            is WifiSetupStep.AwaitDeviceOnline -> {
                navController.popBackStack()
                //until this point we don't know if we've been through the retrySetup of a venus bridge
                val wifiSetupStepProcessed = wifiSetupStep.copy(allowRetrySetupVenusBridge = this.isRetrySetupWifiVenusBridge )
                navController.navigate(
                    R.id.wifi_await_device_online, AwaitDeviceOnlineFragmentArgs.Builder(
                        wifiSetupStepProcessed
                    ).build().toBundle()
                )
            }
            is WifiSetupStep.ErrorState -> {
                navController.popBackStack()
                navController.navigate(
                    R.id.wifi_handle_error,
                    HandleErrorFragmentArgs.Builder(wifiSetupStep.ssid, wifiSetupStep.connectedDevice, wifiSetupStep.error)
                        .build().toBundle()
                )
            }
            is WifiSetupStep.TestSignalStrength -> {
                navController.popBackStack()
                navController.navigate(
                    R.id.test_signal,
                    TestSignalFragmentArgs.Builder(wifiSetupStep.connectedDevice)
                        .build().toBundle()
                )
            }
            is WifiSetupStep.CancellationRequested -> {
                // Restores the wrapped step, so that if the dialog is cancelled, callbacks and
                // later presses still match the screen underneath.
                mCurrentWifiSetupStep = wifiSetupStep.currentStep

                val messageId = when {
                    // The signal-test quit text is used only when the request came from the signal
                    // test and its status is neither fetching nor good. Otherwise the generic quit
                    // text is used.
                    wifiSetupStep.fromTestSignal && !TestSignalStatus.fetchingOrGoodSignals(wifiSetupStep.testSignalStatus) -> {
                        R.string.bridge_signal_test_quit
                    }
                    else -> {
                        R.string.wifi_setup_quit_message
                    }
                }
                // Not cancelable, so only the quit or cancel button closes it.
                materialDialog = MaterialDialog.Builder(this@WifiProvisionActivity)
                    .title(R.string.connect_setup_exit_confirm_title)
                    .content(messageId)
                    .cancelable(false)
                    .positiveText(R.string.all_dialog_quit)
                    .negativeText(R.string.all_cancel)
                    .onPositive(::onExitConfirmed)
                    .onNegative(::onExitCancelled)
                    .show()
            }
            is WifiSetupStep.FactoryResetRequested -> {
                // Restores the wrapped step for the same reason as a cancellation request, then
                // asks for confirmation.
                mCurrentWifiSetupStep = wifiSetupStep.currentStep
                materialDialog = MaterialDialog.Builder(this@WifiProvisionActivity)
                    .title(R.string.connect_setup_exit_confirm_title)
                    .content(R.string.wifi_setup_quit_message)
                    .cancelable(false)
                    .positiveText(R.string.all_dialog_quit)
                    .negativeText(R.string.all_cancel)
                    .onPositive(::onFactoryResetConfirmed)
                    .onNegative(::onFactoryResetCancelled)
                    .show()
            }
            // Completion of the setup process, put the last update.
            is WifiSetupStep.SetResultFinished -> finishWithResult()
            // Cancellation of the setup process, put the last update.
            is WifiSetupStep.Canceled -> cancelSetup()
            else -> {

            }
        }
    }

    private fun onFactoryResetConfirmed(materialDialog: MaterialDialog, action: DialogAction) {
        // Hands the confirmed reset to the view model, whose next step decides how the flow
        // continues.
        wifiProvisionViewModel.submitStepResult(WifiSetupStep.FactoryReseted)
    }

    private fun onFactoryResetCancelled(materialDialog: MaterialDialog, action: DialogAction) {
        // The current step was already restored to the underlying screen's step, so the flow
        // resumes on that screen.
        materialDialog.cancel()
        this.materialDialog = null
    }

    private fun onExitConfirmed(materialDialog: MaterialDialog, action: DialogAction) {
        // Exits right away with RESULT_CANCELED, without notifying the view model.
        cancelSetup()
    }

    private fun onExitCancelled(materialDialog: MaterialDialog, action: DialogAction) {
        materialDialog.cancel()
        this.materialDialog = null
    }

    /**
     * Forwards the fragment's step unchanged, so any allowRetrySetupVenusBridge value set during
     * navigation is passed back.
     */
    override fun awaitDeviceOnlineResult(step: WifiSetupStep.AwaitDeviceOnline) {
        wifiProvisionViewModel.submitStepResult(step)
    }
}
