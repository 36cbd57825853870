/*
 * Shows a recycler list of window access level items for one user in one system, with a header and
 * a save button. The base class builds the list from the differ, view factory, view holder factory
 * and view model that this fragment supplies. The view model is created from the user and system
 * ids in the navigation arguments. onViewCreated subscribes to the view model's core data, errors
 * and save results, and to events on the view model shared with the activity. Saving disables the
 * button until a failure re-enables it or a success navigates back.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.view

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
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessLevelListItemData
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.viewmodel.WindowAccessLevelViewModel
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.viewmodel.WindowAccessLevelViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class WindowAccessLevelFragment :
    Hilt_WindowAccessLevelFragment<
            WindowAccessLevelItemIdentifier,
            WindowAccessLevelListItemData,
            BaseListItemModelViewHolder<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData>,
            WindowAccessLevelViewModel
            >() {
    // Assigned in onCreateView, so the observers and click handlers that read it run only after
    // the view exists.
    private lateinit var mViewBinding: Gmv2SettingRecyclerLayoutBinding
    // Created in onCreate, before any view observer can pass it an error; the lambda given to it
    // navigates back from this screen.
    private lateinit var mErrorHandler: GenericViewModelErrorHandler
    private val navArgs by navArgs<WindowAccessLevelFragmentArgs>()
    // Scoped to the hosting activity, so events posted here are seen by that activity's other
    // observers, and their events reach this fragment.
    private val accessControlViewModel: AccessControlBaseViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mErrorHandler = GenericViewModelErrorHandler(this) {
            GuestManagementUtils.navigateBack(this)
        }
    }

    override fun onCreateDiffer(): DiffUtil.ItemCallback<ListItemModel<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData>> =
        SimpleListItemModelEqualityDiffer()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs the base class setup, but its returned view is discarded; the view returned below
        // is the one inflated here.
        super.onCreateView(inflater, container, savedInstanceState)
        val customView = FragmentLockAccessLevelBinding.inflate(inflater, container, false)
        // The generic recycler binding is bound onto the root of the lock access level layout.
        // That layout must therefore contain the save button, recycler view and header views this
        // binding expects, or bind throws.
        mViewBinding = Gmv2SettingRecyclerLayoutBinding.bind(customView.root)

        mViewBinding.saveButton.setOnClickListener { view -> onSaveClicked(view) }
        mViewBinding.recyclerView.addItemDecoration(GuestManagementUtils.newListDivider(requireActivity()))

        return customView.root
    }

    // Registers a single view type, 1, mapped to the title, value and link row layout.
    override fun onCreateViewFactory(): ViewFactory =
        ViewFactories.newViewHolderFactoryBuilder()
            .put(1, R.layout.gmv2_item_title_value_link)
            .build()


    override fun onCreateViewHolderFactory(): ViewHolderFactory<BaseListItemModelViewHolder<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData>> =
        WindowAccessLevelListItemViewHolderFactory()

    override fun onCreateViewModel(savedInstanceState: Bundle?): WindowAccessLevelViewModel {
        // The assisted factory builds the view model from the user and system ids of the nav args
        val windowAccessLevelViewModel: WindowAccessLevelViewModel by viewModels(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<WindowAccessLevelViewModelFactory> { factory ->
                    factory.create(navArgs.userId, navArgs.systemId)
                }
            }
        )
        // The delegate is first read here, so the factory runs now with the current nav args;
        // viewModels keeps the instance, so later reads return the same one.
        return windowAccessLevelViewModel
    }

    // User action results are ignored on this screen.
    override fun onHandleUserActionResult(userActionResult: Int, data: Any?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed and added again when the view is recreated.
        viewModel.getCoreDataObservable().observe(viewLifecycleOwner) { coreData ->
                handleCoreDataUpdate(coreData)
            }

        viewModel.getErrorObservable().observe(viewLifecycleOwner) { viewModelError ->
            mErrorHandler.handleError(viewModelError)
        }

        viewModel.getSaveResultObservable().observe(viewLifecycleOwner) { viewModelResult ->
            handleResultData(viewModelResult)
        }

        accessControlViewModel.accessManagementEvent.observe(viewLifecycleOwner) { event ->
            handleAccessManagementEvent(event)
        }
    }

    // Success leaves the screen, Failure reports the error and lets the user retry, and any other
    // result is only logged.
    private fun handleResultData(result: ViewModelResult<Unit>) {
        if (result is ViewModelResult.Success)
            GuestManagementUtils.navigateBack(this)
        else if (result is ViewModelResult.Failure) {
            mErrorHandler.handleError(result.error)
            // Undoes the disable done in save(), so a failed save can be retried.
            mViewBinding.saveButton.isEnabled = true
        } else
            logger.info("save result not match")
    }

    private fun onSaveClicked(view: View) {
        save()
    }

    private fun save(){
        // Disabled before the request so the button cannot start a second save while one is
        // pending.
        mViewBinding.saveButton.isEnabled = false
        viewModel.save()
    }

    private fun handleAccessManagementEvent(event: AccessControlBaseViewModel.AccessManagementEvent) {
        if (event is AccessControlBaseViewModel.AccessManagementEvent.InterruptBackPressEvent) {
            // Each back-press interruption calls checkAccessLevel again and observes the LiveData
            // it returns; the !! throws if that LiveData emits null.
            viewModel.checkAccessLevel().observe(viewLifecycleOwner) { result ->
                handleCheckAccessLevelResult(result!!)
            }
        } else if (event is AccessControlBaseViewModel.AccessManagementEvent.SaveChangeEvent) {
            save()
        } else {
            logger.info("there is not back press or save event")
        }
    }

    private fun handleCheckAccessLevelResult(result: Boolean) {
        // The Boolean from checkAccessLevel is wrapped in CheckChangedDataEvent and posted to the
        // shared view model, where that event's other observers receive it.
        accessControlViewModel.postAccessManagementEvent(AccessControlBaseViewModel.AccessManagementEvent.CheckChangedDataEvent(result))
    }

    private fun handleCoreDataUpdate(coreData: WindowAccessLevelViewModel.WindowAccessLevelCoreData) {
         val profileUser = coreData.profileUser
         GuestManagementUtils.setProfileUserImage(requireActivity(), profileUser.thumbnailUrl, mViewBinding.headerLayout.imageView)
         mViewBinding.headerLayout.description.text = resources.getString(R.string.access_level_description_fmt, profileUser.firstName)

         // For example, if the profile and current user ids are both "a", the save button is
         // hidden; if the current user is "b", it is shown.
         val isCurrentUser = coreData.profileUser.userID == coreData.currentUser.userID
         mViewBinding.saveButton.visibility = if (isCurrentUser) View.GONE else View.VISIBLE
    }


    companion object {
        private val logger = LoggerFactory.getLogger(WindowAccessLevelFragment::class.java.simpleName)
        @Deprecated("Used only for testing.  Do not use.  Use through NavController")
        fun newInstance(userId: String, systemId: String): WindowAccessLevelFragment {
            // The Builder takes systemId first and userId second, the reverse of this method's
            // parameter order.
            val args = WindowAccessLevelFragmentArgs.Builder(systemId, userId).build()
            val fragment = WindowAccessLevelFragment()
            fragment.arguments = args.toBundle()
            return fragment
        }
    }
}
