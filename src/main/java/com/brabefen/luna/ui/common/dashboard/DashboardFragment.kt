/*
 * Shows the home dashboard for one parcelled house as a Compose view inside a fragment. onCreate
 * reads the house from the arguments. onCreateView then collects the status view model's state
 * flows, connectivity and an activity-scoped house view model, and passes their current values
 * through showDashboard to DashboardScreen. Coroutines started from the composition listen for
 * arming events and house updates while the view is resumed. Back-stack changes drive screen
 * analytics, and showAddFavorites pushes the add-favorites screen.
 */
package com.brabefen.luna.ui.common.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toAlarmHub
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.analytics.screen.ScreenAnalyticEvent
import com.brabefen.luna.analytics.screen.ScreenAnalytics
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.House
import com.brabefen.luna.ui.common.dashboard.data.Favorite
import com.brabefen.luna.ui.main.house.HouseViewModel
import com.brabefen.luna.ui.main.house.HouseViewModelFactory
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.NetworkConnectionListener
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Uses default-factory view models, the mock alarm hub mapped to an AlarmHub and an empty fetch
 * status, so the preview needs no running fragment.
 */
@Preview
@Composable
fun dashboardScreenPreview() {
    val dashboardModel: StatusDashboardViewModel = viewModel()
    val houseModel: HouseViewModel = viewModel()


    // No issues and a no-op add-favorites callback keep navigation inert in the preview.
    DashboardScreen(
        statusDashboardViewModel = dashboardModel,
        deviceIssues = emptyMap(),
        navigateToAddFavorites = NoOpCallback.instance,
        houseViewModel = houseModel,
        alarmHub = MockAlarmDevices.alarmHubDto.toAlarmHub(),
        fetchStatus = StatusDashboardViewModel.DashboardFetchStatus(),

        isEditing = false,
        isAvailable = true,
        isSelected = true,

        favorites = emptyList(),
        favoritesCardData = FavoritesCardData()
    )
}

/**
 * The dashboard body: a Surface around a Scaffold whose bottom bar is the done button (shown only
 * in edit mode) and whose content is the dashboard screen. Offline shows the dashboard's error
 * state; access to the security areas enables the alarm part.
 */
@Composable
private fun showDashboard(
    editMode: Boolean,
    houseId: String,
    favorites: List<Favorite>,
    issues: Map<AAEDevice, List<StatusDashboardIssue>>,
    alarmHub: AlarmHub?,
    fetchStatus: StatusDashboardViewModel.DashboardFetchStatus,
    favoriteCards: FavoritesCardData,
    canAccessAreas: Boolean,
    connected: Boolean,
    houseViewModel: HouseViewModel,
    setupFragment: DashboardFragment,
) {
    // The done button reads these at click time, so it saves the list the body is showing.
    val editModeState = rememberUpdatedState(editMode)
    val favoritesState = rememberUpdatedState(favorites)
    Surface {
        // The Box takes the Scaffold's padding so the dashboard content stays clear of the
        // done-button bar.
        Scaffold(
            bottomBar = { FavoritesDoneButton(editModeState, setupFragment, houseId, favoritesState)() },
            backgroundColor = MainTheme.colors.backgroundDisabled,
        ) { paddingValues ->
            Box(modifier = Modifier.padding(paddingValues), contentAlignment = Alignment.TopStart) {
                // The fragment supplies the status view model and the add-favorites navigation, so
                // this body needs a live DashboardFragment; isAvailable carries connectivity and
                // isSelected carries area access.
                DashboardScreen(
                    statusDashboardViewModel = setupFragment.statusViewModel,
                    deviceIssues = issues,
                    navigateToAddFavorites = setupFragment::showAddFavorites,
                    houseViewModel = houseViewModel,
                    alarmHub = alarmHub,
                    fetchStatus = fetchStatus,
                    isEditing = editMode,
                    isAvailable = connected,
                    isSelected = canAccessAreas,
                    favorites = favorites,
                    favoritesCardData = favoriteCards,
                )
            }
        }
    }
}

/**
 * Listens to the activity's back stack so it can report dashboard view and duration analytics.
 */
@AndroidEntryPoint
class DashboardFragment : Hilt_DashboardFragment(), FragmentManager.OnBackStackChangedListener {

    // StatusDashboardViewModel scoped to this fragment
    internal val statusViewModel: StatusDashboardViewModel by viewModels()

    @Inject
    lateinit var networkConnectionListener: NetworkConnectionListener

    /**
     * Set in onCreate from the arguments; reading it earlier throws because it is lateinit.
     */
    internal lateinit var currentHouse: House

    /**
     * Lifecycle callback for when the fragment is being created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Precondition: the bundle must hold a House under CURRENT_HOUSE, as newInstance puts it;
        // a null bundle or missing house reaches the cast as null and throws.
        currentHouse = arguments?.let {
            Compatibility.getParcelableCompat(it, CURRENT_HOUSE, House::class.java)
        } as House
    }

    /**
     * Called from the system when to create the fragment's view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The parent's returned view is ignored; the ComposeView below is the fragment's whole
        // view.
        super.onCreateView(inflater, container, savedInstanceState)

        // Added on each view creation and removed in onDestroyView, so there is one registration
        // per view.
        requireActivity().supportFragmentManager.addOnBackStackChangedListener(this)

        return ComposeView(requireContext()).apply {
            setContent {

                // Define state variables here and pass them as args to showDashboard.
                val issuesState = statusViewModel.dashboardIssues.collectAsState()
                // collectAsState without an initial value reads each StateFlow's current value, so
                // the first frame already shows view-model state.
                val alarmHubState = statusViewModel.alarmHubDetailsState.collectAsState()
                val fetchStatusState = statusViewModel.fetchStatus.collectAsState()
                val favoriteCardsState = statusViewModel.favoriteCardData.collectAsState()
                val canAccessAreasState = statusViewModel.canAccessAreas.collectAsState()
                // A null houseID falls back so houseId stays non-null. The house factory only sees
                // it when the activity store has no HouseViewModel yet; otherwise the existing
                // instance is returned.
                val houseId = currentHouse.houseID ?: ""
                // Activity-scoped house view model created for the current house
                val houseViewModel: HouseViewModel by activityViewModels(
                    extrasProducer = {
                        requireActivity().defaultViewModelCreationExtras
                            .withCreationCallback<HouseViewModelFactory> { factory ->
                                factory.create(houseId)
                            }
                    }
                )
                // Connectivity starts false until the listener's flow emits, so the first frames
                // show the offline state.
                val connectedState = networkConnectionListener.isConnected().collectAsState(initial = false)
                val editModeState = statusViewModel.isEditMode.collectAsState()
                val favoritesState = statusViewModel.favorites.collectAsState()

                // Kick off listening services.
                LaunchedEffect(Unit) {
                    // Keyed on Unit, this effect runs once for the composition's lifetime.
                    val viewModel = statusViewModel

                    launch {
                        // Suspends until the alarm hub state first holds a hub. It then listens
                        // for that hub's arming events each time the view reaches RESUMED, and the
                        // listening stops when the view drops below RESUMED.
                        val hub = viewModel.alarmHubDetailsState.filterNotNull().first()
                        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                            viewModel.listenForArmingEvents(hub)
                        }
                    }
                }

                // Each connectivity change cancels this effect and relaunches it with the new
                // value. Going from offline to online, for example, starts house updates at the
                // next RESUMED state.
                LaunchedEffect(connectedState.value) {
                    // Runs in a child coroutine because repeatOnLifecycle below suspends until the
                    // view is destroyed.
                    launch { FavoritesCollector(this@DashboardFragment, connectedState).run() }
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        if (connectedState.value) {
                            statusViewModel.listenForHouseUpdates()
                        }
                    }
                }

                // showDashboard reads MainTheme.colors, so it must be composed inside MainTheme.
                MainTheme {
                    showDashboard(
                        editMode = editModeState.value,
                        houseId = houseId,
                        favorites = favoritesState.value,
                        issues = issuesState.value,
                        alarmHub = alarmHubState.value,
                        fetchStatus = fetchStatusState.value,
                        favoriteCards = favoriteCardsState.value,
                        canAccessAreas = canAccessAreasState.value,
                        connected = connectedState.value,
                        houseViewModel = houseViewModel,
                        setupFragment = this@DashboardFragment
                    )
                }
            }
        }
    }

    /**
     * Called when the backstack changes.
     */
    override fun onBackStackChanged() {
        // If an AddFavoritesFragment is still in the manager, the dashboard is being left, so its
        // duration is uploaded. Once none remain, for example after back pops that screen, a new
        // dashboard view event is sent.
        val adds = requireActivity().supportFragmentManager.fragments.filterIsInstance<AddFavoritesFragment>()
        if (adds.isNotEmpty()) {
            ScreenAnalytics.uploadDuration(ScreenAnalyticEvent.HOME_DASHBOARD_DURATION)
        } else {
            ScreenAnalytics.uploadViewEvent(ScreenAnalyticEvent.HOME_DASHBOARD)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView, so the listener does not outlive this view.
        requireActivity().supportFragmentManager.removeOnBackStackChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        // The dashboard returns in normal mode after a pause, with the done button hidden.
        statusViewModel.setIsEditMode(false)
    }

    fun showAddFavorites() {
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        // The candidate lists are read once here and handed to the new screen as arguments.
        val allPotentialFavorites = statusViewModel.getAllPotentialFavorites()
        transaction.add(
            R.id.drawer_layout,
            AddFavoritesFragment.newInstance(
                currentHouse.houseID,
                allPotentialFavorites.locks,
                allPotentialFavorites.cameras,
                allPotentialFavorites.areas
            )
        )
        // The named back-stack entry lets back pop the screen. commit schedules the transaction
        // rather than running it at once.
        transaction.apply {
            setReorderingAllowed(true)
            addToBackStack("FAVORITES_FRAGMENT")
            commit()
        }
    }

    companion object {
        internal val LOG: Logger = LoggerFactory.getLogger(DashboardFragment::class.java)
        /**
         * Key shared by newInstance and onCreate.
         */
        const val CURRENT_HOUSE = "CURRENT_HOUSE"

        fun newInstance(currentHouse: House) =
            DashboardFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CURRENT_HOUSE, currentHouse)
                }
            }
    }
}
