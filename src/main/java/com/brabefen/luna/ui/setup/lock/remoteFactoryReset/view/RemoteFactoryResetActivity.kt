/*
 * Runs a multi-screen remote factory reset flow in which a view model decides what to show and
 * this activity renders it. onCreate reads the serial number and scanned lock list from the
 * intent, builds the view model with them through an assisted factory, inflates the layout, starts
 * the navigation graph and then subscribes to currentVisibleView. Each emitted result becomes a
 * toolbar title plus a fragment destination, a quit dialog, or a result code that finishes the
 * activity. User actions such as back, the toolbar buttons or quit confirmation go back into the
 * view model through verifyAction. The lateinit fields are assigned only in onCreate, so the
 * observer and the handlers rely on it having completed.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityRemoteFactoryresetBinding
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.FactoryResetStatus
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.RemoteFactoryResetViewModel
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.RemoteFactoryResetViewModelFactory
import com.brabefen.luna.ui.widgets.OrchestraToolbar
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.ArrayList

@AndroidEntryPoint
class RemoteFactoryResetActivity : Hilt_RemoteFactoryResetActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, serialNumber: String?, scannedLockList: ArrayList<String>): Intent {
            val intent = Intent(context, RemoteFactoryResetActivity::class.java)
            if (serialNumber != null) {
                intent.putExtra(EXTRAS_SERIAL_NUMBER, serialNumber)
            }
            intent.putExtra(EXTRAS_SCANNED_LOCK_LIST, scannedLockList)
            return intent
        }

        val LOG: Logger = LoggerFactory.getLogger(RemoteFactoryResetActivity::class.java)

        /**
         * These keys are shared by createIntent, onCreate and the result handed back when the user
         * is sent to a lock.
         */
        const val EXTRAS_SERIAL_NUMBER = "lock_serialNumber"
        const val EXTRAS_SCANNED_LOCK_LIST = "lock_list"
        const val EXTRAS_TAKE_ME_TO_LOCK = "take_me_to_lock"

        /**
         * These are result codes for the caller: EXIT_SETUP is set when the flow finishes and
         * restarts setup, and RESULT_TAKE_ME_TO_LOCK carries a lock id under
         * EXTRAS_TAKE_ME_TO_LOCK.
         */
        const val EXIT_SETUP = 1
        const val RESULT_TAKE_ME_TO_LOCK = 2
    }

    lateinit var actionbarLayout: OrchestraToolbar
    lateinit var navController: NavController
    lateinit var binding: ActivityRemoteFactoryresetBinding
    lateinit var remoteFactoryResetViewModel: RemoteFactoryResetViewModel

    fun observeVisibleView() {
        // Passing the activity as owner ties the subscription to this activity's lifecycle.
        remoteFactoryResetViewModel.currentVisibleView.observe(this) { result ->
            handleVisibleViewResult(result)
        }
    }

    /**
     * Processing hides the toolbar and shows the loading screen. A Failure is not drawn here; it
     * is sent back through verifyAction, so the error screen appears only when navigateToState
     * receives GeneralErrorHandler. Other result types are ignored.
     */
    private fun handleVisibleViewResult(result: ViewModelResult<RemoteFactoryResetStates?>) {
        if (result is ViewModelResult.Success) {
            navigateToState(result.value)
        } else if (result is ViewModelResult.Processing) {
            hideToolbar()
            navController.navigate(R.id.fragment_loading_remote_factory_reset_item)
        } else if (result is ViewModelResult.Failure) {
            remoteFactoryResetViewModel.verifyAction(RemoteFactoryResetStates.GeneralErrorHandler)
        }
    }


    /**
     * The dialog arguments are unused. The request leads to EXIT_SETUP and finish() only once the
     * view model emits FinishAndRestartSetup.
     */
    private fun onQuitConfirmed(dialog: MaterialDialog, dialogAction: DialogAction) {
        remoteFactoryResetViewModel.verifyAction(RemoteFactoryResetStates.FinishAndRestartSetup)
    }

    /**
     * Cancelling only closes the dialog, so the flow stays on its current screen.
     */
    private fun onQuitCancelled(thisDialog: MaterialDialog, dialogAction: DialogAction) {
        thisDialog.cancel()
    }

    private fun setToolbarTitle(title: String) {
        // Making the toolbar visible here undoes any hideToolbar call from an earlier Processing
        // result.
        actionbarLayout.visibility = View.VISIBLE
        actionbarLayout.setTitle(title)
    }

    /**
     * States that carry data are matched with is and passed whole to their fragment through the
     * Args builder. Object states are matched with ==. A null or unmatched state changes nothing.
     */
    fun navigateToState(factoryResetStates: RemoteFactoryResetStates?) {
        if (factoryResetStates is RemoteFactoryResetStates.VerifySerialNumber) {
            setToolbarTitle(getString(R.string.remote_factory_reset_device_found_title))
            navController.navigate(
                R.id.fragment_verify_serial_number,
                VerifySerialNumberFragmentArgs.Builder(
                    factoryResetStates
                ).build().toBundle()
            )
        } else if (factoryResetStates is RemoteFactoryResetStates.SerialNumberNotMatched) {
            setToolbarTitle(getString(R.string.remote_factory_reset_device_sn_not_matched_title))
            navController.navigate(
                R.id.fragment_serial_number_not_matched,
                SerialNumberNotMatchedFragmentArgs.Builder(
                    factoryResetStates
                ).build().toBundle()
            )
        } else if (factoryResetStates is RemoteFactoryResetStates.CurrentUserOwnerOfLock) {
            setToolbarTitle(getString(R.string.remote_factory_reset_device_already_installed_title))
            navController.navigate(
                R.id.fragment_current_user_owner,
                CurrentUserOwnerFragmentArgs.Builder(
                    factoryResetStates
                ).build().toBundle()
            )
        } else if (factoryResetStates is RemoteFactoryResetStates.TakeUserToLock) {
            // The flow ends by handing the chosen lock id back to the caller instead of showing a
            // screen.
            setResult(RESULT_TAKE_ME_TO_LOCK, Intent().putExtra(EXTRAS_TAKE_ME_TO_LOCK, factoryResetStates.lockId))
            finish()
        } else if (factoryResetStates is RemoteFactoryResetStates.SendResetRequest) {
            setToolbarTitle(getString(R.string.remote_factory_reset_registered_device_found_title))
            navController.navigate(
                R.id.fragment_send_reset_request,
                SendResetRequestFragmentArgs.Builder(
                    factoryResetStates
                ).build().toBundle()
            )
        } else if (factoryResetStates is RemoteFactoryResetStates.FactoryResetStatus) {
            // Only pending and denied statuses set a title. Example: after a Processing result hid
            // the toolbar, any other status navigates with the toolbar still hidden.
            when (factoryResetStates.factoryResetStatus.status) {
                FactoryResetStatus.RESET_PENDING -> setToolbarTitle(getString(R.string.remote_factory_reset_waiting_for_permission_title))
                FactoryResetStatus.RESET_DENIED -> setToolbarTitle(getString(R.string.remote_factory_reset_permission_denied_title))
                else -> Unit
            }
            navController.navigate(
                R.id.fragment_remote_factory_reset_status,
                FactoryResetStatusFragmentArgs.Builder(
                    factoryResetStates.factoryResetStatus
                ).build().toBundle()
            )
        } else if (factoryResetStates == RemoteFactoryResetStates.FinishAndRestartSetup) {
            setResult(EXIT_SETUP)
            finish()
        } else if (factoryResetStates == RemoteFactoryResetStates.UserTriedToQuit) {
            // Confirming goes through onQuitConfirmed and cancelling through onQuitCancelled. The
            // dialog itself does not finish the activity.
            MaterialDialog.Builder(this@RemoteFactoryResetActivity)
                .title(getString(R.string.sure_to_quit))
                .content(getString(R.string.quit_to_device_setup_popup_body))
                .positiveText(getString(R.string.all_dialog_quit))
                .negativeText(getString(R.string.cancel))
                .onPositive { dialog, dialogAction ->
                    onQuitConfirmed(
                        dialog,
                        dialogAction
                    )
                }
                .onNegative { dialog, dialogAction ->
                    onQuitCancelled(
                        dialog,
                        dialogAction
                    )
                }
                .show()
        } else if (factoryResetStates == RemoteFactoryResetStates.GeneralErrorHandler) {
            setToolbarTitle(getString(R.string.general_error_title))
            navController.navigate(R.id.fragment_remote_factory_reset_general_error_handler)
        }
    }

    fun hideToolbar() {
        // GONE removes the toolbar from layout entirely, so the content takes its space.
        actionbarLayout.visibility = View.GONE
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        val serialNumber = extras?.getString(EXTRAS_SERIAL_NUMBER)
        // Returns null when the extra is absent.
        val scannedLockList = intent.getStringArrayListExtra(EXTRAS_SCANNED_LOCK_LIST)

        // When the list extra is missing, the else branch logs and finishes before any lateinit
        // field is set.
        if (scannedLockList != null && scannedLockList.size >= 0) {

            // The view model is assisted-injected with the serial number and the scanned lock list
            val model: RemoteFactoryResetViewModel by viewModels(
                extrasProducer = {
                    defaultViewModelCreationExtras.withCreationCallback<RemoteFactoryResetViewModelFactory> { factory ->
                        factory.create(serialNumber, scannedLockList)
                    }
                }
            )
            // Reading the lazy delegate here creates the view model. On later recreations the
            // retained instance is returned and the factory is not called again.
            remoteFactoryResetViewModel = model

            binding = ActivityRemoteFactoryresetBinding.inflate(layoutInflater)
            actionbarLayout = binding.remoteFactoryResetToolbar
            // The content must be set before findNavController, because the nav host has to exist
            // in the view hierarchy.
            setContentView(binding.root)

            // This matches the title navigateToState uses for VerifySerialNumber, which is the
            // state passed as start arguments below.
            setToolbarTitle(getString(R.string.remote_factory_reset_device_found_title))

            // Bind to the navigation host and setup the initial state
            navController = Navigation.findNavController(this, R.id.remote_factory_reset_nav_host)
            // The start destination receives a VerifySerialNumber state built from the intent's
            // serial number, which may be null.
            navController.setGraph(
                R.navigation.nav_remote_factory_reset,
                VerifySerialNumberFragmentArgs.Builder(RemoteFactoryResetStates.VerifySerialNumber(serialNumber)).build()
                    .toBundle()
            )

            // Both toolbar buttons act like back, so they ask to quit rather than leave directly.
            actionbarLayout.setMenuClickListener { onPerformBackPress() }
            actionbarLayout.setRightClickListener { onPerformBackPress() }

            // Observation starts last because handling a result uses navController and
            // actionbarLayout.
            observeVisibleView()

        } else {
            LOG.error("Can not start with empty scanned lock list")
            finish()
        }
    }

    /**
     * Back does not pop the navigation stack. It sends UserTriedToQuit, which shows the quit
     * dialog once the view model emits it.
     */
    override fun onPerformBackPress() {
        remoteFactoryResetViewModel.verifyAction(RemoteFactoryResetStates.UserTriedToQuit)
    }
}
