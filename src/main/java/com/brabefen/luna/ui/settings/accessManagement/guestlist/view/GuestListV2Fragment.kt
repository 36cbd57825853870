/*
 * Shows a house's guest list as a recycler list and sends row actions to other screens.
 * onCreateViewModel reads the house id from the arguments and builds the view model through its
 * factory. onCreateView sets up pull-to-refresh and a connectivity banner, and onViewCreated maps
 * the view model's processing, success and failure results onto the refresh spinner.
 * onHandleUserActionResult opens the invite screen or a user's access screen, and returning from
 * an access screen reloads the list.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentGuestListV2Binding
import com.brabefen.luna.model.House
import com.brabefen.luna.orchestra.util.recycler.SimpleListItemModelEqualityDiffer
import com.brabefen.luna.orchestra.util.recycler.ViewFactory
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.common.wifidisconnected.WifiDisconnectedView
import com.brabefen.luna.ui.settings.InvitePersonToLockActivity
import com.brabefen.luna.ui.settings.accessManagement.AccessManagementActivityV2
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItem
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItemTypeIdentifier
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.InvitedHouseUser
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListV2ViewModel
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListV2ViewModelFactory
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListViewState
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModelArgs
import com.brabefen.luna.utils.NetworkConnectionListener
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.model.HouseUser
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The house's guest list tab. HouseActivity creates it by name with the house id in its arguments
 * under House.EXTRAS_KEY.
 */
@AndroidEntryPoint
class GuestListV2Fragment :
    Hilt_GuestListV2Fragment<GuestListItemTypeIdentifier, GuestListItem, BaseListItemModelViewHolder<GuestListItemTypeIdentifier, GuestListItem>, GuestListV2ViewModel>() {

    /**
     * Filled by Hilt injection during attach, so it is set before onCreateView reads it for the
     * banner.
     */
    @Inject
    lateinit var networkConnectionListener: NetworkConnectionListener

    /**
     * Set in onCreateView and used later by the refresh listener and the result observer.
     */
    private lateinit var binding: FragmentGuestListV2Binding

    /**
     * A user's access screen may change the list, so it is reloaded whenever one returns.
     */
    private val accessManagementLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any result code, including a cancel, triggers the reload. Registering in a field
            // initializer happens while the fragment is constructed, before it is created, as the
            // activity result API requires.
            viewModel.refresh()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view returned by the base class is ignored. The binding root below is the fragment's
        // view.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentGuestListV2Binding.inflate(inflater, container, false)
        binding.title.setText(R.string.guest_list_title)
        binding.swipeRefresh.setOnRefreshListener {
            // The swipe gesture turns the spinner on by itself. When refresh() returns false, the
            // spinner is cleared here. Otherwise it stays on until the observer below gets a
            // Success or Failure.
            if (!viewModel.refresh()) {
                binding.swipeRefresh.isRefreshing = false
            }
        }
        binding.wifiDisconnected.setContent {
            // The initial value is the current connectivity, so the first composition is correct
            // before the flow emits anything.
            val connected = networkConnectionListener.isConnected()
                .collectAsState(initial = networkConnectionListener.isCurrentlyConnected())
            // While connected, nothing is composed and the banner takes no space. Its retry calls
            // refresh() and ignores the returned flag.
            if (!connected.value) {
                WifiDisconnectedView(
                    pageTitle = stringResource(R.string.guest_list_title),
                    onRefresh = { viewModel.refresh() }
                )
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so the
        // binding is never touched after that. A new observer is added each time the view is
        // recreated.
        viewModel.coreDataObservable.observe(viewLifecycleOwner) { coreData ->
            when (val result = coreData.viewModelResult) {
                is ViewModelResult.Processing -> binding.swipeRefresh.isRefreshing = true
                is ViewModelResult.Success -> binding.swipeRefresh.isRefreshing = false
                is ViewModelResult.Failure -> {
                    binding.swipeRefresh.isRefreshing = false
                    // A failure is only logged, and only the message text is kept. No error is
                    // shown on screen.
                    logger.error("Guest list failed: {}", result.error.message)
                }
            }
        }
    }

    override fun onCreateViewModel(savedInstanceState: Bundle?): GuestListV2ViewModel {
        // A missing house id fails view model creation with IllegalArgumentException.
        val houseId = requireArguments().getString(House.EXTRAS_KEY)
            ?: throw IllegalArgumentException("GuestListV2Fragment needs a house id")
        // The creation callback passes the house id to the factory only when the view model is
        // first created in this fragment's store. Later calls get the existing instance.
        val guestListViewModel: GuestListV2ViewModel by viewModels(extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<GuestListV2ViewModelFactory> { factory ->
                factory.create(houseId)
            }
        })
        // Reading the delegate here creates or fetches the view model.
        return guestListViewModel
    }

    /**
     * Rows are compared by equality only.
     */
    override fun onCreateDiffer(): DiffUtil.ItemCallback<ListItemModel<GuestListItemTypeIdentifier, GuestListItem>> =
        SimpleListItemModelEqualityDiffer<GuestListItemTypeIdentifier, GuestListItem>()

    override fun onCreateViewFactory(): ViewFactory = GuestListItemViewFactory()

    override fun onCreateViewHolderFactory(): ViewHolderFactory<BaseListItemModelViewHolder<GuestListItemTypeIdentifier, GuestListItem>> =
        GuestListItemViewHolderFactory()

    @Suppress("UNCHECKED_CAST")
    override fun onHandleUserActionResult(userActionResult: Int, data: Any?) {
        // The type of data depends on the result code. A mismatch fails the cast with
        // ClassCastException.
        when (userActionResult) {
            GuestListV2ViewModel.USER_ACTION_RESULT_INVITE_USER -> {
                val viewState = data as GuestListViewState
                // This is a plain start, not the launcher, so returning from the invite screen
                // does not reload the list.
                startActivity(
                    Intent(requireContext(), InvitePersonToLockActivity::class.java)
                        .putExtra(House.EXTRAS_KEY, viewState.houseId)
                )
            }
            GuestListV2ViewModel.USER_ACTION_RESULT_USER -> {
                // The Pair's element types are not checked at runtime. A wrong element type fails
                // only when viewState or user is used.
                val (viewState, user) = data as Pair<GuestListViewState, HouseUser>
                accessManagementLauncher.launch(
                    AccessManagementActivityV2.createIntent(
                        requireContext(),
                        AccessControlViewModelArgs.RegisteredUserArgs(viewState.houseId, user.id, user.name)
                    )
                )
            }
            GuestListV2ViewModel.USER_ACTION_RESULT_INVITED_USER -> {
                // Invited users are identified by their invitation ids rather than by a single
                // user id.
                val (viewState, user) = data as Pair<GuestListViewState, InvitedHouseUser>
                accessManagementLauncher.launch(
                    AccessManagementActivityV2.createIntent(
                        requireContext(),
                        AccessControlViewModelArgs.InvitedUserArgs(viewState.houseId, user.invitationIds, user.name)
                    )
                )
            }
            else -> logger.debug("Nothing to do for user action result {}", userActionResult)
        }
    }

    companion object {
        /**
         * One logger is shared by all instances.
         */
        private val logger: Logger = LoggerFactory.getLogger(GuestListV2Fragment::class.java)
    }
}
