/*
 * Shows the camera dashboard for one house, whose id comes from the arguments bundle that
 * newInstance builds. Camera loading starts in onCreate, and the view is a Compose navigation
 * graph with a home route and a reorder route. While the view is resumed, a coroutine turns on the
 * Kvs connection, refreshes the cameras and collects Pubnub camera updates, and onPause turns the
 * connection off. Both routes read the same view model state and get a camera list only when that
 * state is Success. Each route's tooltip starts from a Prefs flag, and dismissing it clears both
 * the flag and the local state.
 */
package com.brabefen.luna.cameras.dashboard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.cameras.dashboard.viewmodel.CameraDashboardViewModel
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class CameraDashboardFragment : Hilt_CameraDashboardFragment() {

    private val viewModel: CameraDashboardViewModel by viewModels()

    /**
     * Read lazily on first use, which is onCreate. A missing key throws IllegalStateException
     * instead of loading with no house.
     */
    private val houseId by lazy {
        requireArguments().getString("dashboardfragment.houseId")
            ?: throw IllegalStateException("Attempt to launch CameraDashboardFragment without a houseId")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs when the fragment is created, not with each view, so a view rebuilt from the back
        // stack does not reload.
        viewModel.loadCamerasForHouse(requireContext(), houseId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // repeatOnLifecycle cancels this block when the view drops below RESUMED and runs it again
        // on each resume, so the connect, refresh and subscription are redone every time.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.ensureKvsConnect(keepKvsConnected = true)

                viewModel.updateHouseCameras(showRefreshIcon = false)

                // collect suspends until the block is cancelled, so it must stay last, and nothing
                // after it would run.
                viewModel.listenForPubnubCameraUpdates().collect { camera ->
                    logger.debug("camera ${camera.serial} updated")
                }
            }
        }


        return ComposeView(requireContext()).apply {
            setContent {
                val navController = rememberNavController()
                NavHost(navController, "dashboard.routes.home") {
                    defaultTransitionComposable("dashboard.routes.home") {
                        val viewState = viewModel.cameraDashboardViewState.collectAsState().value
                        val cameras =
                            (viewState as? CameraDashboardViewModel.CameraDashboardViewState.Success)?.cameras
                        // remember has no keys, so this flag is computed once, from the camera
                        // list at first composition. For example, a null list or a single camera
                        // gives false.
                        val showCameraReorderingTips = remember {
                            mutableStateOf(
                                Prefs.showCameraReorderingTipsDashboard() && cameras != null && cameras.size > 1
                            )
                        }
                        DashboardHomeScreen(
                            viewModel = viewModel,
                            onReorderCameras = {
                                navController.navigate("dashboard.routes.reorder")
                            },
                            showTooltip = showCameraReorderingTips.value,
                            onDismissTooltip = {
                                Prefs.setShowCameraReorderingTipsDashboard(false)
                                showCameraReorderingTips.value = false
                            }
                        )

                    }
                    defaultTransitionComposable("dashboard.routes.reorder") {
                        val viewState = viewModel.cameraDashboardViewState.collectAsState().value
                        val cameras =
                            (viewState as? CameraDashboardViewModel.CameraDashboardViewState.Success)?.cameras

                        // The reorder screen appears only while the state is Success; otherwise
                        // this route draws nothing.
                        cameras?.let {
                            val showCameraReorderingTips = remember {
                                mutableStateOf(Prefs.showCameraReorderingTipsContent())
                            }
                            CameraDashboardReorderScreen(
                                cameras,
                                navController = navController,
                                showTooltip = showCameraReorderingTips.value,
                                onDismissTooltip = {
                                    Prefs.setShowCameraReorderingTipsContent(false)
                                    showCameraReorderingTips.value = false
                                },
                            )

                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the connect in the RESUMED block, which is cancelled at this point, by
        // passing false.
        viewModel.ensureKvsConnect(false)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(CameraDashboardFragment::class.java)

        /**
         * Stores houseId under the key that the lazy houseId reads. A fragment created without
         * these arguments throws once onCreate reads houseId.
         */
        fun newInstance(houseId: String): CameraDashboardFragment {
            return CameraDashboardFragment().apply {
                arguments = bundleOf("dashboardfragment.houseId" to houseId)
            }
        }
    }
}
