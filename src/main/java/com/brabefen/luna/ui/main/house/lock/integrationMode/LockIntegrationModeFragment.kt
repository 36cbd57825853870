/*
 * Shows a lock that is integrated with another system, tracks its firmware updates and offers a
 * factory reset once the lock reports a normal locked or unlocked state. The view model is built
 * through a Hilt assisted factory with the lock ID that newInstance put in the arguments.
 * onViewCreated shows a connecting state and observes lockStatus: INTEGRATED_OTHER_SYSTEM updates
 * the text, while LOCKED or UNLOCKED opens the module-removed dialog, which leads to a reset or to
 * the keychain screen. Between onResume and onPause the fragment listens on the bus for
 * FirmwareUpdateEvent, which drives the announcement dialog, the progress bar and a wake lock that
 * is released when the update is done or in onStop.
 */
package com.brabefen.luna.ui.main.house.lock.integrationMode

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.brabefen.luna.R
import com.brabefen.luna.ble2.CheckAndInstallFirmwareUpdates
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.databinding.FragmentLockIntegrationModeBinding
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.ui.setup.lock.LockUpdateActivity
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.busEvents.FirmwareUpdateEvent
import com.brabefen.luna.utils.libextensions.LunaBus
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.throwNotAllowed
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.squareup.otto.Subscribe

import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

import kotlin.math.floor

import org.slf4j.LoggerFactory

@AndroidEntryPoint
class LockIntegrationModeFragment : Hilt_LockIntegrationModeFragment() {

    companion object {
        private val logger = LoggerFactory.getLogger(LockIntegrationModeFragment::class.java)

        /**
         * Maximum of the progress bar; event progress is scaled to a percentage, so a fraction of
         * 0.456 gives floor(45.6) = 45 out of 100.
         */
        const val MAX_PROGRESS = 100

        @JvmStatic
        fun newInstance(lockID: String) = LockIntegrationModeFragment().apply {
            arguments = Bundle().apply {
                // This key must match the one read in the view model factory call, whose !! throws
                // if the fragment was created without newInstance.
                putString("com.brabefen.lock_extras_key", lockID)
            }
        }
    }

    lateinit var binding: FragmentLockIntegrationModeBinding

    /**
     * The extras producer passes the lock ID from the arguments to the assisted factory;
     * requireArguments throws when no arguments are set.
     */
    val viewModel by viewModels<LockIntegrationModeViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<LockIntegrationModeViewModelFactory> { factory ->
                factory.create(requireArguments().getString("com.brabefen.lock_extras_key")!!)
            }
        }
    )

    //
    // Event bus
    //
    private val lunaBus = LunaBus.getInstance()

    //
    // Wake lock management
    //
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Non-null only while the announcement is on screen; onAnnouncementDismissed clears it.
     */
    private var firmwareAnnounceDialog: MaterialDialog? = null
    /**
     * Limits the announcement to one attempt per fragment instance, even after the user dismisses
     * it.
     */
    private var firmwareAnnounceShown = false
    private lateinit var integratedLockID: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cached here so the firmware checks in onFirmwareUpdateEvent can use it.
        integratedLockID = viewModel.integratedLockID
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentLockIntegrationModeBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Until the first status arrives, the integrated animation and a connecting message are
        // shown.
        binding.lockmanLockButtonLottie.setLockStatus(LockStatus.INTEGRATED_OTHER_SYSTEM)
        binding.lockmanLockStatusTextview.setText(R.string.lock_status_connecting)
        binding.lockmanLockNameTextview.text = viewModel.integratedLock?.name

        // Kept in a field so onLockStatusChanged can remove this same observer by reference; it
        // must be assigned before observe is called.
        lockStatusObserver = Observer(::onLockStatusChanged)
        viewModel.lockStatus.observe(viewLifecycleOwner, lockStatusObserver)
    }

    //
    // Event Bus Handlers
    //

    @Subscribe
    @SuppressLint("InvalidWakeLockTag")
    fun onFirmwareUpdateEvent(firmwareUpdateEvent: FirmwareUpdateEvent) {
        // Bus events can arrive while no activity is attached; they are then dropped.
        val activity = activity ?: return

        val lockID = firmwareUpdateEvent.lockId
        val lock = viewModel.integratedLock

        // Events for other locks are ignored, and the IDs are compared without regard to case.
        if (lockID.equals(lock?.id, ignoreCase = true)
            && !BrabeFenUtils.isFragmentDetached(this@LockIntegrationModeFragment)
        ) {
            // A finished event tears down the progress UI and reports the result; any other event
            // is a progress update.
            if (firmwareUpdateEvent.progressEvent.isDone) {
                // first step, close the announcement dialog if it's showing.
                if (firmwareAnnounceDialog != null) {
                    // Dismissing fires the dismiss listener, which sets the field back to null.
                    firmwareAnnounceDialog!!.dismiss()
                }
                if (binding.lockmanFirmwareProgressBar == null) {
                    return
                }
                binding.lockmanFirmwareProgressLayout.visibility = View.GONE

                // Release the wake lock if we're done
                if (wakeLock != null) {
                    // Setting the field to null lets a later progress event acquire a fresh wake
                    // lock.
                    wakeLock!!.release()
                    wakeLock = null
                }

                // Only Success and Failed show a dialog to the user; the other results are logged
                // or ignored.
                when (firmwareUpdateEvent.result) {
                    CheckAndInstallFirmwareUpdates.Result.Success -> {
                        MaterialDialog.Builder(activity)
                            .title(R.string.FIRMWARE_UPDATE_success_title)
                            .content(getString(R.string.FIRMWARE_UPDATE_success_message_zwave))
                            .positiveText(R.string.FIRMWARE_UPDATE_success_accept)
                            .show()
                    }

                    CheckAndInstallFirmwareUpdates.Result.Failed -> {
                        MaterialDialog.Builder(requireActivity())
                            .title(R.string.FIRMWARE_UPDATE_failed_title)
                            .content(R.string.FIRMWARE_UPDATE_failed_message)
                            .positiveText(R.string.FIRMWARE_UPDATE_failed_accept)
                            .show()
                    }

                    CheckAndInstallFirmwareUpdates.Result.NotFinished -> {
                        logger.warn("Inside onFirmwareUpdateEvent, FirmwareUpdateEvent.isDone() = true BUT result = NotFinished. Something is fishy. Perhaps we forgot to set the result? Or maybe the progress.Calculator is malfunctioning")
                    }

                    CheckAndInstallFirmwareUpdates.Result.NoUpdateNeeded -> {
                        // we don't need to do anything here
                    }

                    else -> {
                        logger.error(
                            "LockManagerFragment doesn't know how to handle firmware update result '{}'",
                            firmwareUpdateEvent.result
                        )
                    }
                }
            } else {
                // When OTA updates are enforced and the update is mandatory for this lock, control
                // passes to LockUpdateActivity and the progress UI and wake lock are skipped.
                if (AppFeaturesModel.enforceOTA()) {
                    if (Prefs.isFirmwareUpdateMandatory(integratedLockID)) {
                        startActivity(LockUpdateActivity.createIntent(activity, integratedLockID))
                        return
                    }
                }

                // The flag is set even if no dialog could be built, so the announcement is not
                // attempted again.
                if (!firmwareAnnounceShown) {
                    showFirmwareUpdateAnnouncement()
                    firmwareAnnounceShown = true
                }

                //firmware update, progress event
                binding.lockmanFirmwareProgressLayout.visibility = View.VISIBLE

                // For example, a progress of 0.999 becomes floor(99.9) = 99, so the bar reaches
                // 100 only when progress is exactly 1.0.
                val progress = floor(100.0 * firmwareUpdateEvent.progressEvent.progress).toInt()
                logger.info("Setting firmware update progress bar to {}%", progress)
                with(binding.lockmanFirmwareProgressBar) {
                    max = MAX_PROGRESS
                    setProgress(progress)
                }

                binding.lockmanFirmwareProgressText.setText(R.string.FIRMWARE_UPDATE_in_progress)
                val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager

                // Acquired only once per update; FULL_WAKE_LOCK keeps the screen on, and with no
                // timeout the lock is held until the done event or onStop.
                if (wakeLock == null) {
                    logger.debug("Acquiring wake lock for firmware update")

                    wakeLock = powerManager.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK,
                        "BrabeFen Firmware Update"
                    )
                        ?.also {
                            it.acquire()
                        }
                } else {
                    logger.debug("Already Acquired Wake Lock")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Bus delivery is tied to the resumed state, so events that arrive while paused never
        // reach this fragment.
        lunaBus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Registering in onResume pairs with the unregister in onPause, so the fragment is never
        // registered twice.
        lunaBus.register(this)
    }

    override fun onStop() {
        super.onStop()
        // Release the wake lock when the fragment stops, even if a firmware update may still be running.
        if (wakeLock != null) {
            wakeLock!!.release()
            // Because the field is cleared, a progress event after the fragment resumes acquires a
            // new wake lock.
            wakeLock = null
        }
    }

    private fun showFirmwareUpdateAnnouncement() {
        // Prevents stacking a second announcement on top of one that is already showing.
        if (firmwareAnnounceDialog != null) {
            // we're already showing this...
            return
        }

        activity?.let {
            firmwareAnnounceDialog = MaterialDialog.Builder(it)
                .title(R.string.FIRMWARE_UPDATE_announce_title)
                .content(R.string.FIRMWARE_UPDATE_announce_message)
                .positiveText(R.string.FIRMWARE_UPDATE_announce_accept)
                .neutralText(R.string.FIRMWARE_UPDATE_announce_help)
                .dismissListener(::onAnnouncementDismissed)
                .onPositive(::onAnnouncementOkClicked)
                .onNeutral(::onAnnouncementLearnMoreClicked)
                .show()
        }
    }

    private fun onAnnouncementDismissed(di: DialogInterface?) {
        // Clearing the field lets showFirmwareUpdateAnnouncement and the done handler see that no
        // dialog is open.
        firmwareAnnounceDialog = null
    }

    private fun onAnnouncementOkClicked(dialog: MaterialDialog, dialogAction: DialogAction) {
        logger.debug("User clicked the OK button in the 'Announce Firmware Update' dialog")
        dialog.dismiss()
    }

    private fun onAnnouncementLearnMoreClicked(dialog: MaterialDialog, dialogAction: DialogAction) {
        logger.debug("User clicked the LEARN MORE button in the 'Announce Firmware Update' dialog")
        // Opens the firmware help page through the view model's branded intent before closing the
        // dialog.
        startActivity(viewModel.brandedUrlCreator.getBrandedIntent(Urls.LOCK_FIRMWARE_UPDATE))
        dialog.dismiss()
    }

    /**
     * The dialog is not cancelable, so the user must choose: OK runs the factory reset, Cancel
     * goes to the keychain without a reset.
     */
    private fun showModuleRemovedDialog() {
        MaterialDialog.Builder(requireContext())
            .title(R.string.integration_mode_module_removed_title)
            .content(R.string.integration_mode_module_removed_content)
            .positiveText(R.string.all_ok)
            .negativeText(R.string.all_cancel)
            .cancelable(false)
            .onNegative(::openKeychainFromRemovedDialog)
            .onPositive(::onFactoryResetConfirmed)
            .show()
    }

    private fun onFactoryResetConfirmed(dialog: MaterialDialog, dialogAction: DialogAction) {
        // The dialog is closed before the reset starts so it cannot be pressed a second time.
        dialog.cancel()
        // The result LiveData is bound to the view lifecycle, so no callbacks arrive after the
        // view is destroyed.
        viewModel.factoryResetIntegratedLock()
            .observe(viewLifecycleOwner, ::onFactoryResetResult)
    }

    /**
     * The keychain screen opens whether the reset succeeded or failed; the outcome is only logged.
     */
    private fun onFactoryResetResult(factoryResetLockResult: ViewModelResult<Unit>) {

        if (factoryResetLockResult is ViewModelResult.Success) {
            logger.info("Successfully reset integrated lock")
        } else {
            logger.error("Failed to reset integrated lock")
        }

        startActivity(
            KeychainActivity.createIntent(
                requireContext(),
                Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
        // Finishing the host activity removes the integration screen from the back stack after the
        // reset.
        requireActivity().finish()
    }

    /**
     * Unlike the reset path, this leaves the host activity running.
     */
    private fun openKeychainFromRemovedDialog(dialog: MaterialDialog, dialogAction: DialogAction) {
        startActivity(
            KeychainActivity.createIntent(
                requireContext(),
                Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    /**
     * Assigned in onViewCreated and read when the observer detaches itself.
     */
    lateinit var lockStatusObserver: Observer<ViewModelResult<LockStatus>>

    /**
     * Success yields its status, Failure logs the error and yields null so nothing further
     * happens, and Processing is treated as not allowed and handed to throwNotAllowed.
     */
    private fun onLockStatusChanged(result: ViewModelResult<LockStatus>) {
        when (result) {
            is ViewModelResult.Success -> result.value
            is ViewModelResult.Processing -> throwNotAllowed(result)
            is ViewModelResult.Failure -> {
                logger.warn(result.error.localizedMessage)
                null
            }
        }?.also { lockStatus ->
            when (lockStatus) {
                // A plain locked or unlocked state shows the module-removed dialog, and the
                // observer is then removed so later updates cannot open it again.
                LockStatus.LOCKED,
                LockStatus.UNLOCKED -> {
                    showModuleRemovedDialog()
                    viewModel.lockStatus.removeObserver(lockStatusObserver)
                }

                LockStatus.INTEGRATED_OTHER_SYSTEM -> {
                    // Replaces the connecting text once the lock confirms it is still integrated.
                    binding.lockmanLockStatusTextview.setText(R.string.integration_mode)
                }

                else -> {}
            }
        }
    }
}
