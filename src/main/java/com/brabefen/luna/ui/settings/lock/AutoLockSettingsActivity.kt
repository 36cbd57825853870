/*
 * Screen for editing a lock's automatic locking, or automatic closing when opened in auto-close
 * mode, with four outcomes: off, instant, on a timer picked from a fixed duration table, or at a
 * set time on chosen weekdays. The choice lives in three activity fields (duration, instant flag,
 * at-a-time flag), and refreshUi copies them into the switch, rows, slider and message. The view
 * model's UI states, collected in onCreate, load these fields, open and close progress dialogs,
 * and end the screen. Listeners on the switch, the "when" row and the save button are only bound
 * once LockReady arrives. Saving calls one of three view model methods, depending on the mode and
 * on any timer or instant setting still present.
 */
package com.brabefen.luna.ui.settings.lock

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import biweekly.util.DayOfWeek
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityAutoLockSettingsBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.pickers.TimePickerFragment
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.getFormattedScheduleTime
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.secondsToLocalTime
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.UiScheduledOperation
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.BaseScheduledActionViewModel
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.LockAtATimeViewState
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.LocaleUtils
import com.brabefen.luna.utils.libextensions.Lunabar
import com.brabefen.luna.utils.rx.Rx
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.StackingBehavior
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class AutoLockSettingsActivity : Hilt_AutoLockSettingsActivity(), DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener {


    /**
     * Inflated at the start of onCreate; every helper reads views through it, so none may run
     * before that.
     */
    private lateinit var binding: ActivityAutoLockSettingsBinding

    /**
     * Set to true around each change the code makes to the switch, so setAutoLockEnabled ignores
     * it. The guard only applies outside at-a-time mode; in that mode the switch change still goes
     * to the view model.
     */
    var broadcast: Boolean = false
    /**
     * Zero means off: refreshUi hides the timer views, and save sends 0. Values loaded from the
     * lock need not appear in DURATION_OPTIONS_SECONDS.
     */
    private var autoLockDurationSeconds: Int = 0
    private var instantLockEnabled: Boolean = false
    /**
     * Takes precedence over the other two fields in both refreshUi and saveAutoLockSettings.
     */
    private var atATimeEnabled: Boolean = false

    /**
     * Holds only the subscription to the most recently opened time picker; replaced through
     * setTimeSubscription and disposed in onDestroy.
     */
    private var timeSubscription: Disposable? = null

    /**
     * Holds the slider subscription made in onCreate; cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()
    private var autoCloseMode: Boolean = false
    /**
     * Filled in onCreate before populateSchedule first runs, since populateSchedule iterates it.
     */
    private lateinit var mDowViewMap: Map<DayOfWeek, TextView>
    /**
     * Mirrors the selected state of the day views; populateSchedule rebuilds it, and onDayClicked
     * adds or removes one day.
     */
    private var selectedDays: MutableList<DayOfWeek> = mutableListOf()

    @Inject
    @JvmField
    var lockRepository: LockRepository? = null


    private lateinit var viewModel: AutoLockViewModel

    private fun disposeTimeSubscription() {
        timeSubscription?.dispose()
        timeSubscription = null
    }

    /**
     * Toggle state of day in Scheduled Action card
     */
    fun onDayClicked(view: View) {
        // Each day view gets this tag in onCreate; a view without it would make the cast throw.
        val dow = view.getTag(R.id.tag_dow) as DayOfWeek
        // The view's own selected flag decides add or remove, so a day is only added when it goes
        // from unselected to selected, and the list gets no duplicates while it matches the views.
        val newState = !view.isSelected
        view.isSelected = newState
        if (newState) {
            selectedDays.add(dow)
        } else {
            selectedDays.remove(dow)
        }

        // The whole current list is sent after every toggle, not just the changed day.
        viewModel.onDaySelectionUpdated(selectedDays)
    }

    private fun openStartTimePicker() {
        // The picker opens at the staged schedule time, which is held as seconds and converted to
        // a local time first.
        val timeP = TimePickerFragment.newInstance(viewModel.stagedUiScheduleData.timeSeconds.secondsToLocalTime())
        val disposable = timeP.timeSignal().subscribe(
            {
                LOGGER.debug("Time ${it.hourOfDay}:${it.minuteOfHour}")
                viewModel.onTimeSelectionUpdated(it)
            },
            {
                LOGGER.error("Unexpected error while updating the Start Time")
            })
        // Replacing the old subscription means only the latest picker's choice reaches
        // onTimeSelectionUpdated.
        setTimeSubscription(disposable)
        timeP.show(supportFragmentManager, "start_time")
    }

    /**
     * Example outside at-a-time mode: turning the switch on with no door sense requirement sets 90
     * seconds (index 3). refreshUi then puts the slider at index 3 and shows "1m:30s". If door
     * sense is required, the dialog opens and the duration stays as it was; from 0, refreshUi
     * turns the switch back off.
     */
    private fun setAutoLockEnabled(enabled: Boolean) {
        if (atATimeEnabled) {
            viewModel.onSwitchStateUpdated(enabled)
        } else {
            // Changes made by refreshUi or showAtATimeMode arrive here with broadcast true and
            // must not rewrite the fields.
            if (broadcast) { return }

            // Any change made from the switch resets the mode to the timer.
            instantLockEnabled = false
            if (enabled) {
                // determine which mode to show
                if (viewModel.isDoorSenseRequired()) {
                    showDoorSenseRequiredDialog()
                } else {
                    autoLockDurationSeconds = DURATION_OPTIONS_SECONDS[3]
                }
            } else {
                autoLockDurationSeconds = 0
            }
            refreshUi()
            enableSaveButton()
        }
    }

    /**
     * In at-a-time mode, the switch state is sent as the schedule's enabled flag. The second call
     * is used whenever a timer or instant setting is still present, so that setting is deleted
     * along with saving the schedule. ActiveScheduleState sets the duration to 90, so a loaded
     * schedule takes the second call unless the duration is later set to 0.
     */
    private fun saveAutoLockSettings() {
        if (atATimeEnabled) {
            val isUnLock = binding.autoLockSettingsSwitch.isChecked
            if (autoLockDurationSeconds <= 0 && !instantLockEnabled) {
                viewModel.saveOrDeleteLockAtATimeScheduledAction(isSwitchEnabled = isUnLock)
            } else {
                viewModel.deleteAutoLockAndSaveLockAtATime(this, isSwitchEnabled = isUnLock)
            }
        } else {
            // Timer and instant modes send the duration and the instant flag together; a duration
            // of 0 turns automatic locking off.
            viewModel.setAndSaveAutoLockSettings(
                autoLockDurationSeconds,
                instantLockEnabled,
                this
            )
        }
    }

    /**
     * Positions follow the item list in showWhenDialog: 0 instant, 1 on a timer, 2 at a time,
     * which exists only when the lock supports it. Returning true lets the dialog accept the
     * choice.
     */
    private fun onWhenOptionSelected(dialog: MaterialDialog?, view: View?, which: Int, text: CharSequence?): Boolean {
        val instantSelected = which == 0
        if (which == 0) {
            // Picking instant while door state is disabled opens the door sense dialog and returns
            // before any field changes.
            if (viewModel.isDoorStateDisabled) {
                showDoorSenseRequiredDialog()
                return true
            }
        }
        // The save button is only enabled here when the instant flag actually flips.
        if (instantLockEnabled != instantSelected) {
            enableSaveButton()
        }
        instantLockEnabled = instantSelected
        atATimeEnabled = which == 2
        refreshUi()
        return true
    }

    /**
     * Taken together, the two checks return whenever lockSupportsAutoLock() is true, whatever the
     * mode. The dialog only opens when it is false.
     */
    private fun showWhenDialog() {
        if (!autoCloseMode && viewModel.lockSupportsAutoLock()) {
            return
        }
        if (autoCloseMode && viewModel.lockSupportsAutoLock()) {
            return
        }

        val hasAtATime = viewModel.lockSupportsAtATime()

        // The third item is only offered when the lock supports at-a-time, so which == 2 cannot
        // occur otherwise.
        val items = if (hasAtATime) {
            listOf(getString(R.string.instant),
                getString(R.string.on_a_timer),
                getString(R.string.au_option_at_a_time_title))
        } else {
            listOf(getString(R.string.instant),
                getString(R.string.on_a_timer))
        }

        // calculate selected item
        val activeItem = if (atATimeEnabled) 2 else if (instantLockEnabled) 0 else 1

        MaterialDialog.Builder(this)
                .title(R.string.autolock_when)
                .items(items)
                .itemsColor(resources.getColor(com.assaabloy.yale.R.color.aug_dark_gray))
                .negativeText(R.string.all_cancel)
                .positiveText(R.string.all_ok)
                .itemsCallbackSingleChoice(activeItem) { dialog, view, which, text ->
                    onWhenOptionSelected(dialog, view, which, text)
                }
                .show()
    }

    /**
     * Called on each LockReady state; setting a listener again replaces the previous one instead
     * of adding a second.
     */
    private fun bindListeners() {

        binding.autoLockSettingsActionBar.headerBackButtonRipple.setOnClickListener { onPerformBackPress() }
        binding.autoLockSettingsSwitch.setOnCheckedChangeListener { _, enabled ->
            setAutoLockEnabled(enabled)
        }
        binding.autoLockSettingsWhenContainer.setOnClickListener {
            showWhenDialog()
        }

        binding.autoLockSettingsSave.setOnClickListener {
            saveAutoLockSettings()
        }
    }

    /**
     * Offers a choice to keep the timer or to disable it. Positive sends the current duration,
     * just loaded from AutoLockInfoViewState; negative sends 0. Whatever
     * deleteAutoLockForDoorSense returns, the activity finishes on the main thread, on success and
     * on error alike.
     */
    private fun observeAutoLockConfirmation() {
        RxMaterialDialogBuilder(this)
                .title(R.string.autolock_settings)
                .content(R.string.no_instant_autolock_without_doorsense)
                .positiveText(R.string.on_a_timer)
                .negativeText(R.string.disable_auto_lock)
                .observeButtonAction()
                .flatMap {
                    // Each emission is a pair whose second value is the pressed button.
                    val action = it.second

                    val seconds = if (action == DialogAction.POSITIVE) {
                        autoLockDurationSeconds
                    } else { 0 }

                    viewModel.deleteAutoLockForDoorSense(seconds)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(Rx.autoDispose(this))
                .subscribe({

                    finish()
                }, {
                    LOGGER.error("Error when setting autolock timing", it)
                    finish()
                })
    }

    companion object {

        private val LOGGER = LoggerFactory.getLogger(AutoLockSettingsActivity::class.java)

        /**
         * Puts the lock id and the auto-close flag into the intent; onCreate reads both, and a
         * missing lock id becomes an empty string.
         */
        @JvmStatic
        fun createIntent(context: Context?, lock: Lock, showAsAutoClose: Boolean): Intent {
            return Intent(context, AutoLockSettingsActivity::class.java)
                .putExtra(KEY_LOCK_EXTRAS, lock.id)
                .putExtra(KEY_AUTO_CLOSE, showAsAutoClose)
        }

        private const val KEY_LOCK_EXTRAS = "com.brabefen.lock_extras_key"
        private const val KEY_AUTO_CLOSE = "auto_close_key"

        /** Available auto lock durations in seconds, in slider order. */
        private val DURATION_OPTIONS_SECONDS = intArrayOf(10, 30, 60, 90, 120, 150, 180, 240, 300, 600, 1200, 1800)

        /**
         * Minutes then seconds: 90 gives "1m:30s", 600 gives "10m:00s".
         */
        const val FORMAT_MIN_SEC = "%01dm:%02ds"

        const val AT_A_TIME_FORMAT_MIN_SEC = "%02d:%02d"
    }

    /**
     * Any dialog that reports cancel or dismiss to this activity closes the screen.
     */
    override fun onCancel(dialog: DialogInterface) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAutoLockSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra gives null, which is replaced by an empty string when the view model is
        // created.
        val lockId = intent.getStringExtra(KEY_LOCK_EXTRAS)
        // The view model is built through its factory with the lock id, using the creation
        // callback on the default creation extras.
        viewModel = viewModels<AutoLockViewModel>(extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AutoLockViewModelFactory> { factory ->
                factory.create(lockId ?: "")
            }
        }).value

        autoCloseMode = intent.getBooleanExtra(KEY_AUTO_CLOSE, false)

        binding.autoLockSettingsActionBar.headerActionBarTitle.setText(if (autoCloseMode) R.string.action_bar_auto_close else R.string.action_bar_auto_lock)
        binding.autoCloseOpenSettingsWarning.visibility = if (autoCloseMode) { View.VISIBLE } else { View.GONE }

        binding.autoLockSettingsSwitch.setText(if (autoCloseMode) R.string.auto_close_enable_message else R.string.auto_lock_enable_message)
        binding.autoLockWhenTitle.setText(if (autoCloseMode) R.string.autolock_settings_auto_close_when else R.string.autolock_settings_auto_lock_when)

        // Positions 0 to 11 map one to one onto DURATION_OPTIONS_SECONDS.
        binding.autoLockSettingsTimingSlider.max = DURATION_OPTIONS_SECONDS.size - 1
        // The save button starts fully transparent; enableSaveButton fades it in.
        binding.autoLockSettingsSave.animate().alpha(0.0f).start()

        mDowViewMap = mapOf(
            DayOfWeek.SUNDAY to binding.scheduleUnlockDowSelector.suDayPicker,
            DayOfWeek.MONDAY to binding.scheduleUnlockDowSelector.moDayPicker,
            DayOfWeek.TUESDAY to binding.scheduleUnlockDowSelector.tuDayPicker,
            DayOfWeek.WEDNESDAY to binding.scheduleUnlockDowSelector.weDayPicker,
            DayOfWeek.THURSDAY to binding.scheduleUnlockDowSelector.thDayPicker,
            DayOfWeek.FRIDAY to binding.scheduleUnlockDowSelector.frDayPicker,
            DayOfWeek.SATURDAY to binding.scheduleUnlockDowSelector.saDayPicker
        )



            // Each day view gets its localized label, the day tag that onDayClicked reads, and a
            // click listener.
            mDowViewMap.forEach {
            it.value.text = LocaleUtils.getDayOfWeek(it.key)
            it.value.setTag(R.id.tag_dow, it.key)

            it.value.setOnClickListener {
                    v: View -> this.onDayClicked(v)
                }
        }
        // The staged schedule is shown before any state arrives; later states replace it.
        populateSchedule(binding, viewModel.stagedUiScheduleData)
        binding.scheduleUnlockDowSelector.scheduleUnlockChooseTime.startTime.setOnClickListener {
            openStartTimePicker()
        }

        showMessage(if (autoCloseMode) R.string.door_will_not_close_automatically else R.string.door_will_not_lock_automatically)

        // dialogs
        val connectingDialog = MaterialDialog.Builder(this)
                .title(R.string.lock_status_connecting)
                .content(R.string.auto_lock_loading_state)
                .progress(true, 100)
                .show()

        // Built up front and dismissed at once, so that Processing and error states can show or
        // close it later.
        val savingDialog = MaterialDialog.Builder(this)
                .title(R.string.saving_text)
                .content(R.string.saving_changes_one_moment)
                .progressIndeterminateStyle(true)
                .progress(true, 100).show()

        savingDialog.dismiss()

        // Collected in lifecycleScope, so collection stops when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.uiState.collect {
                when (it) {
                    is BaseScheduledActionViewModel.BaseScheduledActionUIState.ActiveScheduleState -> {
                        connectingDialog.hide()
                        instantLockEnabled = false
                        atATimeEnabled = true
                        autoLockDurationSeconds = DURATION_OPTIONS_SECONDS[3]
                        enableSaveButton()
                        showAtATimeMode()
                        populateSchedule(binding, it.schedule)
                    }
                    BaseScheduledActionViewModel.BaseScheduledActionUIState.ClearErrorState -> {
                        connectingDialog.hide()
                    }
                    BaseScheduledActionViewModel.BaseScheduledActionUIState.ConflictErrorState -> {
                        connectingDialog.hide()
                        savingDialog.dismiss()
                        MaterialDialog.Builder(this@AutoLockSettingsActivity)
                            .title(getString(R.string.au_schedule_un_lock_conflict_error_title))
                            .content(R.string.au_schedule_auto_lock_conflict_error_description)
                            .positiveText(getString(R.string.all_ok))
                            .onPositive { dialog: MaterialDialog, which: DialogAction ->
                                dialog.dismiss()
                            }.show()
                    }
                    // The message is shown and then the screen closes.
                    BaseScheduledActionViewModel.BaseScheduledActionUIState.ErrorInitializingLock -> {
                        connectingDialog.dismiss()
                        savingDialog.dismiss()
                        Lunabar.with(binding.coordinatorLayoutA).message(R.string.generic_error_message2).show()
                        finish()
                    }
                    BaseScheduledActionViewModel.BaseScheduledActionUIState.ErrorState -> {
                        connectingDialog.hide()
                        savingDialog.dismiss()
                        Lunabar.with(binding.coordinatorLayoutA).message(R.string.autolock_settings_error_try_again).show()
                    }
                    // Save stays disabled until a later state enables it.
                    BaseScheduledActionViewModel.BaseScheduledActionUIState.Initialization -> {
                        binding.autoLockSettingsSave.isEnabled = false
                        connectingDialog.hide()
                    }
                    is BaseScheduledActionViewModel.BaseScheduledActionUIState.Processing -> {
                        if (it.isSaving) {
                            savingDialog.show()
                            connectingDialog.dismiss()
                        } else {
                            savingDialog.dismiss()
                            connectingDialog.show()
                        }
                    }
                    is BaseScheduledActionViewModel.BaseScheduledActionUIState.UnSavedChanges -> {
                        connectingDialog.hide()
                        binding.autoLockSettingsSave.isEnabled = true
                        enableSaveButton()
                        populateSchedule(binding, it.schedule)
                        if (!binding.autoLockSettingsSwitch.isChecked) {
                            binding.autoLockSettingsWhenContainer.visibility = View.GONE
                            binding.scheduleUnlockDowSelector.root.visibility = View.GONE
                            showMessage(if (autoCloseMode) R.string.door_will_not_close_automatically else R.string.door_will_not_lock_automatically)
                        }
                    }
                    is LockAtATimeViewState.AutoLockInfoViewState -> {
                        atATimeEnabled = false
                        instantLockEnabled = it.autoLockInfoData.instantEnabled
                        autoLockDurationSeconds = it.autoLockInfoData.autoLockDuration


                        // The confirmation dialog finishes the screen whichever button is pressed.
                        if (it.autoLockInfoData.showDialog) {
                            observeAutoLockConfirmation()
                        }

                        refreshUi()
                        connectingDialog.dismiss()
                    }
                    BaseScheduledActionViewModel.BaseScheduledActionUIState.ChangesSavedState -> {
                        savingDialog.dismiss()
                        finish()
                    }
                    BaseScheduledActionViewModel.BaseScheduledActionUIState.ErrorNoBLConnection -> {
                        savingDialog.dismiss()
                        connectingDialog.hide()

                        Lunabar.with(binding.coordinatorLayoutA).message(R.string.connect_to_lock_to_change_settings).show()
                    }
                    BaseScheduledActionViewModel.BaseScheduledActionUIState.ErrorNoNetworkConnection -> {
                        LOGGER.debug("[AutoLockSettings] No network connection")
                    }
                    // Lock info is requested and the listeners are bound only here; before this,
                    // taps on the switch, the "when" row and save do nothing.
                    BaseScheduledActionViewModel.BaseScheduledActionUIState.LockReady -> {
                        viewModel.loadLockInfo(this@AutoLockSettingsActivity)
                        bindListeners()
                    }
                    else -> {/*not handled */}
                }
            }
        }

        // Each event carries a position and a type. Example: position 4 maps to 120 seconds, and
        // when the type is 1 the label reads "2m:00s".
        val autoLockTimingSlider = Rx.seekBarRx(binding.autoLockSettingsTimingSlider).observeOn(AndroidSchedulers.mainThread())
        autoLockTimingSlider.subscribe(
            {
                val seconds = DURATION_OPTIONS_SECONDS[it.progress.toInt()]

                if (it.type == 1) {
                    binding.autoLockSettingsTimerValue.text = FORMAT_MIN_SEC.format(seconds / 60, seconds % 60)
                }

                // The save button is only enabled when the mapped duration differs from the stored
                // one.
                if (autoLockDurationSeconds != seconds ) {
                    enableSaveButton()
                }

                autoLockDurationSeconds = seconds
            },
            {
                LOGGER.error("Error in slider subscription", it)
            }
        ).let {
            disposables.add(it)
        }
    }

    /**
     * Both the time picker subscription and the slider subscriptions are released here.
     */
    override fun onDestroy() {
        disposeTimeSubscription()
        super.onDestroy()
        BrabeFenUtils.safeUnsubscribe(disposables)
    }

    override fun onDismiss(dialog: DialogInterface) {
        finish()
    }

    override fun onPause() {
        super.onPause()

        // Runs on every pause, not only when the screen closes.
        viewModel.closeBleConnection()
    }

    /**
     * The door sense sheet is built for the current lock but only shown after the positive button.
     */
    private fun showDoorSenseRequiredDialog() {
        val lock = viewModel.lock
        val bottomSheet = ManageDoorSenseDialogFragment.getInstance(lock)

        MaterialDialog.Builder(this)
                .title(R.string.doorsense_required)
                .content(R.string.doorsense_required_for_instant_autolock)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .btnStackedGravity(GravityEnum.END)
                .positiveText(R.string.setup_doorsense_now)
                .negativeText(R.string.all_cancel)
                .onPositive { _, _ -> bottomSheet.show(supportFragmentManager, "Manage") }
                .show()
    }

    /**
     * Hides the timer group and hint, and shows the day selector and the "when" row, labelled at a
     * time.
     */
    private fun showAtATimeMode() {
        broadcast = true
        binding.autoLockSettingsSwitch.isChecked = true
        broadcast = false

        binding.scheduleUnlockDowSelector.root.visibility = View.VISIBLE
        binding.autoLockSettingsWhenContainer.visibility = View.VISIBLE
        binding.autoLockGroupEnabled.visibility = View.GONE
        binding.autoLockSettingsTimingHint.visibility = View.GONE
        binding.autoLockWhenValue.setText(R.string.au_option_at_a_time_title)
        showMessage(R.string.auto_lock_schedule_lock_description)
    }

    /**
     * Visibility and text changes below are animated within the first child of the coordinator
     * layout.
     */
    private fun refreshUi() {
        val root: ViewGroup = binding.coordinatorLayoutA.getChildAt(0) as ViewGroup
        TransitionManager.beginDelayedTransition(root)

        val instant = instantLockEnabled
        val seconds = autoLockDurationSeconds
        val doorSense = viewModel.isDoorStateEnabled()

        // exact match only; otherwise the fourth option is used
        var index = 3
        // Durations not in the table keep index 3. For example, 45 seconds puts the slider at the
        // 90 second position while the label still reads "0m:45s".
        for ((i, v) in DURATION_OPTIONS_SECONDS.withIndex()) {
            if (v == seconds) { index = i }
        }

        // Precedence is at-a-time, then off when the duration is 0, then timer or instant.
        if (atATimeEnabled) {
            showAtATimeMode()

        } else if (seconds == 0) {
            showMessage(if (autoCloseMode) R.string.door_will_not_close_automatically else R.string.door_will_not_lock_automatically)
            broadcast = true
            binding.autoLockSettingsSwitch.isChecked = false
            broadcast = false
            binding.autoLockGroupEnabled.visibility = View.GONE
            binding.autoLockSettingsWhenContainer.visibility = View.GONE
            binding.autoLockSettingsTimingHint.visibility = View.GONE
            binding.scheduleUnlockDowSelector.root.visibility = View.GONE
        } else {
            broadcast = true
            binding.autoLockSettingsSwitch.isChecked = true
            broadcast = false
            binding.autoLockGroupEnabled.visibility = View.VISIBLE
            binding.autoLockSettingsWhenContainer.visibility = View.VISIBLE
            binding.autoLockSettingsTimingHint.visibility = View.VISIBLE
            binding.scheduleUnlockDowSelector.root.visibility = View.GONE
            if (instant) {
                showMessage(R.string.door_will_lock_as_soon_as_closed)
                binding.autoLockWhenValue.setText(R.string.instant)
                // Without door sense, instant mode keeps whatever timing title and hint were set
                // before.
                if (doorSense) {
                    binding.autoLockSettingsTimingTitle.setText(R.string.relock_timing)
                    binding.autoLockSettingsTimingHint.setText(R.string.auto_lock_instant_hint)
                }
            } else {
                binding.autoLockSettingsTimingTitle.setText(if (autoCloseMode) R.string.autoclose_timing else R.string.autolock_timing)
                binding.autoLockWhenValue.setText(R.string.on_a_timer)
                binding.autoLockSettingsTimingHint.setText(R.string.auto_lock_timing_hint)
                if (!doorSense) {
                    showMessage(if (autoCloseMode) R.string.door_automatically_close_after_opened else R.string.door_automatically_lock_after_unlock)
                    // When both door sense checks are false, the "when" row and hint are hidden,
                    // so instant cannot be picked from this screen.
                    if (!viewModel.getDoorSense()) {
                        binding.autoLockSettingsWhenContainer.visibility = View.GONE
                        binding.autoLockSettingsTimingHint.visibility = View.GONE
                    }
                } else {
                    showMessage(if (autoCloseMode) R.string.door_automatically_close_after_opened else R.string.door_automatically_lock_after_closed)
                }
            }

            binding.autoLockSettingsTimingSlider.progress = index
            binding.autoLockSettingsTimerValue.text = FORMAT_MIN_SEC.format(seconds / 60, seconds % 60)
        }

        // In auto-close mode the hint is hidden in every branch.
        if (autoCloseMode) {
            binding.autoLockSettingsTimingHint.visibility = View.GONE
        }

        // Runs last, so its label overrides the one set above.
        updateWhenLabel()
    }

    /**
     * b is true when either auto-close or auto-lock is instant only. A timed-only flag wins over
     * b; if neither applies, the label refreshUi set is kept.
     */
    private fun updateWhenLabel() {
        val b = if (!viewModel.autoCloseIsInstantOnly) {
            viewModel.autoLockIsInstantOnly
        } else { true }

        if (viewModel.autoCloseIsTimedOnly || viewModel.autoLockIsTimedOnly) {
            binding.autoLockWhenValue.setText(R.string.on_a_timer)
        } else if (b) {
            binding.autoLockWhenValue.setText(R.string.instant)
        }
    }

    /**
     * Only animates when the button is not yet fully visible; it is enabled every time.
     */
    private fun enableSaveButton() {
        if (binding.autoLockSettingsSave.alpha < 1.0f) {
            binding.autoLockSettingsSave.animate().alpha(1.0f).start()
        }
        binding.autoLockSettingsSave.isEnabled = true
    }

    /**
     * The message area is made visible on every call and never hidden here.
     */
    private fun showMessage(@StringRes resId: Int) {
        binding.autoLockSettingsMessaging.setText(resId)
        binding.autoLockSettingsMessaging.visibility = View.VISIBLE
    }

    /**
     * selectedDays is rebuilt from scratch, and a day is selected when the recurrence contains its
     * abbreviation. Days are visited Sunday to Saturday, in the order of mDowViewMap.
     */
    private fun populateSchedule(binding: ActivityAutoLockSettingsBinding, uiScheduledOperation: UiScheduledOperation) {
        binding.scheduleUnlockDowSelector.scheduleUnlockChooseTime.startTime.text =
            uiScheduledOperation.getFormattedScheduleTime()
        selectedDays = mutableListOf()
        mDowViewMap.forEach {
            it.value.isSelected =
                uiScheduledOperation.recurrence.contains(it.key.abbr)

            if (it.value.isSelected) {
                selectedDays.add(it.key)
            }
        }
    }

    /**
     * The previous picker subscription is disposed before the new one is stored, so at most one is
     * active.
     */
    private fun setTimeSubscription(disposable: Disposable) {
        disposeTimeSubscription()
        timeSubscription = disposable
    }
}
