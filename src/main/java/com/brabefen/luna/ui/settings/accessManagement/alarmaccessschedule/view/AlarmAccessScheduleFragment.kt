/*
 * Shows and edits one user's alarm access schedule for one alarm hub. The user and hub come from
 * the navigation arguments passed to the view model factory. The view model publishes core data,
 * errors and save results through LiveData. Core data reveals the list and header, and a save
 * result either closes the screen or restores the views. List rows report user actions as integer
 * codes; these open date or time pickers, and the chosen value is converted from the resolved time
 * zone to UTC and handed back to the view model as a modification. A shared activity view model
 * carries back-press and save requests into this fragment.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.navArgs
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
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleDate
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleListItemData
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleTime
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.viewmodel.AlarmAccessScheduleViewModel
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.viewmodel.AlarmAccessScheduleViewModelFactory
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import io.reactivex.disposables.Disposable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.slf4j.LoggerFactory

/**
 * Extends the Hilt-generated base; the four type arguments bind the list's identifier, item data,
 * view holder and view model types that the overridden factory methods below must produce.
 */
@AndroidEntryPoint
class AlarmAccessScheduleFragment : Hilt_AlarmAccessScheduleFragment<
        AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData,
        BaseListItemModelViewHolder<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>,
        AlarmAccessScheduleViewModel>() {
    private lateinit var viewBinding: Gmv2SettingRecyclerLayoutBinding
    private lateinit var scheduleSaveButton: Button
    /**
     * Unlike the other views this one is public; it is assigned in onCreateView, and reading it
     * before then throws because it is lateinit.
     */
    lateinit var scheduleRecycleView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var scheduleHeader: LinearLayout
    private lateinit var shceduleHeaderDivider: View
    /**
     * Holds the subscription to the most recently opened picker; opening a new picker disposes the
     * previous one, so at most one picker result stream is live.
     */
    private var disposable: Disposable? = null
    /**
     * Remembered from the latest core data so the failure path can hide the save button again
     * after showScheduleViews has made it visible.
     */
    private var isOwnProfile = false
    private val navArgs: AlarmAccessScheduleFragmentArgs by navArgs()
    private lateinit var errorHandler: GenericViewModelErrorHandler
    /**
     * Scoped to the activity, so it is shared with anything else in the activity that uses
     * AccessControlBaseViewModel; it delivers back-press and save events to this fragment.
     */
    private val accessControlViewModel by activityViewModels<AccessControlBaseViewModel>()

    companion object {
        @JvmStatic
        private val LOGGER = LoggerFactory.getLogger(AlarmAccessScheduleFragment::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it exists before onViewCreated wires it to the error stream; the
        // lambda given to it navigates back out of this screen.
        errorHandler = GenericViewModelErrorHandler(this) {
            GuestManagementUtils.navigateBack(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class result is discarded; the returned root is the layout inflated below.
        super.onCreateView(inflater, container, savedInstanceState)
        val layout = FragmentLockAccessScheduleBinding.inflate(inflater, container, false)
        // Binds the recycler layout binding to the same inflated root, so every view reference
        // below comes from that one tree.
        viewBinding = Gmv2SettingRecyclerLayoutBinding.bind(layout.root)

        scheduleSaveButton = viewBinding.saveButton
        scheduleRecycleView = viewBinding.recyclerView
        progressBar = viewBinding.loadingAccessScheduleView
        scheduleHeader = viewBinding.headerLayout.headerLayout
        shceduleHeaderDivider = viewBinding.headerDivider.headerDivider

        scheduleSaveButton.setOnClickListener {
            saveSchedule()
        }
        // A divider decoration is added each time a view is created.
        scheduleRecycleView.addItemDecoration(GuestManagementUtils.newListDivider(requireActivity()))
        return layout.root
    }

    /**
     * Swaps the schedule views for the progress bar and starts the save; the outcome arrives
     * through saveResultObservable in handleResultData.
     */
    private fun saveSchedule() {
        hideScheduleViews()
        progressBar.visibility = View.VISIBLE
        viewModel.save()
    }

    override fun onCreateViewFactory(): ViewFactory {
        // Maps view type keys 1, 2 and 3 to a title/value link row, a temporary schedule row and a
        // recurring schedule row layout.
        return ViewFactories.newViewHolderFactoryBuilder()
            .put(
                1,
                R.layout.gmv2_item_title_value_link
            )
            .put(
                2,
                R.layout.gmv2_item_lock_access_schedule_temporary
            )
            .put(
                3,
                R.layout.gmv2_item_lock_access_schedule_recurring
            )
            .build()
    }

    override fun onCreateViewHolderFactory(): ViewHolderFactory<BaseListItemModelViewHolder<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>> {
        return AlarmAccessScheduleListItemViewHolderFactory()
    }

    override fun onCreateViewModel(savedInstanceState: Bundle?): AlarmAccessScheduleViewModel {
        // The lazy delegate is resolved when returned; the Hilt creation callback passes userId
        // and alarmHubId from the navigation arguments to the assisted factory, and the instance
        // is scoped to this fragment.
        val viewModel by viewModels<AlarmAccessScheduleViewModel>(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<AlarmAccessScheduleViewModelFactory> { factory ->
                    factory.create(navArgs.userId, navArgs.alarmHubId)
                }
            })

        return viewModel
    }

    override fun onDestroyView() {
        // Disposing here keeps a picker result from reaching the view model after the view is
        // gone.
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

    /**
     * Codes -3, -2 and -1 each carry a payload of a different type; any other code falls through
     * the when and is ignored.
     */
    override fun onHandleUserActionResult(userActionResult: Int, data: Any?) {
        // Picker values are shown in this zone and converted back to UTC before being handed to
        // the view model.
        val resolvedTimeZone = viewModel.resolvedTimeZone
        when (userActionResult) {
            // Refresh the item at the given position
            -3 -> {
                (data as? Int)?.let {
                    // Does nothing when data is not an Int or the adapter has not been set.
                    scheduleRecycleView.adapter?.notifyItemChanged(it)
                }
            }
            // Set a new date of a temporary item
            -2 -> {
                // The payload must be a pair of which date to edit and the row's model; any other
                // payload fails this cast.
                data as Pair<AlarmAccessScheduleDate, ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>>
                val (date, model) = data
                // Only temporary schedules have editable dates; recurring and always throw
                // IllegalStateException through error().
                val rule = when (val accessSchedule = model.data.accessSchedule) {
                    is AlarmAccessSchedule.Temporary -> {
                        accessSchedule.rule
                    }
                    is AlarmAccessSchedule.Recurring -> {
                        error("Invalid case. Cannot set a date for recurring.")
                    }
                    AlarmAccessSchedule.Always -> {
                        error("Invalid case. Cannot set a date for always.")
                    }
                }
                when (date) {
                    AlarmAccessScheduleDate.START_DATE -> {
                        // User wants to edit START date
                        val now = DateTime.now().withZone(resolvedTimeZone)
                        // The picker opens on the stored start or now, whichever getLaterDate
                        // returns, and receives now as its second argument.
                        val startTime = rule.startTime.withZone(resolvedTimeZone)
                            .let {
                                DateTimeUtil.getLaterDate(it, now)
                            }

                        // Get the date picker for input
                        val startTimeDatePickerFragment = DatePickerFragment.newInstance(
                            startTime, now, null
                        )
                        // Only the calendar day is replaced; the stored time of day is kept in the
                        // resolved zone. For example, a start of 09:30 in a UTC+2 zone stays 09:30
                        // on the picked day and is stored as 07:30 UTC.
                        val subscription = startTimeDatePickerFragment.dateSignal()
                            .subscribe({ dateTime ->
                                // Use the output DateTime
                                val newStartTime = rule.startTime
                                    .withZone(resolvedTimeZone)
                                    .withDate(
                                        dateTime.year,
                                        dateTime.monthOfYear,
                                        dateTime.dayOfMonth
                                    )
                                    .withZone(DateTimeZone.UTC)

                                // The date marker passed with the new instant tells the view model
                                // which field of the rule changed.
                                viewModel.onUserAction(
                                    model,
                                    UserAction.Modification(
                                        model.identifier,
                                        newStartTime,
                                        date
                                    )
                                )
                            }, {
                                // A picker error is only logged, so the rule keeps its previous
                                // value.
                                LOGGER.error("Unexpected error while updating the Start Time")
                            })
                        // Dispose before replacing so an earlier picker can no longer deliver a
                        // result.
                        disposable?.dispose()
                        disposable = subscription
                        startTimeDatePickerFragment.show(childFragmentManager, "start_time")
                    }
                    // The end date picker opens on the stored end and receives the stored start as
                    // its second argument; the end's time of day is kept just as for the start.
                    AlarmAccessScheduleDate.END_DATE -> {
                        // User wants to edit END date
                        val endTime = rule.endTime.withZone(resolvedTimeZone)

                        // Get the date picker for input
                        val endTimeDatePickerFragment = DatePickerFragment.newInstance(
                            endTime, rule.startTime.withZone(resolvedTimeZone), null
                        )
                        val subscription = endTimeDatePickerFragment.dateSignal()
                            .subscribe({ dateTime ->
                                // Use the output DateTime
                                val newEndTime = rule.endTime.withZone(resolvedTimeZone)
                                    .withDate(
                                        dateTime.year,
                                        dateTime.monthOfYear,
                                        dateTime.dayOfMonth
                                    )
                                    .withZone(DateTimeZone.UTC)

                                viewModel.onUserAction(
                                    model,
                                    UserAction.Modification(model.identifier, newEndTime, date)
                                )
                            }, {
                                LOGGER.error("Unexpected error while updating the End Time")
                            })
                        disposable?.dispose()
                        disposable = subscription
                        endTimeDatePickerFragment.show(childFragmentManager, "end_time")
                    }
                }
            }
            // Set a new time
            -1 -> {
                data as Pair<AlarmAccessScheduleTime, ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>>
                val (time, model) = data
                // Times can be edited on both recurring and temporary rules; only always throws.
                val rule = when (val accessSchedule = model.data.accessSchedule) {
                    is AlarmAccessSchedule.Recurring -> {
                        accessSchedule.rule
                    }
                    is AlarmAccessSchedule.Temporary -> {
                        accessSchedule.rule
                    }
                    AlarmAccessSchedule.Always -> {
                        error("Invalid case. Cannot set a time for always.")
                    }
                }
                when (time) {
                    // The picker is given only the local time of day of the stored start.
                    AlarmAccessScheduleTime.START_TIME -> {
                        // User wants to edit START time
                        val startTime = rule.startTime.withZone(resolvedTimeZone)
                            .toLocalTime()

                        // Get the time picker for input
                        val startTimeTimePickerFragment = TimePickerFragment.newInstance(startTime)
                        // withTime replaces hour, minute, second and millisecond but keeps the
                        // local date. For example, picking 18:00 in a UTC-5 zone gives 18:00 local
                        // on the same day, stored as 23:00 UTC, which can fall on the next UTC
                        // day.
                        val subscription = startTimeTimePickerFragment.timeSignal()
                            .subscribe({ localTime ->
                                // Use the output LocalTime
                                val newStartTime = rule.startTime.withZone(resolvedTimeZone)
                                    .withTime(localTime)
                                    .withZone(DateTimeZone.UTC)

                                viewModel.onUserAction(
                                    model,
                                    UserAction.Modification(
                                        model.identifier,
                                        newStartTime,
                                        time
                                    )
                                )
                            }, {
                                LOGGER.error("Unexpected error while updating the Start Time")
                            })
                        disposable?.dispose()
                        disposable = subscription
                        startTimeTimePickerFragment.show(childFragmentManager, "start_time")
                    }
                    // The end time uses the same conversion: the local time is replaced in the
                    // resolved zone, then the result is moved to UTC.
                    AlarmAccessScheduleTime.END_TIME -> {
                        // User wants to edit END time
                        val endTime = rule.endTime.withZone(resolvedTimeZone)
                            .toLocalTime()

                        // Get the time picker for input
                        val endTimeTimePickerFragment = TimePickerFragment.newInstance(endTime)
                        val subscription = endTimeTimePickerFragment.timeSignal()
                            .subscribe({ localTime ->
                                // Use the output LocalTime
                                val newEndTime =
                                    rule.endTime
                                        .withZone(resolvedTimeZone)
                                        .withTime(localTime)
                                        .withZone(DateTimeZone.UTC)
                                viewModel.onUserAction(
                                    model,
                                    UserAction.Modification(model.identifier, newEndTime, time)
                                )
                            }, {
                                LOGGER.error("Unexpected error while updating the End Time")
                            })
                        // As with the other pickers, the previous subscription is released before
                        // this one is kept.
                        disposable?.dispose()
                        disposable = subscription
                        endTimeTimePickerFragment.show(childFragmentManager, "end_time")
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show the progress view until the core data arrives.
        progressBar.visibility = View.VISIBLE

        // Hidden from view by default
        hideScheduleViews()

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again with the next view.
        viewModel.errorObservable.observe(viewLifecycleOwner, errorHandler::handleError)
        viewModel.coreDataObservable.observe(viewLifecycleOwner, this::handleCoreDataUpdate)
        viewModel.saveResultObservable.observe(viewLifecycleOwner, this::handleResultData)

        accessControlViewModel.accessManagementEvent.observe(viewLifecycleOwner, Observer { event ->
            if (event is AccessControlBaseViewModel.AccessManagementEvent.InterruptBackPressEvent) {
                // The view model answers through its own LiveData, and each value it emits is
                // forwarded to the activity view model as CheckChangedDataEvent.
                val hasChangeLiveData = viewModel.checkAccessSchedule()
                hasChangeLiveData.observe(viewLifecycleOwner) {
                    accessControlViewModel.postAccessManagementEvent(
                        AccessControlBaseViewModel.AccessManagementEvent.CheckChangedDataEvent(it)
                    )
                }
            } else if (event is AccessControlBaseViewModel.AccessManagementEvent.SaveChangeEvent) {
               // A save requested from outside runs the same path as the save button.
               saveSchedule()
            } else {
                // Any other event is only logged.
                LOGGER.info("there is not back press or save event")
            }
        })
    }

    /**
     * This is called to hide the Schedule Views because the views
     * will only be shown after the core data has been loaded.
     */
    private fun hideScheduleViews() {
        // Used both before core data arrives and while a save is in flight.
        scheduleHeader.visibility = View.GONE
        scheduleSaveButton.visibility = View.GONE
        scheduleRecycleView.visibility = View.GONE
        shceduleHeaderDivider.visibility = View.GONE
    }

    fun showScheduleViews() {
        // This also makes the save button visible, so callers that must keep it hidden for the
        // user's own profile hide it again afterwards.
        scheduleHeader.visibility = View.VISIBLE
        scheduleSaveButton.visibility = View.VISIBLE
        scheduleRecycleView.visibility = View.VISIBLE
        shceduleHeaderDivider.visibility = View.VISIBLE
    }

    /**
     * Runs on every core data emission, not only the first, so the header and the save button
     * state are refreshed each time.
     */
    private fun handleCoreDataUpdate(coreData: AlarmAccessScheduleViewModel.AlarmAccessScheduleCoreData) {
        progressBar.visibility = View.GONE
        showScheduleViews()
        GuestManagementUtils.setProfileUserImage(requireActivity(), coreData.profileUser.thumbnailUrl, viewBinding.headerLayout.imageView)
        // A null hub name appears as an empty string in the description.
        viewBinding.headerLayout.description.text = getString(
            R.string.lock_access_schedule_description_fmt,
            coreData.profileUser.firstName,
            coreData.alarmHub.name ?: ""
        )

        // The save button is hidden when the profile shown is the current user's own.
        val disabled = coreData.currentUser.userID == coreData.profileUser.userID
        isOwnProfile = disabled

        // The enabled state follows the view model state, while visibility depends only on whether
        // the profile is the current user's own.
        scheduleSaveButton.isEnabled = coreData.state.isSaveEnabled
        scheduleSaveButton.visibility = if (!disabled) View.VISIBLE else View.GONE
    }

    private fun handleResultData(result: ViewModelResult<Unit>) {
        when (result) {
            is ViewModelResult.Success -> {
                // On success the screen closes and the views stay hidden.
                GuestManagementUtils.navigateBack(this)
            }
            is ViewModelResult.Failure -> {
                // On failure the error is reported, the progress bar becomes INVISIBLE rather than
                // GONE, and the views return, with the save button hidden again for the user's own
                // profile.
                errorHandler.handleError(result.error)
                progressBar.visibility = View.INVISIBLE
                showScheduleViews()
                if (isOwnProfile) scheduleSaveButton.visibility = View.GONE
            }
            else -> LOGGER.info("result not match")
        }
    }
}
