/*
 * Shows and edits one user's access level for one doorbell. The user id and doorbell id from
 * navigation arguments go into a Hilt-assisted view model factory. The fragment then observes the
 * view model's core data to fill the header image, the description and the save button's
 * visibility. Errors from the view model and from saving go to a shared handler whose fallback
 * navigates back. A successful save also navigates back.
 */
package com.brabefen.luna.ui.settings.accessManagement.doorbell.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentDoorbellAccessLevelBinding
import com.brabefen.luna.databinding.Gmv2SettingRecyclerLayoutBinding
import com.brabefen.luna.orchestra.util.recycler.ViewFactories
import com.brabefen.luna.orchestra.util.recycler.ViewFactory
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.GenericViewModelErrorHandler
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.accessManagement.doorbell.model.DoorbellAccessLevelItemData
import com.brabefen.luna.ui.settings.accessManagement.doorbell.model.DoorbellAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.doorbell.viewmodel.DoorbellAccessLevelViewModel
import com.brabefen.luna.ui.settings.accessManagement.doorbell.viewmodel.DoorbellAccessLevelViewModelFactory
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class DoorbellAccessLevelFragment : Hilt_DoorbellAccessLevelFragment<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData, BaseListItemModelViewHolder<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>, DoorbellAccessLevelViewModel>() {

    /**
     * Holds userId and doorbellId, which are read only when the view model is created in
     * onCreateViewModel.
     */
    private val args: DoorbellAccessLevelFragmentArgs by navArgs()

    lateinit var viewBinding: Gmv2SettingRecyclerLayoutBinding
    /**
     * Set in onCreate, so it exists before onViewCreated subscribes to errors and before any save
     * click.
     */
    private lateinit var errorHandler: GenericViewModelErrorHandler

    override fun onCreateViewFactory(): ViewFactory {
        // Registers a single view type, key 1, mapped to the title-value-link row layout.
        return ViewFactories.newViewHolderFactoryBuilder()
            .put(
                1,
                R.layout.gmv2_item_title_value_link
            )
            .build()
    }

    override fun onCreateViewHolderFactory(): ViewHolderFactory<BaseListItemModelViewHolder<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>> {
        return DoorbellAccessLevelListItemViewHolderFactory()
    }

    override fun onHandleUserActionResult(userActionResult: Int, data: Any?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lambda runs when the handler needs to leave the screen, and it pops back through the
        // shared utility.
        errorHandler = GenericViewModelErrorHandler(this) {
            GuestManagementUtils.navigateBack(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass view is discarded; this fragment returns its own inflated layout instead.
        super.onCreateView(inflater, container, savedInstanceState)
        val view = FragmentDoorbellAccessLevelBinding.inflate(inflater, container, false).root
        // Binds the recycler-layout binding to the same root, so the fragment layout must contain
        // the save button, recycler view and header views that this binding requires, or bind
        // throws.
        viewBinding = Gmv2SettingRecyclerLayoutBinding.bind(view)
        viewBinding.saveButton.setOnClickListener {
            onSaveClicked()
        }
        viewBinding.recyclerView.addItemDecoration(GuestManagementUtils.newListDivider(requireActivity()))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are scoped to the view lifecycle, so they stop when the view is destroyed and
        // do not pile up when it is recreated.
        viewModel.coreDataObservable.observe(viewLifecycleOwner, ::handleNewCoreData)
        viewModel.errorObservable.observe(viewLifecycleOwner, errorHandler::handleError)
    }

    private fun onSaveClicked() {
        // Disabling the button blocks repeated saves while one is running; only the failure branch
        // turns it back on.
        viewBinding.saveButton.isEnabled = false

        // Each click observes a fresh LiveData returned by save(). Results other than success or
        // failure, such as intermediate states, are ignored.
        viewModel.save().observe(viewLifecycleOwner, { au ->
            when (au) {
                is AuResult.Success -> {
                    logger.info("Saved!")
                    GuestManagementUtils.navigateBack(this)
                }
                is AuResult.Failure -> {
                    errorHandler.handleError(au.error)
                    viewBinding.saveButton.isEnabled = true
                }
                else -> Unit
            }
        })
    }

    private fun handleNewCoreData(coreData: DoorbellAccessLevelViewModel.DoorbellAccessLevelCoreData) {
        GuestManagementUtils.setProfileUserImage(requireActivity(), coreData.profileUser.thumbnailUrl, viewBinding.headerLayout.imageView)

        // When saving is not allowed, the button is removed from the layout, not just hidden.
        viewBinding.saveButton.visibility = if (coreData.saveEnabled) View.VISIBLE else View.GONE

        // Decides between first-person wording and wording that names the profile user.
        val isCurrentUser = coreData.currentUser.userID == coreData.profileUser.userID
        // Four cases, for example: saveEnabled true while viewing someone else gives the format
        // string with their first name; saveEnabled false while viewing oneself gives the
        // read-only current-user text.
        viewBinding.headerLayout.description
            .text = when (coreData.saveEnabled) {
            true -> when (isCurrentUser) {
                true -> resources.getString(R.string.doorbell_access_level_description_currentuser)
                false -> resources.getString(
                    R.string.doorbell_access_level_description_fmt,
                    coreData.profileUser.firstName
                )
            }
            false -> when (isCurrentUser) {
                true -> resources.getString(R.string.doorbell_access_level_description_readonly_currentuser)
                false -> resources.getString(
                    R.string.doorbell_access_level_description_readonly_fmt,
                    coreData.profileUser.firstName
                )
            }
        }
    }

    override fun onCreateViewModel(savedInstanceState: Bundle?): DoorbellAccessLevelViewModel {
        // The extrasProducer attaches a creation callback, so Hilt builds the view model through
        // the assisted factory with both ids; .value creates the view model or fetches the
        // existing one right away.
        return viewModels<DoorbellAccessLevelViewModel>(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<DoorbellAccessLevelViewModelFactory> { factory ->
                    factory.create(args.userId, args.doorbellId)
                }
            }
        ).value
    }

    companion object {
        /**
         * Log entries are tagged with the class's simple name.
         */
        private val logger = LoggerFactory.getLogger(DoorbellAccessLevelFragment::class.java.simpleName)

        @Deprecated("USED ONLY FOR TESTING")
        fun newInstance(profileUserId: String, doorbellId: String): DoorbellAccessLevelFragment {
            // Builds the instance with a generated-args bundle so that navArgs can read it the
            // same way as under navigation.
            val self = DoorbellAccessLevelFragment()
            val arguments = DoorbellAccessLevelFragmentArgs.Builder(doorbellId, profileUserId).build().toBundle()
            self.arguments = arguments
            return self
        }
    }
}
