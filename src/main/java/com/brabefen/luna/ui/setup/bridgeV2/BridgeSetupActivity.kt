/*
 * Runs a multi-screen bridge setup flow inside one navigation host, where the view model chooses
 * each next step and this activity only renders it. Fragments report a step through the listener
 * callbacks, and each callback forwards only the step types it accepts to
 * viewModel.submitStepResult. The view model answers through viewState with the next
 * BridgeSetupStep, which navigateToStep turns into a screen change, a quit dialog, a web page or a
 * finished result. The setup type arrives in the starting intent and reaches the view model before
 * the navigation graph is set. A separate imageResource stream decides whether destination changes
 * retitle the toolbar and what text the quit dialog shows.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.analytics.setupDeviceFlow.model.SetupDeviceFlowEvent
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.databinding.ActivityBridgeSetUpBinding
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupStep
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import com.brabefen.luna.ui.setup.bridgeV2.view.BluetoothTestSignalFragment
import com.brabefen.luna.ui.setup.bridgeV2.view.BluetoothTestSignalFragmentArgs
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeHandleErrorFragment
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeHandleErrorFragmentArgs
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgePermissionFragment
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgePermissionFragmentArgs
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupChooseLockFragment
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupChooseLockFragmentArgs
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupGetHelpFragment
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupGetHelpFragmentArgs
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupInstallInstructionFragment
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupInstallInstructionFragmentArgs
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupIntroFragment
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupIntroFragmentArgs
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupProvisioningFragment
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupProvisioningFragmentArgs
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupRegisterFragment
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupRegisterFragmentArgs
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupScanDevicesFragment
import com.brabefen.luna.ui.setup.bridgeV2.view.BridgeSetupScanDevicesFragmentArgs
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Handles the bridge setup flow.
 * @see navigateToStep - Handle all navigation from each step
 * @see viewModel - Manage all the data and new state
 *
 * @see newIntent - Starts the flow for the given bridge setup type
 * @see newIntentForExistBridge - For an existing bridge
 * @see newIntentForNewBridge - For a new bridge setup
 * @see startFromProvisionStep - Boolean to tell this activity whether to start the flow at the provisioning step
 *
 * Companion Object
 * You can use RESULT_BRIDGE_SETUP as key to get resultData back in onActivityResult
 * Check BRIDGE_SETUP_RESULT_OK to see if finish the correct flow
 *
 */

@AndroidEntryPoint
class BridgeSetupActivity : Hilt_BridgeSetupActivity(),
    BridgeSetupIntroFragment.OnBridgeSetupIntroListener,
    BridgePermissionFragment.PermissionDecisionListener,
    BridgeSetupInstallInstructionFragment.OnBridgeSetupInstallInstructionListener,
    BridgeSetupProvisioningFragment.OnBridgeSetupProvisioningListener,
    BridgeSetupScanDevicesFragment.OnBridgeSetupScanDevicesListener,
    BridgeHandleErrorFragment.OnBridgeErrorHandleListener,
    BridgeSetupChooseLockFragment.OnBridgeChooseLockListener,
    BridgeSetupRegisterFragment.OnBridgeSetupRegisterListener,
    BridgeSetupGetHelpFragment.OnBridgeSetupGetHelpListener,
    BluetoothTestSignalFragment.OnBridgeSetupFinishListener {

    companion object {
        /**
         * Tagged with the simple class name and kept in the companion, so the factory functions
         * and every instance share one logger.
         */
        private val logger: Logger = LoggerFactory.getLogger(BridgeSetupActivity::class.java.simpleName)
        /**
         * A custom result code, not Activity.RESULT_OK, so callers must compare against this
         * value; bridgeSetupFinishReceived ends with RESULT_OK instead, so the code a caller sees
         * depends on which path closes the flow.
         */
        const val BRIDGE_SETUP_RESULT_OK = 10001
        /**
         * Extra key under which the Finish step stores the SetupNewBridge type in the result
         * intent.
         */
        const val RESULT_BRIDGE_SETUP = "bridgeSetup:result"

        @JvmStatic
        fun newIntent(context: Context, bridgeSetupType: BridgeSetupType, startFromProvisionStep: Boolean = false): Intent {
            // The extra keys "bridgeSetupType" and "startFromProvisioning" are the ones onCreate
            // reads back, so a key renamed here must be renamed there too.
            return Intent(context, BridgeSetupActivity::class.java)
                .putExtra("bridgeSetupType", bridgeSetupType)
                .putExtra("startFromProvisioning", startFromProvisionStep)
        }

        @Deprecated("This is old UI version", ReplaceWith("LockSetupWifiExistingBridgeActivity"))
        @JvmStatic
        fun newIntentForExistBridge(context: Context, serialNumber: String?, lockID: String?, bridgeId: String?): Intent {
            // Passes no start flag, so the default false applies and the flow begins at the
            // permission step.
            return newIntent(context, BridgeSetupType.SetupExistBridge(serialNumber, lockID, bridgeId))
        }

        @JvmStatic
        fun newIntentForNewBridge(context: Context, serialNumber: String?, lockID: String?, universalDeviceID: String?, startFromProvisionStep: Boolean = false): Intent {
            // The three nulls fill constructor slots that are not known at entry; only serial
            // number, lock ID and universalDeviceID come from the caller.
            return newIntent(context, BridgeSetupType.SetupNewBridge(serialNumber, lockID, null, null, null, universalDeviceID), startFromProvisionStep)
        }

    }

    /**
     * Assigned in onCreate from the nav host; using it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController
    private lateinit var binding: ActivityBridgeSetUpBinding
    /**
     * Created at the end of onCreate but not registered there; it is attached or detached only
     * when imageResource delivers a result.
     */
    private lateinit var destinationListener: NavController.OnDestinationChangedListener

    /**
     * Built lazily on first use; cancelable(false) means only the two buttons close it. Quit
     * finishes the activity, while Cancel closes only the dialog and leaves the flow on its
     * current screen. applyDeviceImageResource can replace the content text.
     */
    private val dialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
            .title(R.string.connect_setup_exit_confirm_title)
            .content(R.string.wifi_setup_quit_message)
            .cancelable(false)
            .positiveText(R.string.all_dialog_quit)
            .negativeText(R.string.all_cancel)
            .onPositive { _, _ -> dismissAndFinish() }
            .onNegative { materialDialog, _ -> materialDialog.cancel() }
            .build()
    }

    /**
     * Shared by the quit button and the Canceled step; the finish result is always RESULT_CANCELED
     * with no data.
     */
    private fun dismissAndFinish() {
        logger.debug("Clean up spot..")
        dialog.dismiss()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private val viewModel: BridgeSetupActivityViewModel by viewModels()

    /**
     * Back does not pop the navigation stack itself; it sends Cancel to the view model, and only
     * the step it returns through viewState changes the screen, since navigateToStep does nothing
     * for Cancel.
     */
    override fun onPerformBackPress() {
        viewModel.submitStepResult(BridgeSetupStep.Cancel)
    }

    /**
     * The toolbar close icon takes the same path as the back button.
     */
    private fun onNavigationClicked(view: View) {
        viewModel.submitStepResult(BridgeSetupStep.Cancel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBridgeSetUpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent.extras
        // A null extras bundle and a missing key both land here; the activity finishes without
        // setting a result, so the caller gets the default RESULT_CANCELED.
        if (extras?.get("bridgeSetupType") == null) {
            finish()
            return
        }
        // Only null was checked, so an extra of another type throws ClassCastException here.
        val bridgeSetupType = extras["bridgeSetupType"] as BridgeSetupType
        // getBoolean returns false when the key is absent, so omitting the flag starts at the
        // permission step.
        val startFromProvisionStep = extras.getBoolean("startFromProvisioning")
        // The view model receives the setup type before images load and before any fragment is
        // shown, because every step it later emits carries this type.
        viewModel.setInitializedData(bridgeSetupType)
        viewModel.loadImageResource()
        // Looks up the NavHost inside the inflated layout, so it must run after setContentView.
        navController = Navigation.findNavController(this, R.id.bridge_setup_nav_host)
        // Inflates the graph manually only to change its start destination; for example, a
        // new-bridge intent with the flag true opens straight on the provisioning screen with the
        // setup type in its arguments.
        if (startFromProvisionStep) {
            val startGraph = navController.navInflater.inflate(R.navigation.nav_bridge_setup)
            val bundle = BridgeSetupProvisioningFragmentArgs.Builder(bridgeSetupType).build().toBundle()
            startGraph.setStartDestination(R.id.bridge_set_up_provisioning)
            setNavGraph(null, startGraph, bundle)
        } else {
            // Keeps the graph's own start destination and passes permission arguments with
            // isEmbedded set to true.
            setNavGraph(
                R.navigation.nav_bridge_setup,
                null,
                BridgePermissionFragmentArgs.Builder(bridgeSetupType, true).build().toBundle()
            )
        }

        setSupportActionBar(binding.bridgeSetupToolbarToolbar)
        binding.bridgeSetupToolbarToolbar.setNavigationOnClickListener(::onNavigationClicked)
        // Observed with the activity's lifecycle; Processing is ignored, and a Failure is only
        // logged, so the destination listener stays unregistered and the dialog keeps its default
        // text.
        viewModel.imageResource.observe(this) {
            when (it) {
                is ViewModelResult.Success -> {
                    applyDeviceImageResource(it.value)
                }
                is ViewModelResult.Failure -> {
                    logger.info("wifi set up intro get image resource fail: ${it.error.message}")
                }
                is ViewModelResult.Processing -> {
                }
            }
        }

        // Every Success drives one navigateToStep call; a Failure is only logged and the current
        // screen stays.
        viewModel.viewState.observe(this) {
            when (it) {
                is ViewModelResult.Processing -> {
                    logger.info("bridge set up processing")
                }
                is ViewModelResult.Success -> {
                    navigateToStep(it.value)
                }
                is ViewModelResult.Failure -> {
                    logger.error("bridge set up error ${it.error}")
                }
            }
        }

        destinationListener = NavController.OnDestinationChangedListener { controller, destination, arguments ->
            onDestinationChanged(controller, destination, arguments)
        }

        // Runs on every onCreate, so the duration event is set again when the activity is
        // recreated.
        SetupDeviceFlowAnalytic.setEvent(SetupDeviceFlowEvent.SETUP_BRIDGE_DURATION)
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity;
        // through lazy, it also builds the dialog if it was never shown.
        dialog.dismiss()
        super.onDestroy()
    }

    private fun onDestinationChanged(
        navcontroller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // The title comes from the destination label declared in the navigation graph.
        binding.bridgeSetupToolbarToolbar.title = destination.label

        if (destination.id == R.id.bridge_handle_error) {
            // No close button for Coronado and Cancri bridges, or when the setup type is unknown
            val bridgeSetupType = viewModel.bridgeSetupType
            // A null icon removes the toolbar's close button on the error screen, but the system
            // back button still submits Cancel.
            binding.bridgeSetupToolbarToolbar.navigationIcon = if (bridgeSetupType != null && !BridgeType.isCoronado(bridgeSetupType.bridgeType) && !BridgeType.isCancri(bridgeSetupType.bridgeType)) AppCompatResources.getDrawable(this, R.drawable.ic_close) else null
        } else {
            // Restores the close icon on every other screen, which is needed because the error
            // screen may have removed it.
            binding.bridgeSetupToolbarToolbar.navigationIcon = AppCompatResources.getDrawable(this, R.drawable.ic_close)
        }
    }

    /**
     * Venus removes the destination listener so labels never overwrite the fixed Venus title.
     * Remote attaches the listener and sets the dialog text. Local sets only the dialog text
     * without attaching the listener, so titles stay unchanged on navigation. Any other subtype
     * changes nothing.
     */
    private fun applyDeviceImageResource(deviceResource: BridgeSetupActivityViewModel.DeviceImageResource) {
        if (deviceResource is BridgeSetupActivityViewModel.DeviceImageResource.VenusResource) {
            navController.removeOnDestinationChangedListener(destinationListener)
            binding.bridgeSetupToolbarToolbar.title = getString(R.string.venus_setup_connect)
        } else {
            if (deviceResource is BridgeSetupActivityViewModel.DeviceImageResource.RemoteResource) {
                navController.addOnDestinationChangedListener(destinationListener)
                dialog.setContent(deviceResource.exitMaterialDialogContent)
            } else if (deviceResource is BridgeSetupActivityViewModel.DeviceImageResource.LocalResource) {
                dialog.setContent(deviceResource.exitMaterialDialogContent)
            }
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun navigateToStep(bridgeSetupStep: BridgeSetupStep) {
        when (bridgeSetupStep) {
            is BridgeSetupStep.CheckPermission -> {
                navController.navigate(
                    R.id.bridge_permission,
                    BridgePermissionFragmentArgs.Builder(
                        bridgeSetupStep.bridgeSetupType,
                        bridgeSetupStep.isEmbedded
                    ).build().toBundle()
                )
            }

            is BridgeSetupStep.BridgeSetupIntro -> {
                // Without this pop, each step would pile onto the back stack instead of replacing
                // the current screen.
                navController.popBackStack()

                navController.navigate(
                    R.id.bridge_set_up_intro,
                    BridgeSetupIntroFragmentArgs.Builder(bridgeSetupStep.bridgeSetupType).build().toBundle()
                )
            }

            is BridgeSetupStep.BridgeSetupInstallInstruction -> {
                navController.popBackStack()
                navController.navigate(
                    R.id.bridge_set_up_install_instruction,
                    BridgeSetupInstallInstructionFragmentArgs.Builder(bridgeSetupStep.bridgeSetupType).build().toBundle()
                )
            }

            is BridgeSetupStep.BridgeSetupProvision -> {
                navController.popBackStack()
                navController.navigate(
                    R.id.bridge_set_up_provisioning,
                    BridgeSetupProvisioningFragmentArgs.Builder(bridgeSetupStep.bridgeSetupType).build().toBundle()
                )
            }
            is BridgeSetupStep.BridgeSetupScanDevices -> {
                navController.popBackStack()
                navController.navigate(
                    R.id.bridge_set_up_scan_devices,
                    BridgeSetupScanDevicesFragmentArgs.Builder(bridgeSetupStep.bridgeSetupType).build().toBundle()
                )
            }

            is BridgeSetupStep.BridgeSetupChooseLock -> {
                navController.popBackStack()
                navController.navigate(
                    R.id.bridge_set_up_choose_lock,
                    BridgeSetupChooseLockFragmentArgs.Builder(bridgeSetupStep.bridgeSetupType).build().toBundle()
                )
            }

            is BridgeSetupStep.BridgeSetupRegister -> {
                navController.popBackStack()
                navController.navigate(
                    R.id.bridge_set_up_register,
                    BridgeSetupRegisterFragmentArgs.Builder(bridgeSetupStep.bridgeSetupType).build().toBundle()
                )
            }

            is BridgeSetupStep.BridgeBluetoothTestSignal -> {
                navController.popBackStack()
                navController.navigate(
                    R.id.bridge_bluetooth_test_signal,
                    BluetoothTestSignalFragmentArgs.Builder(bridgeSetupStep.bridgeSetupType).build().toBundle()
                )
            }

            is BridgeSetupStep.ErrorState -> {
                navController.popBackStack()
                navController.navigate(
                    R.id.bridge_handle_error,
                    BridgeHandleErrorFragmentArgs.Builder(bridgeSetupStep.bridgeSetupType, bridgeSetupStep.error).build().toBundle()
                )
            }

            is BridgeSetupStep.OpenLink -> {
                // Opens the link in a separate activity, leaving the navigation stack untouched;
                // only the third argument to createIntent differs for Cancri bridges.
                if (BridgeType.isCancri(bridgeSetupStep.bridgeSetupType.bridgeType)) {
                    startActivity(DeviceInstallationWebviewActivity.createIntent(this, bridgeSetupStep.url, 240))
                } else {
                    startActivity(DeviceInstallationWebviewActivity.createIntent(this, bridgeSetupStep.url, 229))
                }
            }

            is BridgeSetupStep.CancellationRequested -> {
                // Shows the quit confirmation; its buttons decide whether the flow ends.
                dialog.show()
            }

            is BridgeSetupStep.Canceled -> {
                // Unlike CancellationRequested, this step finishes immediately without asking.
                dismissAndFinish()
            }

            is BridgeSetupStep.Finish -> {
                when (bridgeSetupStep.bridgeSetupType) {
                    is BridgeSetupType.SetupNewBridge -> {
                        // The caller receives BRIDGE_SETUP_RESULT_OK and reads the completed setup
                        // type back under RESULT_BRIDGE_SETUP.
                        setResult(BRIDGE_SETUP_RESULT_OK, Intent().putExtra(RESULT_BRIDGE_SETUP, bridgeSetupStep.bridgeSetupType))
                        finish()
                    }
                    is BridgeSetupType.SetupExistBridge -> {
                    }
                }
            }
            BridgeSetupStep.Cancel -> {
            }

            is BridgeSetupStep.NoDeviceMultiDeviceBridgeGetHelp -> {
                // The help screen replaces the current screen like the other steps.
                navController.popBackStack()
                navController.navigate(
                    R.id.bridge_setup_get_help,
                    BridgeSetupGetHelpFragmentArgs.Builder(bridgeSetupStep.bridgeSetupType).build().toBundle()
                )
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun setNavGraph(graphResId: Int?, navGraph: NavGraph?, args: Bundle?) {
        if (graphResId != null) {
            navController.setGraph(graphResId, args)
        } else if (navGraph != null) {
            navController.setGraph(navGraph, args)
        } else {
            // The lambda is only created, never invoked
            { logger.error("navGraph is null") }
        }
    }

    /**
     * Each fragment callback drops any step type it does not list, so an unexpected step from a
     * fragment never reaches the view model.
     */
    override fun permissionAction(currentStep: BridgeSetupStep) {
        if (currentStep is BridgeSetupStep.CheckPermission) {
            viewModel.submitStepResult(currentStep)
        }
    }

    override fun bridgeSetupIntroReceived(currentStep: BridgeSetupStep) {
        if (currentStep is BridgeSetupStep.BridgeSetupIntro) {
            viewModel.submitStepResult(currentStep)
        }
    }

    override fun bridgeSetupInstallInstructionReceived(currentStep: BridgeSetupStep) {
        // Accepts Provision as well, so the install screen can move the flow straight to
        // provisioning.
        if (currentStep is BridgeSetupStep.BridgeSetupInstallInstruction || currentStep is BridgeSetupStep.BridgeSetupProvision) {
            viewModel.submitStepResult(currentStep)
        }
    }

    override fun bridgeSetupProvisioningReceived(currentStep: BridgeSetupStep) {
        if (currentStep is BridgeSetupStep.BridgeSetupProvision) {
            viewModel.submitStepResult(currentStep)
        }
    }

    override fun bridgeSetupScanDevicesReceived(currentStep: BridgeSetupStep) {
        if (currentStep is BridgeSetupStep.BridgeSetupScanDevices) {
            viewModel.submitStepResult(currentStep)
        }
    }

    override fun bridgeChooseLockReceived(currentStep: BridgeSetupStep) {
        // Accepts InstallInstruction as well as its own step, so the lock chooser can send the
        // flow back to the install screen.
        if (currentStep is BridgeSetupStep.BridgeSetupChooseLock || currentStep is BridgeSetupStep.BridgeSetupInstallInstruction) {
            viewModel.submitStepResult(currentStep)
        }
    }

    override fun bridgeSetupRegisterReceived(currentStep: BridgeSetupStep) {
        if (currentStep is BridgeSetupStep.BridgeSetupRegister) {
            viewModel.submitStepResult(currentStep)
        }
    }

    override fun bridgeSetupGetHelpReceived(currentStep: BridgeSetupStep) {
        // Accepts only Provision, not a help-specific step, so leaving help can only return to
        // provisioning.
        if (currentStep is BridgeSetupStep.BridgeSetupProvision) {
            viewModel.submitStepResult(currentStep)
        }
    }

    override fun bridgeErrorHandleReceived(currentStep: BridgeSetupStep) {
        // Besides ErrorState, accepts Provision and InstallInstruction, so the error screen can
        // restart either of those steps.
        if (currentStep is BridgeSetupStep.ErrorState || currentStep is BridgeSetupStep.BridgeSetupProvision || currentStep is BridgeSetupStep.BridgeSetupInstallInstruction) {
            viewModel.submitStepResult(currentStep)
        }
    }

    override fun bridgeSetupFinishReceived() {
        // Bypasses the view model and finishes with RESULT_OK and no result data, unlike the
        // Finish step.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
