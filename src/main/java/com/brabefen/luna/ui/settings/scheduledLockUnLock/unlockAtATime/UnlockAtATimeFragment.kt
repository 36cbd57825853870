/*
 * Drives a screen for setting a weekly scheduled unlock: day-of-week toggles and a start-time
 * picker push their selections into an activity-scoped view model. The view model answers with UI
 * states, and `handleState` collects them to switch between progress, error and content views,
 * enable the save button and check the enable switch. The switch stays disabled and has no
 * listener until `LockReady`. If the lock has no bridge, turning the switch on resets it and
 * offers Wi-Fi setup, and a successful setup reloads the scheduled action. Save either saves or
 * deletes, depending on the switch.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import biweekly.util.DayOfWeek
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentScheduledUnlockBinding
import com.brabefen.luna.databinding.ScheduleLockUnLockDowSelectionBinding
import com.brabefen.luna.ui.pickers.TimePickerFragment
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.getFormattedScheduleTime
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.secondsToLocalTime
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.UiScheduledOperation
import com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime.viewModel.UnLockAtATimeViewModel
import com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime.viewModel.UnLockAtATimeViewModelFactory
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.BaseScheduledActionViewModel.BaseScheduledActionUIState
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.LockAtATimeViewState
import com.brabefen.luna.ui.setup.setupWifi.StartWifiSetupActivity
import com.brabefen.luna.utils.LocaleUtils
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import org.joda.time.LocalTime
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class UnlockAtATimeFragment : Hilt_UnlockAtATimeFragment() {
    companion object {
        const val FORMAT_MIN_SEC = "%02d:%02d"

        internal val logger: Logger = LoggerFactory.getLogger(UnlockAtATimeFragment::class.java)
    }


    /**
     * Supplies `lockId`, which the view-model factory below receives when the view model is
     * created.
     */
    private val navArgs: UnlockAtATimeFragmentArgs by navArgs()

    private lateinit var binding: FragmentScheduledUnlockBinding
    /**
     * Built in `onCreateView` before the first `bindSchedule` call, which iterates it; touching it
     * earlier throws because it is `lateinit`.
     */
    private lateinit var dowViewMap: Map<DayOfWeek, TextView>

    /**
     * Mirrors which day views are selected and is sent whole to the view model on each day click;
     * `bindSchedule` replaces it with a fresh list.
     */
    private var selectedDays: MutableList<DayOfWeek> = mutableListOf()
    /**
     * Holds at most one live time-picker subscription, so opening the picker again disposes the
     * previous one first.
     */
    private var subscription: Disposable? = null

    //region Dependency Injection

    private val viewModel: UnLockAtATimeViewModel by activityViewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<UnLockAtATimeViewModelFactory> { factory ->
                factory.create(navArgs.lockId)
            }
        }
    )

    //endregion Dependency Injection

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentScheduledUnlockBinding.inflate(inflater, container, false)

        binding.let { thisBinding ->
            val scheduleBinding = thisBinding.scheduleUnlockDowSelector

            // The click handler reads the switch at click time, so the action chosen follows the
            // switch state when Save is pressed, not when the listener was set.
            thisBinding.saveAutoUnlockButton.setOnClickListener { onSaveAutoUnlockClick(thisBinding, it) }

            // stays disabled until the lock is ready
            thisBinding.scheduledUnlockDescriptionSwitch.isEnabled = false

            // `mapOf` keeps insertion order, so iteration, and therefore `selectedDays` order
            // after `bindSchedule`, runs Sunday through Saturday. Each view's tag stores its
            // `DayOfWeek` so the shared `onDayClick` can tell which day was tapped.
            dowViewMap = mapOf(
                DayOfWeek.SUNDAY to scheduleBinding.suDayPicker,
                DayOfWeek.MONDAY to scheduleBinding.moDayPicker,
                DayOfWeek.TUESDAY to scheduleBinding.tuDayPicker,
                DayOfWeek.WEDNESDAY to scheduleBinding.weDayPicker,
                DayOfWeek.THURSDAY to scheduleBinding.thDayPicker,
                DayOfWeek.FRIDAY to scheduleBinding.frDayPicker,
                DayOfWeek.SATURDAY to scheduleBinding.saDayPicker
            ).also {
                for ((k, v) in it) {
                    v.text = LocaleUtils.getDayOfWeek(k)

                    v.setTag(R.id.tag_dow, k)
                    v.setOnClickListener(this@UnlockAtATimeFragment::onDayClick)
                }
            }
            // Shows the staged schedule right away so the views are filled before any state
            // arrives; this must follow the `dowViewMap` assignment above.
            bindSchedule(scheduleBinding, viewModel.stagedUiScheduleData)

            scheduleBinding.scheduleUnlockChooseTime.startTime.setOnClickListener(this::onStartTimeClick)

            thisBinding.tryAgainBtn.setOnClickListener(this::onTryAgainClick)
        }
        // Collection runs in the view's lifecycle scope, so it stops when the view is destroyed
        // and restarts with a new view; every emitted state goes through `handleState`.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { handleState(it, scheduleBinding = binding.scheduleUnlockDowSelector, ) }
        }
        return binding.root
    }



    /**
     * Maps each UI state to view changes. Progress is hidden on most outcomes, the save button is
     * enabled only for `UnSavedChanges`, and `ChangesSavedState` and `ErrorInitializingLock`
     * finish the host activity.
     */
    private suspend fun handleState(uiState: BaseScheduledActionUIState, scheduleBinding: ScheduleLockUnLockDowSelectionBinding) {
        when (uiState) {

            BaseScheduledActionUIState.Initialization -> {
                binding.saveAutoUnlockButton.isEnabled = false
                binding.progressBar.visibility = View.GONE
                // Rebinds staged data only while the switch is off, so a schedule shown by an
                // earlier `ActiveScheduleState` (which checks the switch) is not overwritten.
                if (!binding.scheduledUnlockDescriptionSwitch.isChecked) {
                    bindSchedule(scheduleBinding, viewModel.stagedUiScheduleData)
                }
            }

            BaseScheduledActionUIState.LockReady -> {
                binding.progressBar.visibility = View.GONE

                binding.scheduledUnlockDescriptionSwitch.isEnabled = true
                // The listener is attached only here and after a reset, so any `isChecked` change
                // made before the lock is ready does not run `onAutoUnlockSwitchChanged`.
                attachSwitchListener()
            }

            BaseScheduledActionUIState.ErrorNoNetworkConnection -> {
                binding.progressBar.visibility = View.GONE
                val errorDescription = getString(R.string.universal_unable_to_communicate_with_network_try_again)
                showErrorState(errorDescription)
            }

            //Scheduled Action
            BaseScheduledActionUIState.ErrorState -> {
                binding.progressBar.visibility = View.GONE
                showDefaultError()
            }

            BaseScheduledActionUIState.ChangesSavedState -> {
                requireActivity().finish()
            }

            BaseScheduledActionUIState.ErrorInitializingLock -> {
                binding.saveAutoUnlockButton.isEnabled = false
                requireActivity().finish()
            }

            is BaseScheduledActionUIState.UnSavedChanges -> {
                binding.saveAutoUnlockButton.isEnabled = true
                // Rebinding redraws the time and day selection from the view model's copy and
                // rebuilds `selectedDays` to match it.
                bindSchedule(scheduleBinding, uiState.schedule)
            }

            BaseScheduledActionUIState.ConflictErrorState -> {
                binding.progressBar.visibility = View.GONE

                MaterialDialog.Builder(requireActivity())
                    .title(getString(R.string.au_schedule_un_lock_conflict_error_title))
                    .content(R.string.au_schedule_un_lock_conflict_error_description)
                    .positiveText(getString(R.string.all_ok))
                    .onPositive(this::dismissDialog)
                    .show()
            }

            is BaseScheduledActionUIState.ActiveScheduleState -> {
                binding.progressBar.visibility = View.GONE
                binding.saveAutoUnlockButton.isEnabled = false
                bindSchedule(scheduleBinding, uiState.schedule)
                // If the listener is already attached, this check runs
                // `onAutoUnlockSwitchChanged`, which reports the state to the view model and
                // reveals the day selector; before `LockReady` it only flips the switch.
                binding.scheduledUnlockDescriptionSwitch.isChecked = true
            }

            is BaseScheduledActionUIState.Processing -> {
                binding.progressBar.visibility = View.VISIBLE
            }
            is LockAtATimeViewState.AutoLockInfoViewState -> {
                // nothing to do here
            }
            BaseScheduledActionUIState.ClearErrorState -> {
                showContent()
            }

            BaseScheduledActionUIState.ErrorNoBLConnection -> {
                logger.debug("[UnlockAtATime] Bluetooth connection is not established")
            }

        }
    }

    /**
     * Checked means save the staged schedule and unchecked means delete it, so turning the switch
     * off and saving removes the schedule.
     */
    private fun onSaveAutoUnlockClick(binding: FragmentScheduledUnlockBinding, view: View) {
        when (binding.scheduledUnlockDescriptionSwitch.isChecked) {
            true -> viewModel.saveBeScheduledAction()
            false -> viewModel.deleteBeScheduledAction()
        }
    }

    private fun onStartTimeClick(view: View) {
        showStartTimePicker()
    }

    private fun onTryAgainClick(view: View) {
        viewModel.onErrorStateButtonClick()
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val wifiSetupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), (this::onWifiSetupResult))

    override fun onDestroyView() {
        // Disposes the picker subscription with the view so a pending time emission does not reach
        // a destroyed view.
        disposeSubscription()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from Wi-Fi setup, so lock data is reloaded
        // each time the screen comes back.
        viewModel.updateLockDbInfo()
    }

    /**
     * Dismisses the given dialog.
     */
    private fun dismissDialog(dialog: MaterialDialog, action: DialogAction) {
        dialog.dismiss()
    }

    private fun onAutoUnlockSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // The schedule can only be enabled for a lock with a bridge; otherwise the switch is
        // forced back off below.
        val hasBridge = viewModel.lock.hasBridge()
        if (hasBridge) {
            viewModel.onSwitchStateUpdated(isChecked)
            if (isChecked) {
                binding.scheduleUnlockDowSelector.root.visibility = View.VISIBLE
                // The extra auto-unlock note is shown only for locks the view model reports as
                // Euro2.
                binding.autoUnlockAdditionalInfo.visibility = if (viewModel.isEuro2Lock()) View.VISIBLE else View.GONE
                binding.scheduledUnlockDescription.text = getString(R.string.au_schedule_unlock_description_auto_unlock_enabled)
                if (viewModel.supportsAutoLock()) {
                    binding.autoLockAdditionalInfo.visibility = View.VISIBLE
                }
            } else {
                binding.autoUnlockAdditionalInfo.visibility = View.GONE
                binding.scheduleUnlockDowSelector.root.visibility = View.GONE
                binding.scheduledUnlockDescription.text = getString(R.string.au_schedule_unlock_description_auto_unlock_disabled)
                if (viewModel.supportsAutoLock()) {
                    binding.autoLockAdditionalInfo.visibility = View.GONE
                }
            }
        } else {
            // The listener is detached while the switch is reset, so this does not re-enter this
            // listener.
            binding.scheduledUnlockDescriptionSwitch.setOnCheckedChangeListener(null)
            // Setting this with the listener removed leaves the switch off without calling
            // `onSwitchStateUpdated`.
            binding.scheduledUnlockDescriptionSwitch.isChecked = false
            attachSwitchListener()
            MaterialDialog.Builder(requireActivity())
                .title(getString(R.string.wifi_is_required))
                .content(R.string.unlock_at_a_time_wifi_required_description)
                .positiveText(getString(R.string.setup_wifi))
                .onPositive(this::onWifiSetupDialogPositive)
                .negativeText(getString(R.string.cancel))
                .show()
        }
    }

    private fun onWifiSetupDialogPositive(dialog: MaterialDialog, dialogAction: DialogAction) {
        val context = requireContext()
        // Passes the view model's lock id so the setup flow targets the same lock.
        val intent = StartWifiSetupActivity.createIntent(context, viewModel.mLockId)
        wifiSetupLauncher.launch(intent)
    }

    private fun showDefaultError(errorDescription: String = getString(R.string.error_something_went_wrong)) {
        showErrorState(errorDescription)
    }

    private fun onWifiSetupResult(activityResult: ActivityResult) {
        when (activityResult.resultCode) {
            // Only a successful setup reloads the scheduled action; cancel and other codes are
            // just logged.
            Activity.RESULT_OK -> viewModel.loadBeScheduledAction()
            Activity.RESULT_CANCELED -> logger.debug("Wifi setup flow cancelled. Do nothing.")
            else -> logger.debug("Wifi setup activity finished with result code ${activityResult.resultCode}")
        }
    }

    /**
     * Disposes the old subscription before storing the new one, keeping the single-subscription
     * rule.
     */
    private fun replaceSubscription(subscription: Disposable) {
        disposeSubscription()
        this.subscription = subscription
    }

    private fun disposeSubscription() {
        this.subscription?.let {
            it.dispose()
            this.subscription = null
        }
    }

    private fun onDayClick(view: View) {
        // The cast relies on the tag set in `onCreateView`; a view without it would throw here.
        val day = view.getTag(R.id.tag_dow) as DayOfWeek
        // Toggles selection. For example, tapping an unselected Monday marks it selected, appends
        // MONDAY and sends the updated list; tapping again removes it.
        val selected = !view.isSelected
        view.isSelected = selected

        if (selected) {
            selectedDays.add(day)
        } else {
            selectedDays.remove(day)
        }
        viewModel.onDaySelectionUpdated(selectedDays)
    }

    private fun showStartTimePicker() {
        // The picker opens at the staged time, converted from seconds to a `LocalTime`.
        val fragment = TimePickerFragment.newInstance(viewModel.stagedUiScheduleData.timeSeconds.secondsToLocalTime())

        // Each picked time goes to `async`; a stream error is only logged, and the subscription is
        // kept so it can be disposed later.
        replaceSubscription(fragment.timeSignal().subscribe(this::async) {
            logger.error("Unexpected error while updating the Start Time")
        })

        fragment.show(childFragmentManager, "start_time")
    }

    private fun async(t: LocalTime) {
        logger.debug("Time ${t.hourOfDay}:${t.minuteOfHour}")

        // Forwards the picked time to the view model, which is expected to emit a new state such
        // as `UnSavedChanges` to redraw the time.
        viewModel.onTimeSelectionUpdated(t)
    }

    private fun attachSwitchListener() {
        binding.scheduledUnlockDescriptionSwitch.setOnCheckedChangeListener { compoundButton, isChecked -> onAutoUnlockSwitchChanged(compoundButton, isChecked) }
    }

    /**
     * Shows the error state of the screen.
     */
    private fun showErrorState(errorDescription: String) {
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.all_error)
        binding.errorDescription.text = errorDescription
        binding.errorStaterWrapper.visibility = View.VISIBLE
        binding.initStateWrapper.visibility = View.GONE
    }

    /**
     * Shows the main content of the screen.
     */
    private fun showContent() {
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.au_title)
        binding.errorStaterWrapper.visibility = View.GONE
        binding.initStateWrapper.visibility = View.VISIBLE
    }

    /**
     * A day view is selected exactly when the recurrence contains that day's abbreviation. For
     * example, a recurrence holding Monday's and Friday's abbreviations selects those two views
     * and gives `selectedDays` = [MONDAY, FRIDAY].
     */
    private fun bindSchedule(binding: ScheduleLockUnLockDowSelectionBinding, overviewSchedule: UiScheduledOperation) {
        binding.scheduleUnlockChooseTime.startTime.text = overviewSchedule.getFormattedScheduleTime()

        // Starting from an empty list drops earlier local toggles, so the list matches only the
        // schedule being bound.
        selectedDays = mutableListOf()
        for ((k, v) in dowViewMap) {
            v.isSelected = overviewSchedule.recurrence.contains(k.abbr)
            if (v.isSelected) selectedDays.add(k)
        }
    }
}
