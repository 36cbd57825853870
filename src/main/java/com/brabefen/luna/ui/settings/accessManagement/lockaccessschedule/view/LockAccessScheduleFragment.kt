/*
 * Shows one profile user's access schedule for a lock as a recycler list backed by
 * LockAccessScheduleViewModel, and lets the user edit and save it. Creating the view shows a
 * progress bar, hides the schedule and observes the view model's error, core data and save-result
 * streams. Core data fills the header and sets the save button's state, and may show an RTC alert
 * instead. Row taps come back through onHandleUserActionResult as integer codes. Time and date
 * codes open a picker whose result goes back to the view model as a Modification, converted from
 * the resolved timezone to UTC. Saving hides the schedule until the result either navigates back
 * or restores the views.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentLockAccessScheduleBinding
import com.brabefen.luna.databinding.Gmv2SettingRecyclerLayoutBinding
import com.brabefen.luna.orchestra.util.DateTimeUtil
import com.brabefen.luna.orchestra.util.recycler.UserAction
import com.brabefen.luna.orchestra.util.recycler.ViewFactories
import com.brabefen.luna.orchestra.util.recycler.ViewFactory
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.pickers.DatePickerFragment
import com.brabefen.luna.ui.pickers.TimePickerFragment
import com.brabefen.luna.ui.settings.accessManagement.GenericViewModelErrorHandler
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessSchedule.Always
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessSchedule.Recurring
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessSchedule.Temporary
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleListItemData
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.WhichDate
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.WhichTime
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel.LockAccessScheduleViewModel
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel.LockAccessScheduleViewModelFactory
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel
import com.brabefen.luna.utils.compareStringWithoutWhitespace
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import io.reactivex.disposables.Disposable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.slf4j.LoggerFactory

/**
 * Displays a profile user's access schedule for a lock. The schedule can be temporary, recurring or always.
 *
 * Lets the user edit the start and end times and dates with the `TimePicker` and `DatePicker` dialogs
 * and save the changes.
 *
 * @see LockAccessScheduleViewModel
 */
@AndroidEntryPoint
internal class LockAccessScheduleFragment : Hilt_LockAccessScheduleFragment<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData, BaseListItemModelViewHolder<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>, LockAccessScheduleViewModel>() {

    /**
     * The logger is tagged with the simple class name, so log lines show only the class name and
     * not its package.
     */
    companion object {
        private val logger = LoggerFactory.getLogger(LockAccessScheduleFragment::class.java.simpleName)
    }

    /**
     * Assigned in onCreateView from the newly inflated view, so these fields always point into the
     * current view hierarchy; reading any of them before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewBinding: Gmv2SettingRecyclerLayoutBinding
    private lateinit var scheduleSaveButton: Button
    private lateinit var scheduleRecycleView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var scheduleHeader: LinearLayout
    private lateinit var scheduleHeaderDivider: View
    private lateinit var rtcMissingMessage: TextView

    /**
     * Holds only the subscription to the most recently opened picker; opening a new picker
     * disposes the previous one first, so at most one picker result can reach the view model.
     */
    private var disposable: Disposable? = null
    /**
     * Stays false until the first core data arrives; handleResultData reads it to keep the save
     * button hidden again after a failed save.
     */
    private var isCurrentUser = false
    /**
     * Read lazily from the fragment's arguments bundle, so it must not be read before the
     * arguments are attached.
     */
    private val navArgsLazy by navArgs<LockAccessScheduleFragmentArgs>()
    /**
     * Scoped to the host activity and shared with its other fragments; this fragment receives
     * back-press and save events from it and posts change-check and RTC events to it.
     */
    private val accessControlViewModel by activityViewModels<AccessControlBaseViewModel>()

    private val fragmentArgs: LockAccessScheduleFragmentArgs
        get() = navArgsLazy

    private lateinit var mErrorHandler: GenericViewModelErrorHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate so that it exists before onViewCreated registers the error observer
        // that uses it; its lambda navigates back.
        mErrorHandler = GenericViewModelErrorHandler(this) { GuestManagementUtils.navigateBack(this) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view that super returns is ignored; this fragment always returns its own binding
        // root.
        super.onCreateView(inflater, container, savedInstanceState)
        // The fragment layout is inflated and then bound as the generic recycler layout, which
        // finds its views by id in that root, so the fragment layout must contain every view that
        // the generic binding expects or bind throws.
        val layout = Gmv2SettingRecyclerLayoutBinding.bind(
            FragmentLockAccessScheduleBinding.inflate(
                inflater,
                container,
                false
            ).root
        )

        mViewBinding = layout
        scheduleSaveButton = mViewBinding.saveButton
        scheduleRecycleView = mViewBinding.recyclerView
        progressBar = mViewBinding.loadingAccessScheduleView
        scheduleHeader = mViewBinding.headerLayout.headerLayout
        scheduleHeaderDivider = mViewBinding.headerDivider.headerDivider
        rtcMissingMessage = mViewBinding.rtcMissingTextView

        // The button and the activity's SaveChangeEvent both go through saveSchedule, so either
        // path hides the schedule and starts the save.
        scheduleSaveButton.setOnClickListener {
            saveSchedule()
        }
        // Each onCreateView inflates a new RecyclerView, so the divider is added once to each
        // fresh list rather than stacking up on an old one.
        scheduleRecycleView.addItemDecoration(GuestManagementUtils.newListDivider(requireActivity()))

        return mViewBinding.root
    }

    override fun onCreateViewFactory(): ViewFactory {
        // View types: 1 = title/value link, 3 = recurring schedule, 2 = temporary schedule
        return with(ViewFactories) {
            // with(ViewFactories) lets the builder be called unqualified; each put registers one
            // row layout under its view-type key.
            newViewHolderFactoryBuilder()
                .put(
                    1,
                    R.layout.gmv2_item_title_value_link
                )
                .put(
                    3,
                    R.layout.gmv2_item_lock_access_schedule_recurring
                )
                .put(
                    2,
                    R.layout.gmv2_item_lock_access_schedule_temporary
                )
                .build()
        }
    }

    override fun onCreateViewHolderFactory(): ViewHolderFactory<BaseListItemModelViewHolder<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>> {
        // A new holder factory is created on each call; it builds the row holders for the layouts
        // registered in onCreateViewFactory.
        return LockAccessScheduleListItemViewHolderFactory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress bar is shown and the schedule hidden before the observers are attached,
        // because LiveData delivers its current value on observe and handleCoreDataUpdate may swap
        // them straight away.
        progressBar.visibility = VISIBLE
        hideScheduleViews()
        // The observers are bound to viewLifecycleOwner, so they are removed in onDestroyView and
        // never touch the views of a destroyed view.
        viewModel.getErrorObservable().observe(viewLifecycleOwner) {
            mErrorHandler.handleError(it)
        }
        viewModel.getCoreDataObservable().observe(viewLifecycleOwner) {
            handleCoreDataUpdate(it)
        }
        viewModel.getSaveResultObservable().observe(viewLifecycleOwner) {
            handleResultData(it)
        }

        accessControlViewModel.accessManagementEvent.observe(viewLifecycleOwner) {
            when (it) {
                is AccessControlBaseViewModel.AccessManagementEvent.InterruptBackPressEvent -> {
                    // Each InterruptBackPressEvent calls checkAccessSchedule and observes the
                    // returned LiveData; its boolean goes back to the activity as
                    // CheckChangedDataEvent, and the activity's listener decides what the back
                    // press does.
                    viewModel.checkAccessSchedule()
                        .observe(viewLifecycleOwner, Observer{ isDataSame->
                            accessControlViewModel.postAccessManagementEvent(
                                AccessControlBaseViewModel.AccessManagementEvent.CheckChangedDataEvent(
                                    isDataSame
                                )
                            )
                        })
                }
                is AccessControlBaseViewModel.AccessManagementEvent.SaveChangeEvent -> {
                    saveSchedule()
                }
                else -> {
                    // Every other event type, including the RTC events that this fragment posts
                    // itself, is only logged here.
                    logger.info("there is not back press or save event")
                }
            }
        }

    }

    /**
     * Creates the view model, passing the user and lock ids from the navigation arguments.
     */
    override fun onCreateViewModel(savedInstanceState: Bundle?): LockAccessScheduleViewModel {
        // Hilt's creation callback hands the assisted factory the userId and lockId from the
        // navigation arguments; .value resolves the delegate at once, and the model is scoped to
        // this fragment.
        return viewModels<LockAccessScheduleViewModel>(extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<LockAccessScheduleViewModelFactory> { factory ->
                factory.create(
                    fragmentArgs.userId,
                    fragmentArgs.lockId
                )
            }
        }).value
    }

    override fun onHandleUserActionResult(userActionResult: Int, data: Any?) {
        // The timezone is read once per call and used both to seed the picker and to interpret the
        // value the user picks, so the shown and stored times agree.
        val resolvedTimezone = viewModel.getResolvedTimezone()
        when (userActionResult) {
            // Time update
            -1 -> {
                // The cast does not check the Pair's element types, so data must really hold a
                // WhichTime and a list item model, or it fails with a ClassCastException.
                val (whichTime, listItemModel) = data as Pair<(WhichTime),
                        ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>>

                // Recurring and Temporary both expose a rule with a start and an end time; Always
                // has no rule, so a time action on it throws.
                val rule = when (val schedule = listItemModel.data.accessSchedule) {
                    is Recurring -> {
                        schedule.rule
                    }
                    is Temporary -> {
                        schedule.rule
                    }
                    Always -> {
                        throw IllegalStateException("Invalid case. Cannot set a time for always.")
                    }
                }

                when (whichTime) {
                    WhichTime.START_TIME -> {
                        // Start time, init value to rule's start time (of the day)
                        val startTime = rule.startTime.withZone(resolvedTimezone).toLocalTime()
                        val fragment = TimePickerFragment.newInstance(startTime)
                        val newDisposable = fragment.timeSignal().subscribe({ newTime ->
                            val newModifiedTime = rule.startTime.withZone(resolvedTimezone).withTime(newTime).withZone(DateTimeZone.UTC)
                            viewModel.onUserAction(
                                listItemModel,
                                UserAction.Modification(
                                    listItemModel.identifier,
                                    newModifiedTime,
                                    whichTime
                                )
                            )
                        }, {
                            logger.error("Unexpected error while updating the Start Time")
                        })

                        // The previous picker's subscription is disposed before the new one is
                        // stored, so a picker left open earlier can no longer deliver a change.
                        disposable?.dispose()
                        disposable = null
                        disposable = newDisposable

                        fragment.show(childFragmentManager, "start_time")
                    }

                    WhichTime.END_TIME -> {
                        //End time, init to rule's end time (of the day)
                        val endTime = rule.endTime.withZone(resolvedTimezone).toLocalTime()
                        val fragment = TimePickerFragment.newInstance(endTime)
                        val newDisposable = fragment.timeSignal().subscribe({ newTime ->
                            val newModifiedTime = rule.endTime.withZone(resolvedTimezone).withTime(newTime).withZone(DateTimeZone.UTC)
                            viewModel.onUserAction(
                                listItemModel,
                                UserAction.Modification(
                                    listItemModel.identifier,
                                    newModifiedTime,
                                    whichTime
                                )
                            )
                        }, {
                            logger.error("Unexpected error while updating the End Time")
                        })

                        disposable?.dispose()
                        disposable = null
                        disposable = newDisposable

                        fragment.show(childFragmentManager, "end_time")
                    }
                }
            }
            // Date update
            -2 -> {
                // The cast is unchecked in the same way as for time updates; data must hold a
                // WhichDate and a list item model.
                val (whichDate, listItemModel) = data as Pair<(WhichDate),
                        ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>>

                // Only Temporary rules carry calendar dates; date actions on Recurring or Always
                // schedules throw.
                val rule = when (val schedule = listItemModel.data.accessSchedule) {
                    is Recurring -> {
                        throw IllegalStateException("Invalid case. Cannot set a date for recurring.")
                    }
                    is Temporary -> {
                        schedule.rule
                    }
                    Always -> {
                        throw IllegalStateException("Invalid case. Cannot set a date for always.")
                    }
                }

                when (whichDate) {
                    //Start date, init value to the later of the rule's start date and now
                    WhichDate.START_DATE -> {
                        val startTime = rule.startTime.withZone(resolvedTimezone)
                        val now = DateTime.now().withZone(resolvedTimezone)
                        val fragment =
                            DatePickerFragment.newInstance(
                                DateTimeUtil.getLaterDate(startTime, now),
                                now,
                                null
                            )

                        val newDisposable = fragment.dateSignal().subscribe({ newDate ->
                            val newModifiedTime = rule.startTime.withZone(resolvedTimezone)
                                .withDate(newDate.year, newDate.monthOfYear, newDate.dayOfMonth)
                                .withZone(DateTimeZone.UTC)
                            viewModel.onUserAction(
                                listItemModel,
                                UserAction.Modification(
                                    listItemModel.identifier,
                                    newModifiedTime,
                                    whichDate
                                )
                            )
                        }, {
                            logger.error("Unexpected error while updating the Start Time")

                        })

                        // As for the time pickers, only the newest picker subscription is kept.
                        disposable?.dispose()
                        disposable = null
                        disposable = newDisposable

                        fragment.show(childFragmentManager, "start_time")
                    }

                    WhichDate.END_DATE -> {
                        //End date, init to rule's end date, no earlier than its start date
                        val fragment =
                            DatePickerFragment.newInstance(
                                rule.endTime.withZone(resolvedTimezone), rule.startTime.withZone(resolvedTimezone), null
                            )

                        val newDisposable = fragment.dateSignal().subscribe({ newDate ->
                            val newModifiedTime = rule.endTime.withZone(resolvedTimezone)
                                .withDate(newDate.year, newDate.monthOfYear, newDate.dayOfMonth)
                                .withZone(DateTimeZone.UTC)
                            viewModel.onUserAction(
                                listItemModel,
                                UserAction.Modification(
                                    listItemModel.identifier,
                                    newModifiedTime,
                                    whichDate
                                )
                            )
                        }, {
                            logger.error("Unexpected error while updating the End Time")
                        })

                        disposable?.dispose()
                        disposable = null
                        disposable = newDisposable

                        fragment.show(childFragmentManager, "end_time")
                    }
                }
            }
            // Refresh the item at the given position
            -3 -> {
                // A safe cast, so data that is not an Int, or a missing adapter, leaves the list
                // unchanged.
                val itemIndex = data as? Int
                if (itemIndex != null) scheduleRecycleView.adapter?.notifyItemChanged(itemIndex)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops a picker result that arrives after the view is destroyed from
        // reaching the view model through this fragment.
        disposable?.let {
            it.dispose()
            disposable = null
        }
    }

    private fun handleCoreDataUpdate(coreData: LockAccessScheduleViewModel.LockAccessScheduleCoreData) {
        // Hides only the progress bar; showScheduleViews below brings back the list, header and
        // save button.
        progressBar.visibility = View.GONE
        // This holds the profile user's thumbnail URL, not a view; setProfileUserImage loads it
        // into the header image.
        val iconImageView = coreData.profileUser.thumbnailUrl
        // The first and last names are joined without a space and compared with the phone number,
        // ignoring whitespace. If they match, the header shows the first name, a space and the
        // last name with its whitespace removed; if not, it shows only the first name.
        var fullName = coreData.profileUser.firstName + coreData.profileUser.lastName
        fullName = if (compareStringWithoutWhitespace(fullName, coreData.profileUser.phoneNumber)) {
            coreData.profileUser.firstName + " " + coreData.profileUser.lastName.filter { !it.isWhitespace() }
        } else { coreData.profileUser.firstName }

        showScheduleViews()


        GuestManagementUtils.setProfileUserImage(requireActivity(),iconImageView,mViewBinding.headerLayout.imageView)
        mViewBinding.headerLayout.description.text = getString(
            R.string.lock_access_schedule_description_fmt,
            fullName, coreData.lock.name
        )

        // The current user counts as the profile user when their userIDs are equal.
        isCurrentUser = coreData.currentUser.userID == coreData.profileUser.userID

        //Hide the save button if the current user is the profile user
        scheduleSaveButton.isEnabled = coreData.state.isSaveEnabled
        // Enabled comes from the view model state, while visibility depends only on isCurrentUser;
        // the RTC branches below can still hide the button.
        scheduleSaveButton.visibility = if (isCurrentUser) GONE else VISIBLE

        // If the RTC Wi-Fi alert is needed display a dialog to connect to Wi-Fi
        if (coreData.state.rtcWifiSetupData?.shouldShowRtcMissingAlert == true) {
            // The dialog is shown each time core data arrives with this flag set, so every such
            // emission shows it again.
            MaterialDialog.Builder(requireContext())
                .title(R.string.rtc_wifi_connection_required_title)
                .content(R.string.rtc_wifi_missing_text)
                .positiveText(R.string.connect_to_wifi)
                .onPositive{ _, _ ->
                    hideScheduleViews()
                    // A positive tap hides the schedule and hands the Wi-Fi setup data to the
                    // activity-level view model.
                    accessControlViewModel.postAccessManagementEvent(AccessControlBaseViewModel.AccessManagementEvent.RtcConnectToWifiEvent(coreData.state.rtcWifiSetupData))
                }
                .negativeText(R.string.all_cancel)
                .cancelable(true)
                .build().show()
            // These run whichever button the user taps, so cancelling leaves the list visible but
            // with no save button and with the missing-RTC message shown.
            scheduleSaveButton.visibility = GONE
            rtcMissingMessage.visibility = VISIBLE
        }

        // If the RTC Z-Wave setting alert is needed display a dialog to check the setting
        else if (coreData.state.rtcZwaveSettingSetupData?.shouldShowRtcMissingAlert == true) {
            // Checked only when the Wi-Fi alert is not needed, so at most one RTC dialog is shown
            // for each core-data update.
            MaterialDialog.Builder(requireContext())
                .title(R.string.rtc_check_zwave_setting_title)
                .content(R.string.rtc_check_zwave_setting_text)
                .positiveText(R.string.all_settings)
                .onPositive{ _, _ ->
                    hideScheduleViews()
                    accessControlViewModel.postAccessManagementEvent(AccessControlBaseViewModel.AccessManagementEvent.RtcCheckZwaveSetting(coreData.state.rtcZwaveSettingSetupData))
                }
                .negativeText(R.string.all_cancel)
                .cancelable(true)
                .build().show()
            scheduleSaveButton.visibility = GONE
            rtcMissingMessage.visibility = VISIBLE
        }
    }

    /**
     * Leaves the progress bar alone; each caller sets it separately.
     */
    private fun hideScheduleViews() {
        scheduleHeader.visibility = GONE
        scheduleSaveButton.visibility = GONE
        scheduleRecycleView.visibility = GONE
        scheduleHeaderDivider.visibility = GONE
    }

    /**
     * Hides the schedule, shows the progress bar and saves the schedule
     */
    private fun saveSchedule() {
        // The save button is gone while the save runs, so it cannot be tapped again until a
        // failure brings it back.
        hideScheduleViews()
        progressBar.visibility = VISIBLE
        viewModel.save()
    }

    /**
     * Navigates back on success, otherwise shows the error and the schedule again
     */
    private fun handleResultData(updateResults: ViewModelResult<Unit>) {
        // Success leaves the screen. Failure reports the error and shows the schedule again so the
        // user can retry.
        when (updateResults) {
            is ViewModelResult.Success -> {
                GuestManagementUtils.navigateBack(this)
            }

            is ViewModelResult.Failure -> {
                mErrorHandler.handleError(updateResults.error)
                // INVISIBLE hides the progress bar but keeps its layout space, unlike the GONE
                // used in handleCoreDataUpdate.
                progressBar.visibility = INVISIBLE
                showScheduleViews()
                // showScheduleViews makes the save button visible, so the current-user rule has to
                // be applied again here.
                if (isCurrentUser) scheduleSaveButton.visibility = GONE
            }
            else -> {
                // Any other result type is only logged.
                logger.info("result not match")
            }
        }
    }

    private fun showScheduleViews() {
        scheduleHeader.visibility = VISIBLE
        // The save button is always made visible here, so callers that need it hidden must hide it
        // afterwards.
        scheduleSaveButton.visibility = VISIBLE
        scheduleRecycleView.visibility = VISIBLE
        scheduleHeaderDivider.visibility = VISIBLE
    }
}
