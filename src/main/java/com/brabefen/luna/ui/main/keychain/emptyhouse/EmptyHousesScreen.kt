/*
 * Shows a checklist of empty houses from the view model, with a delete action behind a
 * confirmation dialog. EmptyHousesScreen connects the view model: on entry it sets the status bar
 * colour and asks for the list, and it turns one-time delete results into success or failure
 * banners. It then hands the collected state and callbacks to EmptyHousesContent, which only
 * draws. Selection lives in the view model's state, and each row click sends a house id back
 * through onToggleSelection. Only the dialog's visibility is kept locally, in a remembered flag.
 */
package com.brabefen.luna.ui.main.keychain.emptyhouse

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.listItem.PelneTroCompactCheckboxItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun EmptyHousesScreen(
    viewModel: EmptyHousesViewModel,
    bannerColor: Int,
    onBack: () -> Unit = {}
) {
    val systemUiController = rememberSystemUiController()

    // Each new view state from the view model recomposes the screen, so the list, selection,
    // loading and empty views all come from this one snapshot.
    val uiState by viewModel.viewState.collectAsState()
    val backgroundColor = MainTheme.colors.backgroundPrimary

    // Both banner texts are resolved here because stringResource can only be called during
    // composition, not inside the collecting coroutine below.
    val deleteFailText = stringResource(id = R.string.keychain_delete_fail)
    val deleteSuccessText = stringResource(id = R.string.keychain_delete_success)

    // The banner starts out as negative, but each showBanner call below passes its own type, so a
    // success still shows as positive.
    val bannerState = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(
            statusBarColor = Color(bannerColor)
        )
    )

    // Keyed on onBack, so the same lambda is kept across recompositions and rebuilt only when a
    // new onBack arrives. Both the system back gesture and the top bar arrow use it.
    val handleBack = remember(onBack) { { onBack() } }
    BackHandler(onBack = handleBack)

    // A Unit key runs this once when the screen enters composition, not on every recomposition, so
    // the list is requested only once per visit.
    LaunchedEffect(Unit) {
        systemUiController.setStatusBarColor(color = backgroundColor)
        viewModel.getEmptyHouses()
    }

    // Event collection has its own effect because collect suspends for as long as the screen is
    // shown. Any call placed after it in the block above would never run.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is EmptyHousesViewModel.OneTimeEvent.SuccessDeletingHouse -> {
                    // A success banner hides the right icon button, while a failure banner shows
                    // it.
                    bannerState.showBanner(
                        content = deleteSuccessText,
                        bannerType = BannerType.POSITIVE_BANNER,
                        showRightIconButton = false
                    )
                }

                is EmptyHousesViewModel.OneTimeEvent.ErrorDeletingHouse -> {
                    bannerState.showBanner(
                        content = deleteFailText,
                        bannerType = BannerType.NEGATIVE_BANNER,
                        showRightIconButton = true,
                    )
                }
            }
        }
    }

    EmptyHousesContent(
        uiState = uiState,
        bannerState = bannerState,
        backgroundColor = backgroundColor,
        onToggleSelection = viewModel::toggleSelection,
        onBack = handleBack,
        onDeleteEmptyHouses = viewModel::deleteEmptyHouse
    )
}

@Composable
fun EmptyHousesContent(
    uiState: EmptyHousesViewModel.EmptyHousesUiState,
    bannerState: BannerState,
    backgroundColor: Color,
    onToggleSelection: (String?) -> Unit,
    onBack: () -> Unit,
    onDeleteEmptyHouses: () -> Unit
) {
    // The dialog flag is kept in the UI, not in the view model, and a plain remember means it
    // starts as false whenever this composable is freshly created.
    var showDeleteDialog by remember { mutableStateOf(false) }

    val spacing16 = MainTheme.dimens.spacing16
    // Compares only counts, so with 3 houses and 3 selected ids the box is checked. With no houses
    // and no selections, 0 == 0 also gives checked.
    val allSelected = uiState.houses.size == uiState.selectedHouseIds.size
    val anySelected = uiState.selectedHouseIds.isNotEmpty()

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Whether a banner is visible is decided by bannerState.
            PelneTroBannerScaffold(
                bannerState = bannerState,
                onBannerDismiss = { bannerState.hide() },
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.keychain_empty_house_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBack,
                    )
                }
            ) { innerPadding ->
                ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                    // One reference for the list and one for the bottom button dock, so the list
                    // can be bounded by the dock.
                    val (list, button) = createRefs()

                    LazyColumn(
                        modifier = Modifier
                            .constrainAs(list) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                                // fillToConstraints makes the list's height the space between the
                                // top and 16 units above the dock, so a long list scrolls instead
                                // of running under the delete button.
                                bottom.linkTo(button.top, margin = spacing16)
                                height = Dimension.fillToConstraints
                            }
                            .padding(innerPadding)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(1.dp),
                    ) {
                        // A fixed 16dp gap above the first row, scrolled along with the list.
                        item {
                            Spacer(modifier = Modifier.height(16.dp))
                        }

                        item {
                            PelneTroCompactCheckboxItem(
                                title = stringResource(R.string.select_devices_screen_select_all),
                                state = if (allSelected) CheckboxState.CHECKED else CheckboxState.UNCHECKED,
                                // A null id toggles the selection of all houses
                                onClick = { onToggleSelection(null) }
                            )
                        }

                        // Keying rows by houseID keeps each checkbox tied to its house when the
                        // list changes, for example after a delete removes some rows.
                        items(
                            items = uiState.houses,
                            key = { it.houseID },
                        ) { house ->
                            PelneTroCompactCheckboxItem(
                                title = house.name,
                                state = if (house.houseID in uiState.selectedHouseIds) CheckboxState.CHECKED else
                                    CheckboxState.UNCHECKED,
                                onClick = { onToggleSelection(house.houseID) }
                            )
                        }
                    }

                    PelneTroButtonDock(
                        modifier = Modifier.constrainAs(button) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                    ) {
                        // Disabled with nothing selected, so the confirmation dialog always opens
                        // with at least one selected house.
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.delete),
                            enabled = anySelected,
                            onClick = { showDeleteDialog = true }
                        )
                    }
                }

                // Drawn after the list inside the same content, with an opaque background, so it
                // covers the select-all row and delete button when there is nothing to show.
                if (uiState.houses.isEmpty()) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(backgroundColor),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        PelneTroIcon(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .height(MainTheme.dimens.spacing48)
                                .width(MainTheme.dimens.spacing48),
                            icon = Icons.EXCLAMATION_CIRCLE
                        )

                        PelneTroLabelSmallText(
                            modifier = Modifier.padding(top = MainTheme.dimens.spacing12),
                            text = stringResource(id = R.string.keychain_no_empty_house),
                            textAlign = TextAlign.Center
                        )
                    }
                }

                // Drawn last, so the spinner sits above both the list and the empty-state view. On
                // first load, while the list is still empty, both can show at once.
                if (uiState.isLoading) {
                    Column(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        ProgressSpinnerModalDefaultText()
                    }
                }
            }

            // Placed outside the banner scaffold, so the dialog appears over the whole screen,
            // including the top bar.
            if (showDeleteDialog) {
                // The plural form is picked from the number of selected ids, so one selection and
                // several selections can use different wording.
                PelneTroAlertDialog(
                    title = stringResource(R.string.keychain_delete_empty_house_title),
                    text = LocalContext.current.resources.getQuantityString(
                        R.plurals.keychain_delete_empty_house_confirm_plural,
                        uiState.selectedHouseIds.size,
                    ),
                    leftButtonText = stringResource(R.string.cancel),
                    rightButtonText = stringResource(R.string.delete),
                    onDismissRequest = { showDeleteDialog = false },
                    leftButtonAction = { showDeleteDialog = false },
                    rightButtonAction = {
                        showDeleteDialog = false
                        onDeleteEmptyHouses()
                    }
                )
            }
        }
    }
}
