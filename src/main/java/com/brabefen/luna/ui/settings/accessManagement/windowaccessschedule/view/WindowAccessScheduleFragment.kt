/*
 * Shows and edits one user's access schedule for a window system as a list of schedule rows, with
 * a header for the profile user and a save button. The view model is built from the navigation
 * args userId and systemId. It feeds core data, errors and save results through LiveData observed
 * in onViewCreated, and the fragment switches between a progress bar and the schedule views as
 * each arrives. Taps on time and date fields open picker dialogs. Each picked value is converted
 * from the resolved timezone back to UTC and handed to the view model as a modification. An
 * activity-scoped view model relays back-press and save events from outside the fragment.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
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
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WaAccessScheduleDate
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WaAccessScheduleTime
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleListItemData
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.viewmodel.WindowAccessScheduleViewModel
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.viewmodel.WindowAccessScheduleViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import io.reactivex.disposables.Disposable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class WindowAccessScheduleFragment : Hilt_WindowAccessScheduleFragment<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData,
        BaseListItemModelViewHolder<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>, WindowAccessScheduleViewModel>() {

    companion object {

        private val LOG = LoggerFactory.getLogger(WindowAccessScheduleFragment::class.java.simpleName)

        /**
         * Result codes matched in onHandleUserActionResult: the time code covers both start and
         * end times, the date code covers both start and end dates, and the action inside the
         * payload chooses the field.
         */
        private const val START_TIME_REQUEST_CODE = -1
        private const val START_DATE_REQUEST_CODE = -2
        private const val STATE_CHANGED_REQUEST_CODE = -3
    }

    /**
     * Bound in onCreateView and read again in handleCoreDataUpdate for the header image and
     * description, so it must not be used before the view exists.
     */
    private lateinit var mViewBinding: Gmv2SettingRecyclerLayoutBinding

    private lateinit var scheduleSaveButton: Button
    private lateinit var scheduleRecycleView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var scheduleHeader: LinearLayout
    private lateinit var shceduleHeaderDivider: View

    /**
     * Holds the subscription of the single picker dialog that may be open. Each new picker
     * disposes the previous one, and onDestroyView disposes it so a late pick cannot reach the
     * view model after the view is gone.
     */
    private var pickerDisposable: Disposable? = null

    /**
     * True when the signed-in user is the profile being edited. It is set from core data, keeps
     * the save button hidden even after a failed save, and stays false until the first core data
     * arrives.
     */
    private var isCurrentUser = false

    val navArgs: WindowAccessScheduleFragmentArgs by navArgs()
    private lateinit var mErrorHandler: GenericViewModelErrorHandler

    /**
     * Scoped to the activity, so its back-press and save events are shared with anything else in
     * the activity that posts or observes them.
     */
    private val accessControlViewModel: AccessControlBaseViewModel by activityViewModels()

    /**
     * Hides the content and shows the progress bar before saving; handleResultData navigates back
     * on success or undoes this on failure.
     */
    private fun saveSchedule() {
        hideScheduleViews()
        progressBar.visibility = View.VISIBLE
        viewModel.save()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here rather than in onCreateView so it already exists when onViewCreated wires
        // the error observer; the lambda navigates back when the handler calls it.
        mErrorHandler = GenericViewModelErrorHandler(this) {
            GuestManagementUtils.navigateBack(this)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated through one binding class and then read through a second binding bound to the
        // same root, so both layouts must share the view ids used below.
        val view = FragmentLockAccessScheduleBinding.inflate(inflater, container, false).root

        mViewBinding = Gmv2SettingRecyclerLayoutBinding.bind(view)
        scheduleSaveButton = mViewBinding.saveButton
        scheduleRecycleView = mViewBinding.recyclerView
        progressBar = mViewBinding.loadingAccessScheduleView
        scheduleHeader = mViewBinding.headerLayout.headerLayout
        shceduleHeaderDivider = mViewBinding.headerDivider.headerDivider
        scheduleSaveButton.setOnClickListener { saveSchedule() }

        scheduleRecycleView.addItemDecoration(GuestManagementUtils.newListDivider(requireActivity()))
        return view
    }

    /**
     * Maps the integer view types 1, 2 and 3 to their row layouts: a title-value link row, a
     * temporary schedule row and a recurring schedule row.
     */
    override fun onCreateViewFactory(): ViewFactory =
        ViewFactories.newViewHolderFactoryBuilder()
            .put(1, R.layout.gmv2_item_title_value_link)
            .put(3, R.layout.gmv2_item_lock_access_schedule_recurring)
            .put(2, R.layout.gmv2_item_lock_access_schedule_temporary)
            .build()

    override fun onCreateViewHolderFactory(): ViewHolderFactory<BaseListItemModelViewHolder<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>> =
        WindowAccessScheduleListItemViewHolderFactory()

    override fun onDestroyView() {
        pickerDisposable?.dispose()
        pickerDisposable = null
        super.onDestroyView()
    }

    /**
     * Dispatches row actions. For the time and date codes, data is a Pair of the tapped field and
     * the row model; for the state code it is an adapter position. Any other code falls through
     * and does nothing.
     */
    override fun onHandleUserActionResult(userActionResult: Int, data: Any?) {

        // Every picker shows and edits values in this timezone, while the stored rule times are
        // converted back to UTC after each pick.
        val timezone = viewModel.getResolvedTimezone()

        when (userActionResult) {
            START_TIME_REQUEST_CODE -> {
                val (action, model) = data as Pair<WaAccessScheduleTime, ListItemModel<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>>
                val schedule = model.data.accessSchedule
                // Only recurring and temporary schedules carry start and end times; an Always row
                // reaching here throws, since there is nothing to pick.
                val rule = when (schedule) {
                    is WindowAccessSchedule.Recurring -> {
                        schedule.rule
                    }
                    is WindowAccessSchedule.Temporary -> {
                        schedule.rule
                    }
                    WindowAccessSchedule.Always -> throw IllegalStateException("Invalid case. Cannot set a time for always.")
                }
                when (action) {
                    WaAccessScheduleTime.START_TIME -> {
                        val picker = TimePickerFragment.newInstance(rule.startTime.withZone(timezone).toLocalTime())
                        // The picked time replaces only the time of day on the stored start in the
                        // local zone, which is then converted back to UTC. In a UTC+2 zone, a
                        // stored 14:00 UTC shows as 16:00; picking 09:30 keeps the same local day
                        // and yields 07:30 UTC.
                        val disposable = picker.timeSignal().subscribe({
                            val userSelectedTime = rule.startTime
                                .withZone(timezone)
                                .withTime(it)
                                .withZone(DateTimeZone.UTC)
                            viewModel.onUserAction(model, UserAction.Modification(model.identifier, userSelectedTime, action))
                        }, {
                            LOG.error("Unexpected error while updating the Start Time")
                        })
                        // Replaces any earlier picker subscription so only the newest dialog feeds
                        // the view model.
                        pickerDisposable?.dispose()
                        pickerDisposable = disposable
                        picker.show(childFragmentManager, "start_time")
                    }
                    WaAccessScheduleTime.END_TIME -> {
                        val picker = TimePickerFragment.newInstance(rule.endTime.withZone(timezone).toLocalTime())
                        val disposable = picker.timeSignal().subscribe({
                            val userSelectedTime =
                                rule.endTime.withZone(timezone).withTime(it)
                                    .withZone(DateTimeZone.UTC)
                            viewModel.onUserAction(model, UserAction.Modification(model.identifier, userSelectedTime, action))
                        }, {
                            LOG.error("Unexpected error while updating the End Time")
                        })
                        pickerDisposable?.dispose()
                        pickerDisposable = disposable
                        picker.show(childFragmentManager, "end_time")
                    }
                }
            }
            START_DATE_REQUEST_CODE -> {
                val (action, model) = data as Pair<WaAccessScheduleDate, ListItemModel<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>>
                val schedule = model.data.accessSchedule
                // Dates apply only to temporary schedules; recurring and Always rows throw here.
                val rule = when (schedule) {
                    is WindowAccessSchedule.Temporary -> {
                        schedule.rule
                    }
                    is WindowAccessSchedule.Recurring -> {
                        throw IllegalStateException("Invalid case. Cannot set a date for recurring.")
                    }
                    WindowAccessSchedule.Always -> throw IllegalStateException("Invalid case. Cannot set a date for always.")
                }
                when (action) {
                    WaAccessScheduleDate.START_DATE -> {
                        // The picker opens on the later of the stored start and now, with now as
                        // its earliest selectable date, so a start already in the past opens on
                        // today.
                        val minDate = DateTime.now().withZone(timezone)
                        val startDate = rule.startTime.withZone(timezone)
                        val picker = DatePickerFragment.newInstance(DateTimeUtil.getLaterDate(startDate, minDate), minDate, null)
                        val disposable = picker.dateSignal().subscribe({
                            // Only year, month and day are replaced, so the stored local time of
                            // day is kept: a start at 08:00 local moved to another day still
                            // starts at 08:00 local before the conversion to UTC.
                            val userSelectedDate = rule.startTime.withZone(timezone).withDate(
                                it.year, it.monthOfYear, it.dayOfMonth
                            ).withZone(DateTimeZone.UTC)
                            viewModel.onUserAction(model, UserAction.Modification(model.identifier, userSelectedDate, action))
                        }, {
                            LOG.error("Unexpected error while updating the Start Time")
                        })!!
                        pickerDisposable?.dispose()
                        pickerDisposable = disposable
                        picker.show(childFragmentManager, "start_time")
                    }
                    WaAccessScheduleDate.END_DATE -> {
                        // The end date picker opens on the stored end and takes the stored start
                        // as its minimum, so the end cannot be picked before the start day.
                        val picker = DatePickerFragment.newInstance(rule.endTime.withZone(timezone), rule.startTime.withZone(timezone), null)
                        val disposable = picker.dateSignal().subscribe({
                            val userSelectedDate = rule.endTime.withZone(timezone).withDate(
                                it.year, it.monthOfYear, it.dayOfMonth
                            ).withZone(DateTimeZone.UTC)
                            viewModel.onUserAction(model, UserAction.Modification(model.identifier, userSelectedDate, action))
                        }, {
                            LOG.error("Unexpected error while updating the End Time")
                        })!!
                        pickerDisposable?.dispose()
                        pickerDisposable = disposable
                        picker.show(childFragmentManager, "end_time")
                    }
                }
            }
            STATE_CHANGED_REQUEST_CODE -> {
                (data as? Int)?.apply {
                    scheduleRecycleView.adapter?.notifyItemChanged(this)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Content stays hidden behind the progress bar until the first core data arrives in
        // handleCoreDataUpdate.
        progressBar.visibility = View.VISIBLE
        hideScheduleViews()

        viewModel.getErrorObservable().observe(viewLifecycleOwner, mErrorHandler::handleError)
        viewModel.getCoreDataObservable().observe(viewLifecycleOwner, ::handleCoreDataUpdate)
        viewModel.getSaveResultObservable().observe(viewLifecycleOwner, ::handleResultData)
        // Events are observed only while the view exists, and each one is handled with this
        // fragment passed as the receiver.
        accessControlViewModel.accessManagementEvent.observe(viewLifecycleOwner) {
            onAccessManagementEvent(this, it)
        }
    }

    /**
     * Success leaves the screen. Failure reports the error, restores the views that saveSchedule
     * hid, and hides the save button again for the current user, because showScheduleViews makes
     * it visible. Any other result type is only logged.
     */
    private fun handleResultData(result: ViewModelResult<Unit>) {
        if (result is ViewModelResult.Success) {
            GuestManagementUtils.navigateBack(this)
        } else if (result is ViewModelResult.Failure) {
            mErrorHandler.handleError(result.error)
            progressBar.visibility = View.INVISIBLE
            showScheduleViews()
            if (isCurrentUser) scheduleSaveButton.visibility = View.GONE
        } else {
            LOG.info("result not match")
        }
    }

    /**
     * Runs on every core data emission, so the button's enabled state and visibility follow each
     * change in the view model state. Showing the views first and then setting the button's
     * visibility makes the save button stay hidden when the profile shown is the current user's
     * own.
     */
    fun handleCoreDataUpdate(coreData: WindowAccessScheduleViewModel.WindowAccessScheduleCoreData) {

        progressBar.visibility = View.GONE
        showScheduleViews()

        GuestManagementUtils.setProfileUserImage(requireActivity(), coreData.profileUser.thumbnailUrl,
            mViewBinding.headerLayout.imageView)

        mViewBinding.headerLayout.description.text = getString(R.string.lock_access_schedule_description_fmt,
            coreData.profileUser.firstName, coreData.windowSystem.getName())

        isCurrentUser = coreData.currentUser.userID == coreData.profileUser.userID

        scheduleSaveButton.isEnabled = (coreData.state.isSaveEnabled)
        scheduleSaveButton.visibility = if (isCurrentUser) View.GONE else View.VISIBLE
    }

    private fun onAccessManagementEvent(
        fragment: WindowAccessScheduleFragment,
        accessManagementEvent: AccessControlBaseViewModel.AccessManagementEvent,
    ) {
        // On a back press, this asks the view model whether the schedule changed and posts the
        // answer back as a CheckChangedDataEvent. A save event saves directly, and other events
        // are only logged.
        when (accessManagementEvent) {
            is AccessControlBaseViewModel.AccessManagementEvent.InterruptBackPressEvent -> {
                fragment.viewModel.checkAccessSchedule().observe(fragment.viewLifecycleOwner) { isChanged ->
                    onCheckChangedData(isChanged)
                }
            }
            is AccessControlBaseViewModel.AccessManagementEvent.SaveChangeEvent -> {
                fragment.saveSchedule()
            }
            else -> {
                LOG.info("there is not back press or save event")
            }
        }
    }
    private fun onCheckChangedData(isActiveBackPress: Boolean) {
        accessControlViewModel.postAccessManagementEvent(AccessControlBaseViewModel.AccessManagementEvent.CheckChangedDataEvent(isActiveBackPress))
    }
    /**
     * Used while loading and saving. This helper and showScheduleViews must cover the same four
     * views so that hiding and showing stay symmetric.
     */
    private fun hideScheduleViews() {
        scheduleHeader.visibility = View.GONE
        scheduleSaveButton.visibility = View.GONE
        scheduleRecycleView.visibility = View.GONE
        shceduleHeaderDivider.visibility = View.GONE
    }

    private fun showScheduleViews() {
        scheduleHeader.visibility = View.VISIBLE
        scheduleSaveButton.visibility = View.VISIBLE
        scheduleRecycleView.visibility = View.VISIBLE
        shceduleHeaderDivider.visibility = View.VISIBLE
    }

    /**
     * Passes userId and systemId from the navigation arguments to the view model factory through
     * Hilt's creation callback, so the view model is built for this user and window system.
     */
    override fun onCreateViewModel(savedInstanceState: Bundle?): WindowAccessScheduleViewModel {
        return viewModels<WindowAccessScheduleViewModel>(extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<WindowAccessScheduleViewModelFactory> { factory ->
                factory.create(navArgs.userId, navArgs.systemId)
            }
        }).value
    }
}
