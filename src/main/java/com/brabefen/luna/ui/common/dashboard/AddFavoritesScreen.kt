/*
 * Builds a screen where the user ticks locks, cameras and security areas as favorites, then closes
 * it with a flag that says whether the choice should be saved. AddFavoritesScreen reads the view
 * model's flows, splits the favorites by type and passes plain lists and callbacks to
 * AddFavoritesScreenContent, which only draws them. Ticking an item calls the view model's select
 * or unselect method by id. The view model then updates favoritesState, and the lists are
 * regrouped and redrawn. deviceIconFor picks a camera icon from its serial, and FavsPreview
 * renders the content with fixed sample data.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import com.brabefen.luna.R
import com.brabefen.luna.constants.DeviceCode
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroLargeIconCheckboxItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun AddFavoritesScreen(
    viewModel: StatusDashboardFavoritesViewModel,
    onNavigateBack: (Boolean) -> Unit
) {
    // Each favorite in the values of this map carries its type and selected flag, and both the
    // grouping below and the noChanges check read from it.
    val favoritesState by viewModel.favoritesState.collectAsState()
    val initiallySelected by viewModel.initiallySelectedFavorites.collectAsState()
    // These three lists are filled only by the effect below. They are empty on the first
    // composition, and after each new favoritesState they keep the previous grouping until that
    // effect has run.
    val locks = remember { mutableStateOf<List<FavoriteData>>(emptyList()) }
    val cameras = remember { mutableStateOf<List<FavoriteData>>(emptyList()) }
    val securityAreas = remember { mutableStateOf<List<FavoriteData>>(emptyList()) }

    // derivedStateOf reads favoritesState and initiallySelected through their State delegates, so
    // the flag recomputes when either changes even though remember has no keys. List equality
    // depends on order: initially [A] and now [A] gives true and disables Continue, while [A, B]
    // gives false.
    val noChanges by remember {
        derivedStateOf {
            val selected = favoritesState.values.filter { it.selected }
            (initiallySelected.isEmpty() && selected.isEmpty())
                    || (initiallySelected == selected && initiallySelected.size == selected.size)
        }
    }

    // Restarts whenever favoritesState changes. groupBy keeps the map's iteration order within
    // each type, and orEmpty turns a type with no entries into an empty list instead of null.
    LaunchedEffect(favoritesState) {
        val favsByType = favoritesState.values.groupBy { it.type }
        locks.value = favsByType[FavoriteData.FavoriteType.LOCK].orEmpty()
        cameras.value = favsByType[FavoriteData.FavoriteType.CAMERA].orEmpty()
        securityAreas.value = favsByType[FavoriteData.FavoriteType.AREA].orEmpty()
    }
    val lockUrlMap by viewModel.lockIconUrls.collectAsState()

    // Only security areas are sorted, by location name, and the sort runs again on every
    // recomposition; locks and cameras keep their grouped order.
    AddFavoritesScreenContent(
        securityAreas = securityAreas.value.sortedBy { it.locationName },
        cameras = cameras.value,
        locks = locks.value,
        lockSerialNumberIconUrlMap = lockUrlMap,
        noChanges = noChanges,
        onToggleFav = { favorite, checkState ->
            if (checkState) {
                // A true flag selects the favorite by id and false unselects it; the content
                // derives this flag from the state the checkbox item reports.
                viewModel.selectFavorite(favorite.id)
            } else {
                viewModel.unselectFavorite(favorite.id)
            }
        },
        onNavigateBack = onNavigateBack
    )
}

/**
 * Holds no state of its own: it draws the given lists and reports user actions through the two
 * callbacks, which lets the preview render it without a view model.
 */
@Composable
fun AddFavoritesScreenContent(
    securityAreas: List<FavoriteData>,
    cameras: List<FavoriteData>,
    locks: List<FavoriteData>,
    lockSerialNumberIconUrlMap: Map<String?, String?>,
    noChanges: Boolean,
    onToggleFav: (FavoriteData, Boolean) -> Unit,
    onNavigateBack: (saved: Boolean) -> Unit
) {
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // The top bar's X calls onNavigateBack(false). Continue calls onNavigateBack(true) and
            // is enabled only while noChanges is false.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.add_favorites),
                        trailingIcon = Icons.XMARK.resId,
                        onTrailingClick = { onNavigateBack.invoke(false) }
                    )
                },
                bottomBar = {
                    PelneTroButtonDock {
                        PelneTroPrimaryButton(
                            text = stringResource(id = R.string.continue_string),
                            enabled = !noChanges,
                            onClick = { onNavigateBack.invoke(true) }
                        )
                    }
                }
            ) { paddingValues ->
                LazyColumn(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                ) {
                    // The locks header is always shown, even when the locks list is empty. Cameras
                    // follow the locks directly, with no header of their own.
                    item {
                        PelneTroSectionHeader(
                            title = stringResource(id = R.string.locks),
                            titleColor = MainTheme.colors.contentPrimary
                        )
                    }
                    // Locks, cameras and areas share one LazyColumn, so their ids must be unique
                    // across all three lists together, since a lazy list rejects a repeated key.
                    items(
                        count = locks.size,
                        key = { locks[it].id }
                    ) { item ->
                        val lock = locks[item]
                        val checkState = if (lock.selected) CheckboxState.CHECKED else CheckboxState.UNCHECKED
                        Box(contentAlignment = Alignment.TopStart) {
                            // The reported state is passed on as newState == UNCHECKED, so an
                            // UNCHECKED report asks the screen to select the lock and any other
                            // state asks it to unselect it.
                            PelneTroLargeIconCheckboxItem(
                                title = lock.name,
                                imageVector = Icons.DEVICE_400_LOCK.resId,
                                state = checkState,
                                onClick = { newState ->
                                    onToggleFav.invoke(lock, newState == CheckboxState.UNCHECKED)
                                }
                            )
                            // The URL map is looked up by the lock's id. A missing or null entry
                            // draws nothing extra. Otherwise the fetched image is laid over the
                            // item's top-start corner, padded by spacing16 and sized spacing48, on
                            // top of the default lock icon.
                            lockSerialNumberIconUrlMap[lock.id]?.let {
                                AsyncImage(
                                    modifier = Modifier
                                        .padding(MainTheme.dimens.spacing16)
                                        .size(MainTheme.dimens.spacing48),
                                    model = it,
                                    contentDescription = lock.name
                                )
                            }
                        }
                    }
                    items(
                        count = cameras.size,
                        key = { cameras[it].id }
                    ) { item ->
                        val camera = cameras[item]
                        val checkState = if (camera.selected) CheckboxState.CHECKED else CheckboxState.UNCHECKED
                        // The icon depends only on the serial prefix, so cameras with no serial
                        // get the outdoor icon.
                        val icon = deviceIconFor(camera.serial)

                        PelneTroLargeIconCheckboxItem(
                            title = camera.name,
                            subtitle = camera.locationName,
                            imageVector = icon,
                            state = checkState,
                            onClick = { newState ->
                                onToggleFav.invoke(camera, newState == CheckboxState.UNCHECKED)
                            }
                        )
                    }
                    // Unlike locks, the security area header and rows are skipped entirely when
                    // there are no areas.
                    if (securityAreas.isNotEmpty()) {
                        item {
                            PelneTroSectionHeader(
                                title = stringResource(id = R.string.security_areas),
                                titleColor = MainTheme.colors.contentPrimary
                            )
                        }
                        items(
                            count = securityAreas.size,
                            key = { securityAreas[it].id }
                        ) { item ->
                            val area = securityAreas[item]
                            val checkState = if (area.selected) CheckboxState.CHECKED else CheckboxState.UNCHECKED
                            PelneTroLargeIconCheckboxItem(
                                title = area.name,
                                subtitle = area.locationName,
                                imageVector = Icons.SECURITY_AREA.resId,
                                state = checkState,
                                onClick = { newState ->
                                    onToggleFav.invoke(area, newState == CheckboxState.UNCHECKED)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The doorbell prefix is checked before the indoor prefix. A null serial, or one that matches
 * neither prefix, falls back to the outdoor camera icon.
 */
fun deviceIconFor(serial: String?): Int = when {
    serial?.startsWith(DeviceCode.EAGLE_DOORBELL.value) == true -> Icons.DEVICE_CAMERA_DOORBELL.resId
    serial?.startsWith(DeviceCode.EAGLE_INDOOR.value) == true -> Icons.DEVICE_CAMERA_INDOOR.resId
    else -> Icons.DEVICE_CAMERA_OUTDOOR.resId
}

@Preview
@Composable
fun FavsPreview() {
    // Shows one unselected item of each type. The empty URL map means no lock image is drawn,
    // noChanges false shows Continue enabled, and both callbacks do nothing.
    AddFavoritesScreenContent(
        securityAreas = listOf(
            FavoriteData(
                FavoriteData.FavoriteType.AREA,
                "1",
                "Vardagsrum",
                "AN123",
                "Security Area 1",
                false
            ),
        ),
        cameras = listOf(
            FavoriteData(
                FavoriteData.FavoriteType.CAMERA,
                "2",
                "Doorbell camera",
                "AN153",
                "Security Area 1",
                false
            )
        ),
        locks = listOf(
            FavoriteData(
                FavoriteData.FavoriteType.LOCK,
                "4",
                "Front door ",
                "AzzN123",
                "Security Area 1",
                false
            )
        ),
        lockSerialNumberIconUrlMap = emptyMap(),
        noChanges = false,
        onToggleFav = { _, _ ->

        },
        onNavigateBack = {

        }
    )
}
