/*
 * Shows and saves one user's access level for one lock as a recycler list, with a header (profile
 * image and description) and a save button. A fragment-scoped view model built from the userId and
 * lockId nav args feeds three streams: core data fills the header and hides the save button for
 * the current user, errors go to the error handler, and save results drive a progress dialog, back
 * navigation or a credential-removal alert. An activity-scoped view model relays back-press and
 * save events from outside this fragment. mViewBinding is set in onCreateView, so observers
 * registered in onViewCreated can rely on it.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentLockAccessLevelBinding
import com.brabefen.luna.databinding.Gmv2SettingRecyclerLayoutBinding
import com.brabefen.luna.orchestra.util.dialog.OrihsAlertDialogFragment
import com.brabefen.luna.orchestra.util.recycler.SimpleListItemModelEqualityDiffer
import com.brabefen.luna.orchestra.util.recycler.ViewFactories
import com.brabefen.luna.orchestra.util.recycler.ViewFactory
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.GenericViewModelErrorHandler
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevelListItemData
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.viewmodel.LockAccessLevelViewModel
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.viewmodel.LockAccessLevelViewModelFactory
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

/**
 * The superclass type parameters (item identifier, item data, view holder, view model) must agree
 * with what onCreateDiffer, onCreateViewHolderFactory and onCreateViewModel return.
 */
@AndroidEntryPoint
class LockAccessLevelFragment(
) : Hilt_LockAccessLevelFragment<LockAccessLevelItemIdentifier, LockAccessLevelListItemData, BaseListItemModelViewHolder<LockAccessLevelItemIdentifier, LockAccessLevelListItemData>, LockAccessLevelViewModel>(),
    OrihsAlertDialogFragment.OnAlertDialogActionListener {


    companion object {

        private val logger = LoggerFactory.getLogger(LockAccessLevelFragment::class.java.simpleName)

        @Deprecated(message = "Used only for testing.  Do not use.  Use through NavController")
        fun newInstance(userId: String, lockId: String) =
            LockAccessLevelFragment().apply {
                // Builds the same arguments bundle that navigation would supply, so navArgs can
                // read userId and lockId from it.
                arguments =
                    LockAccessLevelFragmentArgs.Builder(userId, lockId).build().toBundle()
            }
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewBinding: Gmv2SettingRecyclerLayoutBinding
    /**
     * Assigned in onCreate; its fallback callback navigates back to the previous guest-management
     * screen.
     */
    lateinit var mErrorHandler: GenericViewModelErrorHandler

    /**
     * Read lazily from the arguments bundle; userId and lockId are passed to the view model
     * factory.
     */
    val navArgs by navArgs<LockAccessLevelFragmentArgs>()
    /**
     * Obtained with activityViewModels, so the same instance is shared by every fragment of the
     * hosting activity and carries their back-press and save events.
     */
    val accessControlViewModel: AccessControlBaseViewModel by activityViewModels()

    /**
     * Lazy because requireContext needs an attached fragment. It is not cancelable, so it stays up
     * until a Success or Failure save result dismisses it.
     */
    val progressDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(requireContext())
            .progress(true, 0)
            .content(R.string.updating_access_level)
            .cancelable(false)
            .build()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Errors the handler cannot resolve fall back to navigating back.
        mErrorHandler = GenericViewModelErrorHandler(this) {
            GuestManagementUtils.navigateBack(this)
        }
    }

    /**
     * Uses a Hilt creation callback so the assisted factory receives userId and lockId. The
     * delegate keeps the instance in this fragment's ViewModelStore, so later calls get the
     * existing view model back.
     */
    override fun onCreateViewModel(savedInstanceState: Bundle?): LockAccessLevelViewModel {
        // Here, since we have navArgs, we don't need savedInstanceState, so throw away (unused).
       val levelViewModel : LockAccessLevelViewModel by viewModels(extrasProducer = {
           defaultViewModelCreationExtras.withCreationCallback<LockAccessLevelViewModelFactory> { factory ->
            factory.create(navArgs.userId, navArgs.lockId)
        } })
        // Reading the delegated value is what creates or retrieves the view model.
        return levelViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Process core data
        viewModel.getCoreDataObservable().observe(viewLifecycleOwner, { coreData ->
            handleCoreDataUpdate(coreData)
        })

        // Process errors
        viewModel.getErrorObservable().observe(viewLifecycleOwner, { error ->
            mErrorHandler.handleError(error)
        })

        // Process processing and save result state
        viewModel.getSaveResultObservable().observe(viewLifecycleOwner, { result ->
            handleResultData(result)
        })

        // InterruptBackPressEvent asks the view model whether the access level is unchanged and
        // reports that back to the activity. SaveChangeEvent saves through the same path as the
        // save button. Any other event is only logged.
        accessControlViewModel.accessManagementEvent.observe(viewLifecycleOwner) { event ->
            if (event is AccessControlBaseViewModel.AccessManagementEvent.InterruptBackPressEvent) {
                logger.info("locklevel->InterruptBackPressEvent")

                (viewModel as LockAccessLevelViewModel).checkAccessLevel()
                    .observe(viewLifecycleOwner, { isSame ->
                        logger.info("locklevel->viewModel.checkAccessLevel().observe, {}", isSame)
                        // The boolean from checkAccessLevel is forwarded unchanged as
                        // CheckChangedDataEvent, so whoever handles that event decides whether the
                        // back press proceeds.
                        accessControlViewModel.postAccessManagementEvent(
                            AccessControlBaseViewModel.AccessManagementEvent.CheckChangedDataEvent(
                                isSame
                            )
                        )
                    })

            } else if (event is AccessControlBaseViewModel.AccessManagementEvent.SaveChangeEvent) {
                saveChanges()
            } else {
                logger.info("there is not back press or save event")
            }
        }

    }


    /**
     * Processing shows the progress dialog. Success and Failure both dismiss it. Failure also
     * re-enables the save button that saveChanges disabled, so the user can retry.
     */
    private fun handleResultData(result: ViewModelResult<LockAccessLevelViewModel.SaveViewState>) {
        when (result) {
            is ViewModelResult.Success -> {
                progressDialog.dismiss()
                handleSaveState(result.value)
            }
            is ViewModelResult.Failure -> {
                progressDialog.dismiss()
                mErrorHandler.handleError(result.error)
                mViewBinding.saveButton.isEnabled = true
            }
            is ViewModelResult.Processing -> {
                progressDialog.show()
                logger.info("save result not match")
            }
        }
    }

    /**
     * The description uses the profile user's first name. When profileUser.userID equals
     * currentUser.userID (for example both "u1"), the save button is GONE, so users cannot save
     * changes to their own level; otherwise it is VISIBLE.
     */
    fun handleCoreDataUpdate(coreData: LockAccessLevelViewModel.LockAccessLevelCoreData) {
        // Let's just hide the save button if we're this user, do it right away.
        val profileUser = coreData.profileUser
        GuestManagementUtils.setProfileUserImage(
            requireActivity(),
            profileUser.getThumbnailUrl(),
            mViewBinding.headerLayout.imageView
        )
        mViewBinding.headerLayout.description.text =
            resources.getString(R.string.access_level_description_fmt, profileUser.firstName)

        val isCurrentUser = (profileUser.userID == coreData.currentUser.userID)
        mViewBinding.saveButton.visibility = if (isCurrentUser) View.GONE else View.VISIBLE
    }

    /**
     * SaveSuccess navigates back. RemoveCredentialFirst shows a non-cancelable alert whose title
     * and description come from the view model. Other states do nothing here.
     */
    fun handleSaveState(viewState: LockAccessLevelViewModel.SaveViewState) {
        if (viewState is LockAccessLevelViewModel.SaveViewState.SaveSuccess) {
            GuestManagementUtils.navigateBack(this)
        } else if (viewState is LockAccessLevelViewModel.SaveViewState.RemoveCredentialFirst) {
            val dialog =
                OrihsAlertDialogFragment.Builder(requireContext())
                    .setTitle(viewState.title)
                    .setDescription(viewState.description)
                    .setPositiveText(R.string.all_ok)
                    .setCancelable(false)
                    .setTheme(R.style.OrchestraAlertDialogStyle_Discard)
                    .build()
            // The dialog is shown through the child fragment manager on a transaction added to the
            // back stack. Its tag is the key onAlertDialogAction matches on.
            val fragTransaction = childFragmentManager.beginTransaction()
            fragTransaction.addToBackStack(null)
            dialog.show(fragTransaction, "removeCredentialFirst")
        }
    }

    private fun saveChanges() {
        // Disabled before saving so repeated taps cannot start a second save. Only a Failure
        // result re-enables it.
        mViewBinding.saveButton.isEnabled = false
        viewModel.save()
    }

    override fun onAlertDialogAction(
        dialogFragment: DialogFragment,
        dialogAction: OrihsAlertDialogFragment.DialogAction,
    ) {
        // Dismissed first whatever the action. Routing is then by the tag given in
        // handleSaveState, and only a positive answer on the credential dialog navigates back.
        dialogFragment.dismiss()
        when (dialogFragment.tag) {
            "removeCredentialFirst" -> {
                if (dialogAction == OrihsAlertDialogFragment.DialogAction.POSITIVE) {
                    GuestManagementUtils.navigateBack(this)
                }
                else {
                    logger.debug("not need to handler other dialog action.")
                }
            }
            else -> logger.debug("no other dialogFragment tag in this fragment.")
        }
    }


    // ---- Parent Overrides

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view returned by super is ignored. This fragment's own inflated layout becomes the
        // root.
        super.onCreateView(inflater, container, savedInstanceState)
        val binding =
            FragmentLockAccessLevelBinding.inflate(inflater, container, false)
        val rootView = binding.root
        // Binds the generic setting-recycler binding onto the lock-access-level layout's root, so
        // that layout must contain the header, recycler and save-button views this binding
        // expects, or bind fails.
        mViewBinding = Gmv2SettingRecyclerLayoutBinding.bind(rootView)
        mViewBinding.saveButton.setOnClickListener {
            saveChanges()
        }

        // Dividers are drawn only under rows whose view holder is a
        // LockAccessPermissionsViewHolder.
        mViewBinding.recyclerView.addItemDecoration(
            GuestManagementUtils.newListDivider(
                requireActivity(),
                conditions = arrayOf({ child: View, parent: RecyclerView ->
                    parent.getChildViewHolder(child) is LockAccessPermissionsViewHolder
                })
            )
        )
        return rootView
    }

    override fun onCreateDiffer(): DiffUtil.ItemCallback<ListItemModel<LockAccessLevelItemIdentifier, LockAccessLevelListItemData>> {
        // Items are compared by equality of their list item models to compute list updates.
        return SimpleListItemModelEqualityDiffer<LockAccessLevelItemIdentifier, LockAccessLevelListItemData>()
    }

    override fun onCreateViewFactory(): ViewFactory {
        // Maps view type 1 to the title-value-link row layout and view type 2 to the permissions
        // row layout.
        return ViewFactories.newViewHolderFactoryBuilder()
            .put(1, R.layout.gmv2_item_title_value_link)
            .put(2, R.layout.gmv2_item_lock_access_level_permissions)
            .build()
    }

    override fun onCreateViewHolderFactory():
            ViewHolderFactory<BaseListItemModelViewHolder<LockAccessLevelItemIdentifier, LockAccessLevelListItemData>> {
        // Builds the holders for the two row layouts registered in onCreateViewFactory.
        return LockAccessLevelListItemViewHolderFactory()
    }


    /**
     * This screen has no user action results to handle, so any result passed in is ignored.
     */
    override fun onHandleUserActionResult(userActionResult: Int, data: Any?) {
        // Nothing.
    }
}
