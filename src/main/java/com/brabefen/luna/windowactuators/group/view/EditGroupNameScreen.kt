/*
 * Shows a screen for renaming a window group and keeps its form state in remembered Compose state.
 * The view model's state flow is collected, and each new result sets the saving flag, the field's
 * error and supporting text, a success or failure banner and the last saved name. Focus changes
 * switch the supporting text between the hint and an empty-name warning. A back press, from the
 * system or the top bar, first clears focus, then asks about unsaved changes, and only then pops
 * the back stack. The extension functions below are thin read and write wrappers over state
 * values.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.group.viewmodel.EditWindowGroupViewModel
import com.brabefen.luna.windowactuators.model.BannerState
import com.brabefen.luna.windowactuators.model.group.EditGroupException
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Shared by the result effect for debug traces and for logging failures.
 */
private val logger: Logger = LoggerFactory.getLogger("EditGroupNameScreen")

/**
 * The color Int is read as ARGB by Color(Int) and tints both banners. A null initialName starts
 * the field empty.
 */
@Composable
fun EditGroupNameScreen(
    color: Int,
    model: EditWindowGroupViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    initialName: String? = null
) {
    // collectAsState with no initial value needs a StateFlow, so there is always a current result
    // to read, and every new emission recomposes the screen.
    val viewState = model.viewState.collectAsState()
    val interactionSource = remember { MutableInteractionSource() }
    // This value is the key of the result effect below, so that effect restarts whenever a result
    // that differs from the last one arrives.
    val viewModelResult: ViewModelResult<EditWindowGroupViewModel.ViewState> = viewState.getViewModelResult()

    // stringResource is composable and cannot be called inside the effects, so the texts are
    // resolved here and captured by them.
    val hintTip =
        stringResource(id = R.string.named_group_screen_hint_tip)
    val alreadyExists = stringResource(
        R.string.universal_name_already_exists
    )
    val lengthHint = stringResource(id = R.string.universal_input_hint_length)

    // Holds the last name known to be stored. It starts from initialName and is replaced after
    // each successful save.
    val savedName = remember { mutableStateOf(initialName ?: "") }
    val isFocused = remember { mutableStateOf(false) }
    // This is seeded only once, so later changes to savedName do not overwrite what the user is
    // typing.
    val currentName = remember { mutableStateOf(savedName.getSavedName()) }
    val focusRequester = remember { FocusRequester() }
    val supportingText = remember { mutableStateOf(hintTip) }

    val isErrorShown = remember { mutableStateOf(false) }
    val isSaving = remember { mutableStateOf(false) }
    val isButtonEnabled = remember { mutableStateOf(false) }
    val bannerState = remember { mutableStateOf(BannerState.NO_BANNER) }
    val isDialogShown = remember { mutableStateOf(false) }
    // This is recomputed from both states when they are read. For example, with savedName
    // "Kitchen" and typed "Kitchen 2" it is true; a success that returns "Kitchen 2" makes it
    // false again.
    val nameChanged = remember { derivedStateOf { currentName.getCurrentName() != savedName.getSavedName() } }

    val focusManager = LocalFocusManager.current

    // Keyed on Unit, so it runs only once, after the first composition, when the content holding
    // the requester has already been composed.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // The order matters: the first back press only dismisses the keyboard focus, and leaving with
    // unsaved text opens the dialog instead of navigating. The top bar's onBack repeats this
    // logic, so both must be changed together.
    BackHandler {
        if (isFocused.isFocusRequested()){
            focusManager.clearFocus()
        } else if (nameChanged.isNameChanged()){
            isDialogShown.setDialogShown(true)
        } else {
            controller.popBackStack()
        }
    }

    // This restarts on each focus change. On its first run the field is unfocused, so an empty
    // starting name shows the length hint as an error at once, until focus arrives. Losing focus
    // with a non-empty name changes nothing, so a duplicate-name error stays visible.
    LaunchedEffect(isFocused.isFocusRequested()){
        if (isFocused.isFocusRequested()){
            isErrorShown.setErrorShown(false)
            supportingText.setNameText(hintTip)
        } else if (currentName.getCurrentName().isEmpty()) {
            isErrorShown.setErrorShown(true)
            supportingText.setNameText(lengthHint)
        }
    }

    // A Processing result only sets the spinner for the "set_group_name" tag. Any other tag is
    // logged and the state is left as it is.
    LaunchedEffect(viewModelResult) {
        when (val result = viewState.getViewModelResult()) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
                when (result.tag) {
                    "set_group_name" -> isSaving.setSaving(true)
                }
            }
            is ViewModelResult.Success -> {
                when (result.value) {
                    is EditWindowGroupViewModel.ViewState.EditGroupNameSuccess -> {
                        isSaving.setSaving(false)
                        supportingText.setNameText(hintTip)
                        isErrorShown.setErrorShown(false)
                        bannerState.setBannerState(BannerState.BANNER_SUCCESS)
                        // Storing the returned name makes nameChanged false when it matches the
                        // field, so the next back press leaves without the dialog.
                        savedName.setGroupName((result.value as EditWindowGroupViewModel.ViewState.EditGroupNameSuccess).name)
                    }
                    else -> logger.debug("Types that do not need to be processed")
                }
            }
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
                val viewModelException = result.error
                // The branches match the wrapped cause, not the error itself. A failed update
                // shows the failure banner and no field error, while a duplicate name shows the
                // field error and no banner. For other causes isSaving stays as it was.
                when (viewModelException.cause) {
                    is EditGroupException.UpdateGroupException -> {
                        supportingText.setNameText(hintTip)
                        isErrorShown.setErrorShown(false)
                        isSaving.setSaving(false)
                        bannerState.setBannerState(BannerState.BANNER_FAILURE)
                    }
                    is EditGroupException.GroupNameAlreadyExistException -> {
                        isSaving.setSaving(false)
                        supportingText.setNameText(alreadyExists)
                        isErrorShown.setErrorShown(true)
                    }
                    else -> logger.debug("Types of failures that do not need to be handled")
                }
            }
        }
    }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Column {
                EditGroupNameTopBar(
                    onBack = {
                        if (isFocused.isFocusRequested()) {
                            focusManager.clearFocus()
                        } else if (nameChanged.isNameChanged()){
                            isDialogShown.setDialogShown(true)
                        } else {
                            controller.popBackStack()
                        }
                    }
                )
                // The name field takes the focus requester. The content's flags are, in order: the
                // save confirmation (isButtonEnabled), the saving spinner (isSaving) and the exit
                // dialog (isDialogShown).
                EditGroupNameScreenContent(
                    requester = focusRequester,
                    source = interactionSource,
                    isFocused = isFocused,
                    currentName = currentName,
                    nameInput = supportingText,
                    isDuplicateShown = isErrorShown,
                    isSaving = isButtonEnabled,
                    focusManager = focusManager,
                    model = model,
                    isEmptyNameShown = isSaving,
                    isButtonEnabled = isDialogShown,
                    navController = controller
                ).Content(PaddingValues())
            }
        }

        // bannerState holds a single value, so at most one of the two banners is visible.
        // Dismissing either one returns the state to NO_BANNER.
        PelneTroPositiveBanner(
            message = stringResource(id = R.string.saved_message),
            visible = bannerState.getBannerState() == BannerState.BANNER_SUCCESS,
            backgroundColor = Color(color),
            onDismiss = { bannerState.setBannerState(BannerState.NO_BANNER) }
        )
        PelneTroNegativeBanner(
            message = stringResource(id = R.string.failed_to_save_try_again),
            visible = bannerState.getBannerState() == BannerState.BANNER_FAILURE,
            backgroundColor = Color(color),
            onDismiss = { bannerState.setBannerState(BannerState.NO_BANNER) }
        )
    }
}

/**
 * Each wrapper below only reads or writes value. Reads made during composition subscribe the
 * caller to recomposition, while reads inside effects only take the current value.
 */
fun State<ViewModelResult<EditWindowGroupViewModel.ViewState>>.getViewModelResult() =
    this.value

fun MutableState<String>.setInputText(text: String) {
    value = text
}

fun MutableState<String>.getNameText() = value

fun MutableState<String>.setNameText(text: String) {
    value = text
}

fun MutableState<Boolean>.isErrorShown() = value

fun MutableState<Boolean>.setErrorShown(state: Boolean) {
    value = state
}

fun MutableState<Boolean>.isSaving() = value

fun MutableState<Boolean>.setSaving(state: Boolean) {
    value = state
}

fun MutableState<Boolean>.isButtonEnabled() = value

fun MutableState<Boolean>.setButtonEnabled(state: Boolean) {
    value = state
}

fun MutableState<BannerState>.getBannerState() = value

fun MutableState<BannerState>.setBannerState(state: BannerState) {
    value = state
}

fun MutableState<Boolean>.isDialogShown() = value

fun MutableState<Boolean>.setDialogShown(state: Boolean) {
    value = state
}

fun MutableState<String>.getSavedName() = value

/**
 * This takes State rather than MutableState because derivedStateOf returns a read-only State.
 */
fun State<Boolean>.isNameChanged() = value

/**
 * This writes the same value as setInputText and setNameText; the names only show which string
 * state is meant.
 */
fun MutableState<String>.setGroupName(name: String) {
    value = name
}

fun MutableState<Boolean>.isFocusRequested() = value

fun MutableState<Boolean>.setFocusRequested(state: Boolean) {
    value = state
}

fun MutableState<String>.getCurrentName() = value

@Composable
fun EditGroupNameTopBar(onBack: () -> Unit) {
    // The arrow icon calls onBack, which holds the screen's focus-then-dialog-then-pop order.
    PelneTroTopBar(
        title = stringResource(id = R.string.edit_group_name_screen_title),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack
    )
}

/**
 * This writes the same value as setErrorShown, for the duplicate-name flag.
 */
fun MutableState<Boolean>.setDuplicateShown(shown: Boolean) {
    value = shown
}
