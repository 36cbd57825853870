/*
 * Lets the user pick one lock for a keypad to connect to. The screen observes the view model's
 * viewState LiveData: on success, handleViewState fills the remembered state holders with the
 * locks, their distinct house names and a preselected first lock, and on failure,
 * showLockNotFoundError logs and navigates to the error route. When isMercuryKeypad holds for the
 * keypad serial, the list is grouped under house headers; otherwise it is flat, with the house as
 * a subtitle. Continue copies pendingLockName into viewModel.selectedLock before calling
 * onContinueButtonClicked.
 */
package com.brabefen.luna.keypads.connectToLock.views

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.keypads.connectToLock.viewModels.KeypadConnectToLockViewModel
import com.brabefen.luna.model.Lock
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import androidx.compose.material.Divider
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun SelectLockScreen(
    viewModel: KeypadConnectToLockViewModel,
    onQuitClicked: () -> Unit,
    onContinueButtonClicked: () -> Unit,
    navController: NavController,
    logger: Logger
) {
    // These holders survive recomposition through remember; handleViewState writes locks,
    // houseNames, selectedLockId and pendingLockName, while taps on radio items write the last
    // three.
    val lockChosen = remember { mutableStateOf(false) }
    // Drives each radio item's checked flag and Continue's enabled flag, so Continue is enabled
    // once the first lock has been preselected or a lock has been tapped.
    val selectedLockId = remember { mutableStateOf("") }
    // Every write puts the same lock id here as in selectedLockId, and this is the value Continue
    // hands to viewModel.selectedLock.
    val pendingLockName = remember { mutableStateOf("") }
    val locks = remember { mutableStateOf(listOf<Lock>()) }
    val houseNames = remember { mutableStateOf(listOf<String>()) }

    // This when runs in an effect, so it repeats only when the latest LiveData value changes.
    val viewState = viewModel.viewState.observeAsState().value
    // Keying the effect on viewState restarts it with each new value, so navigation and state
    // writes are not triggered again by recompositions that only follow local state changes.
    LaunchedEffect(viewState) {
        when (val state = viewState) {
            is ViewModelResult.Success -> {
                handleViewState(logger, navController, locks, houseNames, selectedLockId, pendingLockName, state.value)
            }
            is ViewModelResult.Failure -> {
                // Any Failure leaves the screen for the error route, whatever lock list was shown
                // before.
                showLockNotFoundError(logger, navController, state.error)
            }
            // A null value, meaning LiveData has not emitted yet, and Processing leave the current
            // list untouched.
            null -> null
            is ViewModelResult.Processing<*> -> null
        }
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(viewModel.getSelectLockScreenTitle()),
                        navIcon = Icons.XMARK.resId,
                        onNavClick = onQuitClicked
                    )
                }
            ) {
                ConstraintLayout(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The list is linked only to the parent's top and the dock only to its bottom,
                    // so they can overlap; the bottom padding on the list gives it room past its
                    // last row.
                    val (list, button) = createRefs()
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = MainTheme.dimens.spacing8, bottom = MainTheme.dimens.spacing64)
                            .constrainAs(list) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                    ) {
                        item {
                            PelneTroParagraphMediumText(
                                modifier = Modifier.padding(
                                    start = MainTheme.dimens.spacing16,
                                    end = MainTheme.dimens.spacing16,
                                    bottom = MainTheme.dimens.spacing20
                                ),
                                text = stringResource(viewModel.getSelectLockScreenDescription()))
                        }

                        // Grouped layout. Example: locks A (Home), B (Cabin) and C (Home) give
                        // houseNames [Home, Cabin] and render as: Home header, divider, A, C,
                        // divider, then Cabin header, divider, B, divider.
                        if (with(SerialNumberCollectorUtil) { viewModel.keypad.serial.isMercuryKeypad() }) {
                            val houses = houseNames.value
                            houses.forEach { houseName ->
                                item {
                                    PelneTroHeaderSmallText(
                                        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                                        text = houseName
                                    )
                                }
                                item {
                                    Divider()
                                }
                                // Each house re-filters the full list, so a lock appears under
                                // every header equal to its houseName; locks with a null name or
                                // id take a slot but draw nothing.
                                items(locks.value.filter { it.houseName == houseName }) { lock ->
                                    lock.name?.let { name ->
                                        lock.id?.let { id ->
                                            PelneTroRadioItem(
                                                title = name,
                                                checked = selectedLockId.value == id,
                                                onClick = {
                                                    lockChosen.value = true
                                                    selectedLockId.value = id
                                                    pendingLockName.value = id
                                                }
                                            )
                                        }
                                    }
                                }
                                item {
                                    Divider()
                                }
                            }
                        } else {
                            // Flat layout in the order the view model supplied, with the house
                            // name shown as a subtitle instead of as a header.
                            items(locks.value) { lock ->
                                lock.name?.let { name ->
                                    lock.id?.let { id ->
                                        PelneTroRadioItem(
                                            title = name,
                                            subtitle = lock.houseName,
                                            checked = selectedLockId.value == id,
                                            onClick = {
                                                lockChosen.value = true
                                                selectedLockId.value = id
                                                pendingLockName.value = id
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                    PelneTroButtonDock(
                        modifier = Modifier.constrainAs(button) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                    ) {
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.all_continue),
                            enabled = selectedLockId.value.isNotEmpty(),
                            onClick = {
                                viewModel.selectedLock = pendingLockName.value
                                onContinueButtonClicked.invoke()
                            }
                        )
                    }
                }
                BackHandler {

                }
            }
        }
    }
}

/**
 * Shared failure path: logs the exception's localized message, then navigates by the fixed route
 * string, which is the same route handleViewState uses for unexpected states.
 */
fun showLockNotFoundError(logger: Logger, navController: NavController, error: ViewModelException ) {
    logger.error("Error No Lock Found to connect Keypad This is an invalid state due to ${error.localizedMessage}")
    navController.navigate(route = "ErrorConnectingKeypadToLockRoute")
}

/**
 * Copies a successful ViewState into the screen's state holders. Only CompatibleLocksFound is
 * accepted; every other variant is handled like a failure.
 */
fun handleViewState(
    logger: Logger,
    navController: NavController,
    locks: MutableState<List<Lock>>,
    houseNames: MutableState<List<String>>,
    selectedLockId: MutableState<String>,
    pendingLockName: MutableState<String>,
    state: KeypadConnectToLockViewModel.ViewState,
) {
    when (state) {
        is KeypadConnectToLockViewModel.ViewState.CompatibleLocksFound -> {
            locks.value = state.list
            // distinct keeps the order of first appearance, so headers follow the order of the
            // first lock of each house, not alphabetical order.
            houseNames.value = locks.value.map { it.houseName }.distinct()
            val firstLock = locks.value.firstOrNull()
            // The first lock is preselected so Continue is usable without a tap; because the
            // effect reruns on each new viewState, a fresh list resets any earlier choice to its
            // first lock.
            if (firstLock != null) {
                // The non-null assertion throws a NullPointerException if the first lock has no
                // id, whereas the list rows simply skip such locks.
                val id = firstLock.id!!
                selectedLockId.value = id
                pendingLockName.value = id
            } else {
                // With an empty list, nothing is selected, so Continue stays disabled and the list
                // shows only the description.
                logger.error("The first compatible lock is null")
            }
        }
        else -> {
            // Reaching this branch means a Success carried a state other than
            // CompatibleLocksFound; it logs without an exception message and then leaves through
            // the same error route.
            logger.error("Error No Lock Found to connect Keypad This is an invalid state")
            navController.navigate(route = "ErrorConnectingKeypadToLockRoute")
        }
    }
}
