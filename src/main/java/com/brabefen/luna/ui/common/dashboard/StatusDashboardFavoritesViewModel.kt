/*
 * Backs a screen where the user picks which locks, cameras and security areas of one house are
 * favorites. Candidates arrive through the saved state and are merged into one id-keyed map held
 * in a state flow. The init block then follows the house's stored favorites and marks matching
 * entries as selected. Select and unselect calls change that map, and saveChanges writes the
 * selected entries back. Lock icon URLs load separately into their own flow.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.dashboard.FavoriteRepository
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.ui.common.dashboard.data.Favorite
import com.brabefen.luna.utils.parallelMap
import com.brabefen.luna.utils.valueOrNull
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class StatusDashboardFavoritesViewModel @Inject constructor(
    handle: SavedStateHandle,
    private val resourceRepository: DeviceResourceRepository,
    private val favoriteRepository: FavoriteRepository,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Construction fails with IllegalArgumentException when the saved state has no house id.
     */
    val houseId: String = handle.get<String>(HOUSE_ID)?.let { houseId ->
        houseId
    } ?: throw IllegalArgumentException("missing HOUSE_ID")

    /**
     * A missing list in the saved state becomes an empty list, so an absent category simply adds
     * no candidates.
     */
    private val locks = handle.get<List<FavoriteData>>(LOCKS).orEmpty()
    private val cameras = handle.get<List<FavoriteData>>(CAMERAS).orEmpty()
    private val securityAreas = handle.get<List<FavoriteData>>(SECURITY_AREAS).orEmpty()

    private val mutableLockIconUrls = MutableStateFlow<Map<String?, String?>>(mapOf())
    val lockIconUrls = mutableLockIconUrls.asStateFlow()

    private val mutableFavoritesState = MutableStateFlow<Map<String, FavoriteData>>(emptyMap())
    val favoritesState = mutableFavoritesState.asStateFlow()
    /**
     * Holds the merged candidate map. After init it is only read to seed the state flow, and later
     * edits go through mutableFavoritesState.
     */
    private var favoritesMap = mutableMapOf<String, FavoriteData>()

    private val mutableInitiallySelected = MutableStateFlow<List<FavoriteData>>(listOf())
    val initiallySelectedFavorites = mutableInitiallySelected.asStateFlow()

    init {
        loadLockIconUrls()
        viewModelScope.launch(ioDispatcher) {
            // Map addition lets the right-hand side win, so an id that appears in several
            // categories keeps its security-area, then camera, then lock entry in that order of
            // priority.
            favoritesMap = (locks.associateBy { it.id } + cameras.associateBy { it.id } + securityAreas.associateBy { it.id }).toMutableMap()
            mutableFavoritesState.value = favoritesMap
            // collectLatest keeps this coroutine running for the life of the scope. Each emission
            // only sets selected to true, so entries already marked stay selected.
            favoriteRepository.getFavoritesByHouse(houseId).collectLatest {
                syncSelectedFavorites(it)
            }
        }
    }

    // Locks without a serial contribute a (null, null) entry
    private fun loadLockIconUrls() = viewModelScope.launch(ioDispatcher) {
        val iconUrls = locks
            .parallelMap(Dispatchers.IO) { fav ->
                fav.serial?.let { serial ->
                    logger.debug("getLockIconUrls get: $serial")
                    // The URL is null whenever the resource lookup yields no value or the nested
                    // fields are missing.
                    fav.id to resourceRepository.getDeviceResources(serial).valueOrNull()?.mainImageUrls?.listIcon
                } ?: (null to null)
            }
        // For example, lock A with a serial and lock B without one give [(A, url), (null, null)]
        // and then {A: url, null: null}. Any further serial-less locks collapse into that single
        // null key.
        mutableLockIconUrls.value = iconUrls.toMap()
    }

    private fun syncSelectedFavorites(favorites: List<Favorite>) {
        mutableFavoritesState.update { data ->
            data.toMutableMap().apply {
                favorites.forEach { fav ->
                    computeIfPresent(fav.id) { _, value ->
                        value.copy(selected = true)
                    }
                }
            }
        }
        // Reads the flow after the update above, so it reflects the newly marked entries.
        mutableInitiallySelected.update { mutableFavoritesState.value.values.filter { it.selected } }
    }

    private fun setFavoriteSelection(fav: String, selection: Boolean) {
        mutableFavoritesState.update { data ->
            data.toMutableMap().apply {
                // computeIfPresent ignores ids that are not candidates. Copying into a new map
                // gives the state flow an unequal value, so it emits the change.
                computeIfPresent(fav) { _, value ->
                    value.copy(selected = selection)
                }
            }
        }
    }

    suspend fun saveChanges() {
        // Only entries whose selected flag is true are passed, so unselected candidates are
        // excluded from the saved list.
        favoriteRepository.updateHouseFavorites(houseId, mutableFavoritesState.value.values.filter { it.selected })
    }

    fun selectFavorite(fav: String) {
        setFavoriteSelection(fav, true)
    }

    fun unselectFavorite(fav: String) {
        setFavoriteSelection(fav, false)
    }

    companion object {
        /**
         * These are the saved-state keys the caller must fill. Only HOUSE_ID is required.
         */
        const val HOUSE_ID = "houseId"
        const val LOCKS = "locks"
        const val CAMERAS = "cameras"
        const val SECURITY_AREAS = "securityAreas"
        private val logger = LoggerFactory.getLogger(StatusDashboardFavoritesViewModel::class.java)
    }
}
