/*
 * Renders a dashboard's favourites section: a header with edit and add icons, then a two-column
 * grid of favourite cards for cameras, alarm areas and locks. StatusDashboardFavourites keeps lock
 * state listeners registered on the view model across resume, pause and lock-list changes. It
 * collects the lock status and icon URL flows and passes them to FavouriteCardsGrid. The grid
 * keeps a local copy of the favourites order, rewrites it on each drag-and-drop move in edit mode
 * and sends the new order to the view model.
 */
package com.brabefen.luna.ui.common.dashboard

import android.annotation.SuppressLint
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.ui.common.dashboard.data.Favorite
import com.brabefen.luna.ui.main.house.HouseViewModel
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Builds the header and the grid. When editMode is true, the pencil and plus icons are left out
 * and a rearrangement hint is shown above the grid instead.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun StatusDashboardFavourites(
    modifier: Modifier = Modifier,
    statusDashboardViewModel: StatusDashboardViewModel,
    houseViewModel: HouseViewModel,
    navigateToAddFavorites: () -> Unit,
    alarmHub: AlarmHub?,
    isAlarmEnabled: Boolean,
    editMode: Boolean,
    favorites: List<Favorite>,
    favoritesCardData: FavoritesCardData
) {
    // True once setLockStateListeners has been called since the last pause. It survives
    // recomposition but is cleared on ON_PAUSE, so the next ON_RESUME registers again.
    var listenersAttached by remember { mutableStateOf(false) }
    // The lock list most recently passed to setLockStateListeners. It starts as the initial list
    // and is compared with the current list below, so a changed list re-registers even while the
    // flag is true.
    var attachedLocks by remember { mutableStateOf(favoritesCardData.locks) }

    // Attach lock state listeners on resume if they are not attached yet
    LifecycleEventEffect(event = Lifecycle.Event.ON_RESUME) {
        if (!listenersAttached) {
            statusDashboardViewModel.setLockStateListeners(favoritesCardData.locks)
            attachedLocks = favoritesCardData.locks
            listenersAttached = true
        }
    }

    // Reset flag when screen is paused
    LifecycleEventEffect(event = Lifecycle.Event.ON_PAUSE) {
        // Only the flag is cleared here; this handler makes no call to the view model.
        listenersAttached = false
    }

    // Read through .value when the grid is built, so each new emission recomposes the grid with
    // the new icon URLs.
    val lockIconUrlMap = statusDashboardViewModel.lockSerialNumberIconUrlMap.collectAsState()

    // Also runs on first composition and whenever the lock list changes, but only registers while
    // the flag is false or the lock list differs from the one last registered. Whichever of this
    // and the resume handler runs first attaches the listeners, and the other skips.
    LaunchedEffect(favoritesCardData.locks) {
        // Lists compare by content. For example, if the locks go from [A, B] to [A, B, C] while
        // resumed, the flag is true but attachedLocks differs, so listeners are set again for all
        // three.
        if (!listenersAttached || attachedLocks != favoritesCardData.locks) {
            statusDashboardViewModel.setLockStateListeners(favoritesCardData.locks)
            attachedLocks = favoritesCardData.locks
            listenersAttached = true
        }
    }

    // Map from lock id to status, handed to the grid. A lock whose id is missing gets a null
    // status on its card.
    val remoteLockStatusMap = statusDashboardViewModel.favoriteLocksState.collectAsState()

    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = MainTheme.dimens.spacing16)
    ) {
        // The edit icon is linked to the add icon's start and the add icon to the parent's end.
        // The grid column sits below the header text.
        val (headerText, editIcon, addButton, cardsGrid) = createRefs()
        PelneTroHeaderSmallText(
            modifier = modifier
                .constrainAs(headerText) {
                    start.linkTo(parent.start)
                }
                .padding(start = MainTheme.dimens.spacing16),
            text = stringResource(id = R.string.favorites_title),
            color = MainTheme.colors.contentPrimary,
            textAlign = TextAlign.Start
        )
        if (!editMode)  {
            PelneTroIcon(
                modifier = modifier
                    .constrainAs(editIcon) {
                        end.linkTo(addButton.start)
                    }
                    .clickable {
                        // Only asks the view model to enter edit mode. This composable reads
                        // editMode solely from its parameter, so the change shows only once the
                        // caller passes it back in.
                        statusDashboardViewModel.setIsEditMode(true)
                    }
                    .padding(
                        start = MainTheme.dimens.spacing4,
                        end = MainTheme.dimens.spacing16
                    ),
                icon = Icons.PENCIL
            )
            PelneTroIcon(
                modifier = modifier
                    .constrainAs(addButton) {
                        end.linkTo(parent.end)
                    }
                    .clickable(onClick = navigateToAddFavorites)
                    .padding(
                        start = MainTheme.dimens.spacing4,
                        end = MainTheme.dimens.spacing16
                    ),
                icon = Icons.PLUS
            )
        }

        // Constrained only at the top, to the bottom of the header text.
        Column(
            modifier = modifier
                .padding(0.dp)
                .constrainAs(cardsGrid) {
                    top.linkTo(headerText.bottom)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            if (editMode) {
                PelneTroLabelMediumText(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(
                            start = MainTheme.dimens.spacing16,
                            top = MainTheme.dimens.spacing8,
                            end = MainTheme.dimens.spacing16,
                        ),
                    text = stringResource(id = R.string.rearrangement_instruction)
                )
            }
            // Card taps move HouseViewModel to a tab position. A lock tap also passes that lock's
            // id.
            FavouriteCardsGrid(
                modifier = modifier
                    .fillMaxWidth(),
                alarmHub = alarmHub,
                remoteLockStatuses = remoteLockStatusMap.value,
                lockIconUrls = lockIconUrlMap.value,
                onSelectTabTwo = {houseViewModel.setTabPosition(2)},
                onSelectTabThree = {houseViewModel.setTabPosition(3)},
                onLockSelected = {houseViewModel.setTabPosition(1, it.id)},
                isAlarmEnabled = isAlarmEnabled,
                statusDashboardViewModel = statusDashboardViewModel,
                editMode = editMode,
                favorites = favorites,
                favoritesCardData = favoritesCardData
            )
        }
    }
}

/**
 * Draws one card per favourite in a two-column lazy grid and lets the cards be dragged to reorder
 * while in edit mode. Each favourite is drawn with the camera, area or lock data found for its id.
 */
@Composable
fun FavouriteCardsGrid(
    modifier: Modifier = Modifier,
    alarmHub: AlarmHub?,
    remoteLockStatuses: Map<String, RemoteLockStatus?>,
    lockIconUrls: Map<String, String>,
    onSelectTabTwo: () -> Unit,
    onSelectTabThree: () -> Unit,
    onLockSelected: (Lock)-> Unit,
    isAlarmEnabled: Boolean,
    statusDashboardViewModel: StatusDashboardViewModel,
    editMode: Boolean,
    favorites: List<Favorite>,
    favoritesCardData: FavoritesCardData
) {
    val lockStatusTextViewModel = hiltViewModel<LockStatusTextViewModel>()
    // Shared by every card: half of the width available to the card, plus spacing8 padding on all
    // sides.
    val cardModifier = Modifier.fillMaxWidth(0.5f).padding(MainTheme.dimens.spacing8)
    // Rebuilt whenever favoritesCardData changes. Order is cameras, then locks, then areas, so
    // firstOrNull below prefers a camera over a lock, and a lock over an area, with the same id.
    val objectList = remember(favoritesCardData) {
        mutableStateOf(favoritesCardData.cameras + favoritesCardData.locks + favoritesCardData.areas)
    }
    // track favorite list for drag and drop ordering
    val favoritesList = remember(favorites) {
        // Reset to the incoming favorites whenever that parameter changes, which discards any
        // local order not yet reflected there.
        mutableStateOf(favorites)
    }
    val gridState = rememberLazyGridState()

    // Called with the source and target indexes of a move. It checks editMode again, so moves
    // outside edit mode change nothing.
    val dragDropState = rememberGridDragDropState(gridState, editMode) { from, to ->
        if (editMode) {
            val modifiedFavouritesList = favoritesList.value.toMutableList()
            // Moves one element. For example, [A, B, C, D] with from 0 and to 2: removeAt(0) gives
            // A and leaves [B, C, D], then add(2, A) yields [B, C, A, D].
            modifiedFavouritesList.add(to, modifiedFavouritesList.removeAt(from))
            favoritesList.value = modifiedFavouritesList
            // The full reordered list is sent on every move, not just the moved item.
            statusDashboardViewModel.reorderFavorites(favoritesList.value)
        }
    }

    Column(modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The height is fixed at 140 dp times the value returned by favoriteRowCount(2), so a
        // return of 3 gives 420 dp. The 2 matches the fixed column count. dragContainer attaches
        // the drag handling from dragDropState.
        LazyVerticalGrid(
            modifier = modifier.padding(horizontal = MainTheme.dimens.spacing8, vertical = 0.dp)
                .fillMaxWidth().dragContainer(dragDropState).height((140 * statusDashboardViewModel.favoriteRowCount(2)).dp),
            columns = GridCells.Fixed(2),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            contentPadding = PaddingValues(0.dp),
        ) {
            // Keys come from each Favorite's toString, which lets item state follow an item as it
            // moves. Lazy grids require unique keys, so two favourites with the same string would
            // clash.
            items(
                count = favoritesList.value.size,
                key = { index: Int ->
                    favoritesList.value[index].toString()
                }
            ) {index ->
                val item = favoritesList.value[index]
                // The border width is 0 dp outside edit mode, 1 dp in edit mode and 4 dp for the
                // item being dragged. It is passed only to area cards, as elevation.
                DraggableItem(editMode, dragDropState, index) { isDragging ->

                    val widthDp by animateDpAsState(
                        targetValue = if (editMode) if (isDragging) 4.dp else 1.dp else 0.dp,
                        label = ""
                    )

                    // Matches by type: doorbells and locks by id, areas by areaId. With no match,
                    // objectToRender is null and the cell stays empty.
                    val objectToRender = objectList.value.firstOrNull { obj ->
                        when (obj) {
                            is Doorbell -> obj.id == item.id
                            is SecurityArea -> obj.areaId == item.id
                            is Lock -> obj.id == item.id
                            else -> false
                        }
                    }
                    when (objectToRender) {
                        is Doorbell -> {
                            CameraCard(
                                modifier = cardModifier,
                                camera = (objectToRender as Doorbell),
                                onCardClicked = onSelectTabThree
                            )
                        }
                        is SecurityArea -> {
                            // With no alarm hub, the lambda returns early and the area's cell is
                            // left blank.
                            val mobile = alarmHub ?: return@DraggableItem
                            // isConnected is true only when status.connected is exactly true, so a
                            // null value counts as disconnected.
                            StatusDashboardAreaCard(
                                modifier = cardModifier,
                                alarm = mobile,
                                area = (objectToRender as SecurityArea),
                                isAlarming = mobile.isAreaInAlarm((objectToRender as SecurityArea)),
                                isConnected = mobile.status.connected == true,
                                onCardClicked = onSelectTabTwo,
                                isAccessible = isAlarmEnabled,
                                elevation = widthDp
                            )
                        }
                        is Lock -> {
                            val lock = objectToRender as Lock
                            // The status text comes from a per-lock flow, collected with lifecycle
                            // awareness. The status and icon URL are null when the maps hold no
                            // entry for the lock's id.
                            FavoriteLockCard(
                                modifier = cardModifier,
                                title = lock.name,
                                lockStatus = remoteLockStatuses[lock.id],
                                onItemClicked = { onLockSelected(lock) },
                                imageUrl = lockIconUrls[lock.id],
                                lockStateAnimationFinder = statusDashboardViewModel.getAnimationFinder(lock),
                                lockStatusText = lockStatusTextViewModel.getLockStatusText(lock.id).collectAsStateWithLifecycle().value
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}

/**
 * True if any entry in the hub's areaAlarmState has this area's id and is in alarm. An empty list
 * gives false.
 */
fun AlarmHub.isAreaInAlarm(area: SecurityArea): Boolean {
    return status.areaAlarmState.any { it.areaId == area.areaId && it.inAlarm }
}
