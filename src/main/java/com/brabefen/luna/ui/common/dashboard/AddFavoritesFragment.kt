/*
 * Hosts the screen for choosing dashboard favorites. A new instance is built from a house ID and
 * lists of locks, cameras and security areas, which are turned into FavoriteData entries and
 * stored in the fragment arguments. The view is a ComposeView showing AddFavoritesScreen. When
 * that screen navigates back, the view model may save changes first, and then the fragment pops
 * itself off the activity's back stack.
 */
package com.brabefen.luna.ui.common.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.doorbell.Doorbell
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AddFavoritesFragment : Hilt_AddFavoritesFragment() {
    /**
     * Created lazily on first access and scoped to this fragment, so it survives configuration
     * changes along with the fragment.
     */
    private val viewModel: StatusDashboardFavoritesViewModel by viewModels()

    companion object {
        const val FAVORITES_FRAGMENT = "FAVORITES_FRAGMENT"
        const val HOUSE_ID = "houseId"
        const val LOCKS = "locks"
        const val CAMERAS = "cameras"
        const val SECURITY_AREAS = "securityAreas"

        fun newInstance(
            houseId: String,
            locks: List<Lock>,
            cameras: List<Doorbell>,
            areas: List<SecurityArea>,
        ): AddFavoritesFragment {
            val fragment = AddFavoritesFragment()
            val args = Bundle()

            args.putString(HOUSE_ID, houseId)
            // Each list is copied into an ArrayList because putParcelableArrayList requires that
            // concrete type.
            args.putParcelableArrayList(LOCKS, ArrayList(locks.map { lock ->
                FavoriteData(
                    type = FavoriteData.FavoriteType.LOCK,
                    id = lock.id,
                    name = lock.name,
                    serial = lock.serial
                )
            }))
            args.putParcelableArrayList(CAMERAS, ArrayList(cameras.map { camera ->
                FavoriteData(
                    type = FavoriteData.FavoriteType.CAMERA,
                    // Cameras without an ID are identified by their serial
                    id = camera.id ?: camera.serial,
                    name = camera.name,
                    serial = camera.serial
                )
            }))
            // Areas are keyed by areaId and take their locationName from the hub firmware area
            // name. Unlike locks and cameras, they get no serial.
            args.putParcelableArrayList(SECURITY_AREAS, ArrayList(areas.map { area ->
                FavoriteData(
                    type = FavoriteData.FavoriteType.AREA,
                    id = area.areaId,
                    name = area.name,
                    locationName = area.hubFirmwareAreaId.areaName
                )
            }))

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view returned by super is ignored, so the whole layout is this ComposeView.
        return ComposeView(requireContext()).apply {
            setContent {
                AddFavoritesScreen(viewModel, ::onNavigateBack)
            }
        }
    }

    private fun onNavigateBack(saveChanges: Boolean) {
        // The save runs before the pop in the same coroutine. If the fragment's lifecycle is
        // destroyed first, the coroutine is cancelled and the pop may not happen.
        lifecycleScope.launch {
            if (saveChanges) {
                viewModel.saveChanges()
            }
            requireActivity().supportFragmentManager.popBackStack()
        }
    }
}
