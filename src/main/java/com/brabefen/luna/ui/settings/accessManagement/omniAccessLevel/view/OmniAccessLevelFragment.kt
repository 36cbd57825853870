/*
 * Shows a settings screen listing one profile user's access level for a system, and lets the
 * viewer save changes unless the profile is their own. The view model is built from the user and
 * system ids in the navigation arguments, and its core data, error and save-result streams drive
 * the header, the save button and navigation. A save disables the button until a result arrives;
 * success navigates back, and failure reports the error and re-enables the button. An
 * activity-scoped shared view model carries back-press and save requests in, and this screen
 * answers back presses by posting whether the access level changed.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.view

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
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessLevelListItemData
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.viewmodel.OmniAccessLevelViewModel
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.viewmodel.OmniAccessLevelViewModelFactory
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class OmniAccessLevelFragment :  Hilt_OmniAccessLevelFragment<OmniAccessLevelItemIdentifier, OmniAccessLevelListItemData, BaseListItemModelViewHolder<OmniAccessLevelItemIdentifier, OmniAccessLevelListItemData>, OmniAccessLevelViewModel>(){

    /**
     * Assigned in onCreateView, so touching it before the view exists throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewBinding: Gmv2SettingRecyclerLayoutBinding

    private lateinit var mErrorHandler: GenericViewModelErrorHandler

    private val args by navArgs<OmniAccessLevelFragmentArgs>()
    /**
     * Scoped to the activity, so events posted here reach any other screen in that activity that
     * uses AccessControlBaseViewModel.
     */
    private val sharedViewModel: AccessControlBaseViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate so that it already exists when onViewCreated subscribes it to the
        // error stream; its fallback action leaves the screen.
        mErrorHandler = GenericViewModelErrorHandler(this) { GuestManagementUtils.navigateBack(this) }

    }

    override fun onCreateDiffer(): DiffUtil.ItemCallback<ListItemModel<OmniAccessLevelItemIdentifier, OmniAccessLevelListItemData>>? {
        return SimpleListItemModelEqualityDiffer()
    }

    /**
     * No user action results are acted on by this screen.
     */
    override fun onHandleUserActionResult(userActionResult: Int, data: Any?) {
    }

    override fun onCreateViewModel(savedInstanceState: Bundle?): OmniAccessLevelViewModel {
        // The assisted Hilt factory receives the user and system ids from the navigation arguments
        return viewModels<OmniAccessLevelViewModel>(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<OmniAccessLevelViewModelFactory> {
                    it.create(args.userId, args.systemId)
                }
            }
        ).value
    }

    override fun onCreateViewFactory(): ViewFactory {
        val viewBuilder = ViewFactories.newViewHolderFactoryBuilder()
        // List items of view type 1 are inflated from the title-value-link row layout.
        viewBuilder.put(
            1,
            R.layout.gmv2_item_title_value_link
        )
        return viewBuilder.build()
    }

    override fun onCreateViewHolderFactory(): ViewHolderFactory<BaseListItemModelViewHolder<OmniAccessLevelItemIdentifier, OmniAccessLevelListItemData>> {
        return OmniAccessLevelListItemViewHolderFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root inflated here is bound as the settings recycler layout, which is how
        // mViewBinding reaches the save button, recycler view and header.
        val view = FragmentLockAccessLevelBinding.inflate(inflater, container, false).root
        mViewBinding = Gmv2SettingRecyclerLayoutBinding.bind(view)

        mViewBinding.saveButton.setOnClickListener{
            save()
        }

        // A divider is placed between rows of the recycler view.
        mViewBinding.recyclerView.addItemDecoration(GuestManagementUtils.newListDivider(requireActivity()))

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every observer is tied to viewLifecycleOwner, so it stops receiving updates once the
        // view is destroyed and is added again when the view is recreated.
        viewModel.getCoreDataObservable().observe(viewLifecycleOwner, this::handleCoreDataUpdate)
        viewModel.getErrorObservable().observe(viewLifecycleOwner, mErrorHandler::handleError)
        viewModel.getSaveResultObservable().observe(viewLifecycleOwner, this::handleResultData)
        sharedViewModel.accessManagementEvent.observe(viewLifecycleOwner){
            handleAccessManagementEvent(it)
        }
    }

    private fun handleCoreDataUpdate(coreData: OmniAccessLevelViewModel.OmniAccessLevelCoreData) {
        val profileUser = coreData.profileUser

        GuestManagementUtils.setProfileUserImage(
                requireActivity(),
                profileUser.thumbnailUrl,
                mViewBinding.headerLayout.imageView
        )

        mViewBinding.headerLayout.description.text = resources.getString(R.string.access_level_description_fmt, profileUser.firstName)

        val currentUserID = coreData.currentUser.userID
        // When the viewer opens their own profile, for example profile userID equal to the current
        // userID, the save button is hidden; any other profile shows it.
        val userViewingOwnAccess = profileUser.userID == currentUserID
        mViewBinding.saveButton.visibility = if(userViewingOwnAccess) View.GONE else View.VISIBLE
    }

    private fun handleResultData(result: ViewModelResult<Unit>){
        when(result){
            is ViewModelResult.Success ->{
                // A successful save leaves the screen instead of re-enabling the button.
                GuestManagementUtils.navigateBack(this)
            }
            is ViewModelResult.Failure ->{
                // The button was disabled by save(), so it is re-enabled here to allow a retry.
                mErrorHandler.handleError(result.error)
                mViewBinding.saveButton.isEnabled = true
            }
            else ->{
                logger.info("save result not match")
            }
        }
    }

    private fun save(){
        // Disabling the button first keeps repeated taps from starting overlapping saves while the
        // result is pending.
        mViewBinding.saveButton.isEnabled = false
        viewModel.save()
    }

    private fun handleAccessManagementEvent(event: AccessControlBaseViewModel.AccessManagementEvent?){
        if(event is AccessControlBaseViewModel.AccessManagementEvent.InterruptBackPressEvent){
                // The check result is delivered through LiveData, and each value is passed on to
                // the shared view model rather than handled here.
                viewModel.checkAccessLevel().observe(viewLifecycleOwner){
                    handleCheckAccessLevel(it)
                }
        }else if(event is AccessControlBaseViewModel.AccessManagementEvent.SaveChangeEvent){
            // A save requested through the shared view model follows the same path as a tap on the
            // save button, including disabling it.
            save()
        }else{
            logger.info("there is not back press or save event")
        }
    }

    private fun handleCheckAccessLevel(check: Boolean){
        // Wraps the check result in a CheckChangedDataEvent so that whichever component asked for
        // the back-press check receives the answer.
        sharedViewModel.postAccessManagementEvent(AccessControlBaseViewModel.AccessManagementEvent.CheckChangedDataEvent(check))
    }

    companion object {
        @Deprecated(
            message = "Used only for testing.  Do not use.  Use through NavController"
        )
        fun newInstance(userId: String, systemId: String): OmniAccessLevelFragment {
            val fragment = OmniAccessLevelFragment()
            // The builder takes systemId first and userId second, the reverse of this method's
            // parameter order.
            val argsBuilder = OmniAccessLevelFragmentArgs.Builder(systemId, userId)
            fragment.arguments = argsBuilder.build().toBundle()
            return fragment
        }

        private val logger = LoggerFactory.getLogger(OmniAccessLevelFragment::class.java.simpleName)
    }

}
