/*
 * Shows a list of alarm access level items for one user at one hub and lets them be saved. The
 * view model is built from the navigation arguments, and the generic base receives the differ,
 * view factory and view holder factory defined here. The view model's core data, error and save
 * result streams are observed here. A save starts from the button or from a save event posted on
 * the activity-scoped access control view model. On a back-press event from that same model, this
 * screen reports whether anything changed.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentLockAccessLevelBinding
import com.brabefen.luna.databinding.Gmv2SettingRecyclerLayoutBinding
import com.brabefen.luna.orchestra.util.recycler.SimpleListItemModelEqualityDiffer
import com.brabefen.luna.orchestra.util.recycler.ViewFactories
import com.brabefen.luna.orchestra.util.recycler.ViewFactory
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.GenericViewModelErrorHandler
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelListItemData
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.viewmodel.AlarmAccessLevelViewModel
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.viewmodel.AlarmAccessLevelViewModelFactory
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class AlarmAccessLevelFragment : Hilt_AlarmAccessLevelFragment<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData, BaseListItemModelViewHolder<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData>, AlarmAccessLevelViewModel>() {

    companion object {
        /**
         * Used only to log events and results that match no handled case.
         */
        private val logger = LoggerFactory.getLogger(AlarmAccessLevelFragment::class.java.simpleName)

        @Deprecated("Used only for testing.  Do not use.  Use through NavController")
        fun newInstance(userId: String, hubId: String): AlarmAccessLevelFragment {
            val args = AlarmAccessLevelFragmentArgs.Builder(userId, hubId).build()
            return AlarmAccessLevelFragment().apply {
                arguments = args.toBundle()
            }
        }
    }

    /**
     * Assigned in onCreateView; reading it earlier throws, so the handlers that use it must only
     * run once the view exists.
     */
    private lateinit var viewBinding: Gmv2SettingRecyclerLayoutBinding
    private val navArgs: AlarmAccessLevelFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so events posted there by the host or other fragments reach this
     * fragment, and its replies reach them.
     */
    private val accessControlViewModel by activityViewModels<AccessControlBaseViewModel>()
    /**
     * Created in onCreate, so it exists before onViewCreated wires it to the error stream.
     */
    private lateinit var errorHandler: GenericViewModelErrorHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        errorHandler = GenericViewModelErrorHandler(this) {
            // Leave the screen after an error
            GuestManagementUtils.navigateBack(this)
        }
    }

    /**
     * The creation callback hands the user and hub ids to the factory. Calling value creates the
     * view model immediately, which requires the fragment arguments to be set already.
     */
    override fun onCreateViewModel(savedInstanceState: Bundle?): AlarmAccessLevelViewModel {
        return viewModels<AlarmAccessLevelViewModel>(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback { factory: AlarmAccessLevelViewModelFactory ->
                    factory.create(navArgs.userId, navArgs.alarmHubId)
                }
            }
        ).value
    }

    override fun onCreateDiffer(): DiffUtil.ItemCallback<ListItemModel<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData>> {
        // List items count as the same or unchanged by equality comparison.
        return SimpleListItemModelEqualityDiffer()
    }

    override fun onCreateViewFactory(): ViewFactory {
        // Registers the title, value and link row layout under view type 1.
        return ViewFactories.newViewHolderFactoryBuilder()
            .put(1, R.layout.gmv2_item_title_value_link)
            .build()
    }

    override fun onCreateViewHolderFactory(): ViewHolderFactory<BaseListItemModelViewHolder<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData>> {
        return AlarmAccessLevelListItemViewHolderFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The base result is discarded; this fragment returns its own inflated layout instead.
        super.onCreateView(inflater, container, savedInstanceState)

        val viewBinding = FragmentLockAccessLevelBinding.inflate(inflater, container, false)
        // The generic recycler binding is bound onto the root of the access level layout, so both
        // bindings address one view tree.
        val gmv2Binding =
            Gmv2SettingRecyclerLayoutBinding.bind(viewBinding.root).also {
                this.viewBinding = it
            }

        gmv2Binding.saveButton.setOnClickListener {

            onSaveClicked()
        }

        gmv2Binding.recyclerView.apply {
            addItemDecoration(GuestManagementUtils.newListDivider(requireActivity()))
        }

        return viewBinding.root
    }

    private fun onSaveClicked() {
        // Disabling blocks repeated saves while one is running. The button is turned back on only
        // after a Failure result, because a Success leaves the screen.
        viewBinding.saveButton.isEnabled = false
        viewModel.save()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel = this.viewModel
        viewModel.apply {
            coreDataObservable.observe(viewLifecycleOwner) {
                handleCoreDataUpdate(it)
            }
            errorObservable.observe(viewLifecycleOwner, errorHandler::handleError)
            saveResultObservable.observe(viewLifecycleOwner) { handleResultData(it) }

        }
        accessControlViewModel.accessManagementEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                // On back press, report whether the access level has unsaved changes
                is AccessControlBaseViewModel.AccessManagementEvent.InterruptBackPressEvent -> {
                    // Each back-press event adds a new observer for the current view lifecycle.
                    // The double-bang throws if the emitted value is null.
                    viewModel.checkAccessLevel().observe(viewLifecycleOwner) { changedData ->
                        accessControlViewModel.postAccessManagementEvent(
                            AccessControlBaseViewModel.AccessManagementEvent.CheckChangedDataEvent(
                                changedData!!
                            )
                        )
                    }
                }
                is AccessControlBaseViewModel.AccessManagementEvent.SaveChangeEvent -> {
                    // An external save request takes the same path as the button, including
                    // disabling it.
                    onSaveClicked()
                }
                else -> {
                    logger.info("there is not back press or save event")
                }
            }
        }
    }

    /**
     * User action results are deliberately ignored here.
     */
    override fun onHandleUserActionResult(userActionResult: Int, data: Any?) {}

    private fun handleCoreDataUpdate(coreData: AlarmAccessLevelViewModel.AlarmAccessLevelCoreData) {
        coreData.profileUser.let { user ->
            GuestManagementUtils.setProfileUserImage(
                requireActivity(),
                user.thumbnailUrl,
                viewBinding.headerLayout.imageView
            )

            viewBinding.headerLayout.description.text =
                resources.getString(R.string.access_level_description_fmt, user.firstName)

            // Compares the profile being edited with the signed-in user. When both userIDs are
            // equal, the save button is hidden, so one's own access level cannot be saved from
            // here.
            val isCurrentUser = user.userID == coreData.currentUser.userID

            viewBinding.saveButton.visibility = if (isCurrentUser) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Processing shows the loading view. Success hides it and navigates back. Failure hides it,
     * passes the error to the handler and re-enables saving. Any other result is only logged.
     */
    private fun handleResultData(result: ViewModelResult<Unit>) {
        if (result is ViewModelResult.Success) {
            viewBinding.loadingAccessScheduleView.visibility = View.GONE
            GuestManagementUtils.navigateBack(this)
        } else if (result is ViewModelResult.Processing) {
            viewBinding.loadingAccessScheduleView.visibility = View.VISIBLE
        } else if (result is ViewModelResult.Failure) {
            viewBinding.loadingAccessScheduleView.visibility = View.GONE
            errorHandler.handleError(result.error)
            viewBinding.saveButton.isEnabled = true
        } else {
            logger.info("save result not match")
        }
    }

}
