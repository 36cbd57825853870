/*
 * Builds the Compose screen where the user names a new window group and saves it through
 * NewWindowGroupViewModel. NamedGroupScreen collects the model's view state, owns the error-banner
 * flag and hands the current result down to Content. Content keeps its own input state (name,
 * hint, focus, loading) and reacts to each new result in a LaunchedEffect. Save calls
 * setGroupListDataAndName. A Processing result tagged "set_group_list_and_name" shows a spinner,
 * CreateGroupSuccess ends through onFinishActivity, a default failure raises the banner, and an
 * already-exists failure swaps the input hint. The private extension properties at the end only
 * read and write MutableState.value under clearer names.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.group.viewmodel.NewWindowGroupViewModel
import com.brabefen.luna.windowactuators.model.group.CreateGroupException
import com.pelnetro.design.composables.PelneTroNameInputWithHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Content uses this logger for result tracing and failure logging.
 */
private val logger: Logger = LoggerFactory.getLogger("NamedGroupScreen")
@Composable
fun NamedGroupScreen(
    model: NewWindowGroupViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    bannerColor: Int,
    onFinishActivity: () -> Unit,
) {
    // collectAsState recomposes this screen whenever viewState emits, and the result alias reads
    // the latest value.
    val resultState = model.viewState.collectAsState()
    // The flag is held here so that both the banner and Content's Save button see it. Content can
    // only raise it through onCreateFailed, and the banner's onDismiss writes back whatever value
    // it reports.
    val errorBannerVisible = remember { mutableStateOf(false) }

    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    SettingTopBar (
                        onBack = {
                            controller.popBackStack()
                        }
                    )
                }
            ) { padding ->
                Content(
                    modifier = Modifier.padding(padding),
                    result = resultState.result,
                    errorBannerVisible = errorBannerVisible.visible,
                    onSave = { name ->
                        model.setGroupListDataAndName(name = name)
                    },
                    onCreateFailed = {
                        errorBannerVisible.visible = true
                    },
                    onCreateSuccess = onFinishActivity
                )
            }
        }

        // While this banner is visible, Content receives errorBannerVisible as true and keeps Save
        // disabled.
        PelneTroNegativeBanner(
            message = stringResource(R.string.wa_create_group_default_exception_tip),
            visible = errorBannerVisible.visible,
            backgroundColor = Color(bannerColor),
            onDismiss = {
                errorBannerVisible.visible = it
            }
        )
    }
}

@Composable
fun Content(
    modifier: Modifier,
    result: ViewModelResult<NewWindowGroupViewModel.ViewState>,
    errorBannerVisible: Boolean,
    onSave: (String) -> Unit,
    onCreateFailed: () -> Unit,
    onCreateSuccess: () -> Unit
) {
    // The strings are resolved during composition because the LaunchedEffect blocks below are not
    // composable and cannot call stringResource.
    val hintDefaultString = stringResource(id = R.string.named_group_screen_hint_tip)
    val hintExistString = stringResource(id = R.string.named_group_screen_hint_group_exist_tip)
    val hintLengthString = stringResource(id = R.string.universal_input_hint_length)

    val loading = remember { mutableStateOf(value = false) }
    val hint = remember { mutableStateOf(value = hintDefaultString) }

    val error = remember { mutableStateOf(value = false) }
    val name = remember { mutableStateOf(value = "") }

    // FocusManager used to clear the keyboard focus of the TextInputField.
    val focusManager = LocalFocusManager.current

    // Focus the TextInputField when we first load the screen.
    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    val focused = remember { mutableStateOf(value = false) }

    // A Unit key runs this effect only once, when Content enters composition, so focus is
    // requested automatically only on first load.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // Enabled only while the field is focused: the first back press just clears focus, and once
    // unfocused, back falls through to normal handling.
    BackHandler (enabled = focused.visible) {
        focusManager.clearFocus()
    }

    // This reruns on every focus change. It also runs first with focused false and an empty name,
    // so the length hint is set until the initial focus request lands and resets it. Blurring with
    // text present changes nothing; blurring with an empty name shows the length hint.
    LaunchedEffect(focused.visible) {
        when {
            focused.visible -> {
                error.visible = false
                hint.hint = hintDefaultString
            }

            name.text.count() == 0 -> {
                error.visible = true
                hint.hint = hintLengthString
            }
        }
    }

    // Keyed on result, so each new result from the model is handled once rather than on every
    // recomposition.
    LaunchedEffect(result) {
        when (result) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
                // Only this tag turns the spinner on; other Processing tags are just logged.
                when (result.tag) {
                    "set_group_list_and_name" -> {
                        loading.loading = true
                    }
                }
            }

            is ViewModelResult.Success -> {
                // Only CreateGroupSuccess acts: it resets the local state and then leaves through
                // onCreateSuccess.
                when (result.value) {
                    is NewWindowGroupViewModel.ViewState.CreateGroupSuccess -> {
                        loading.loading = false
                        hint.hint = hintDefaultString
                        error.visible = false
                        onCreateSuccess()
                    }

                    else -> logger.debug("Types that do not need to be processed")
                }
            }

            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
                // Loading is cleared for every failure before branching, so the spinner goes away
                // even for causes that are not handled below.
                loading.loading = false
                // The branch is chosen by the cause of the error, not by the error's own type.
                when (result.error.cause) {
                    is CreateGroupException.DefaultException -> {
                        onCreateFailed()
                    }

                    is CreateGroupException.GroupAlreadyExistException -> {
                        // A duplicate name is reported in the input hint rather than the banner,
                        // so Save stays enabled for a retry with another name.
                        hint.hint = hintExistString
                        error.visible = true
                    }

                    else -> logger.debug("Types of failures that do not need to be handled")
                }
            }
        }
    }
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = MainTheme.dimens.spacing16)
    ) {
        val (nameTextView, bottomButtonBar) = createRefs()

        Column(
            modifier = Modifier
                .padding(top = MainTheme.dimens.spacing28)
                .constrainAs(nameTextView) {
                    top.linkTo(anchor = parent.top)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroParagraphMediumText(
                text = stringResource(id = R.string.named_group_screen_create_name_tip)
            )

            // The focusRequester must be in this modifier chain for the requestFocus calls to
            // reach the field. onFocusChanged feeds focused, which drives the BackHandler and the
            // focus effect. MaxLengthFilter caps input at 40 characters.
            PelneTroNameInputWithHint(
                modifier = Modifier
                    .focusRequester(focusRequester = focusRequester)
                    .onFocusChanged { focusState ->
                        focused.visible = focusState.isFocused
                    }
                    .padding(top = MainTheme.dimens.spacing24),
                value = name.text,
                hint = hint.value,
                onValueChange = { groupName ->
                    name.text = groupName
                },
                onIconClick = {
                    if (focused.visible) {
                        // When the field is focused the icon clears the text; otherwise it focuses
                        // the field.
                        name.text = ""
                    } else {
                        focusRequester.requestFocus()
                    }
                },
                filters = mutableListOf(MaxLengthFilter(40)),
                interactionSource = interactionSource
            )
        }

        // Save is enabled only for a name with a non-blank character while the banner is hidden;
        // for example "   " keeps it disabled. Focus is cleared before onSave, which reruns the
        // focus effect, but the name is non-empty there, so the hint is left as it is.
        PelneTroButtonDock(
            modifier = Modifier
                .constrainAs(bottomButtonBar) {
                    bottom.linkTo(anchor = parent.bottom)
                    start.linkTo(anchor = parent.start)
                    end.linkTo(anchor = parent.end)
                },
            buttons = {
                PelneTroPrimaryButton(
                    text = stringResource(id = R.string.save),
                    enabled = (name.text.isNotBlank() && !errorBannerVisible),
                    onClick = {
                        error.visible = false
                        focusManager.clearFocus()
                        onSave(name.text)
                    }
                )
            }
        )

        // The modal spinner overlays the layout from the tagged Processing result until a success
        // or failure clears loading.
        if (loading.visible) {
            PelneTroProgressSpinnerModal(
                text = stringResource(id = R.string.named_group_screen_create_progress_title)
            )
        }
    }
}

/**
 * The back arrow calls onBack, which NamedGroupScreen wires to popBackStack.
 */
@Composable
private fun SettingTopBar(
    onBack: () -> Unit
) {
    PelneTroTopBar(
        title = stringResource(id = R.string.new_window_group_title),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack
    )
}

/**
 * Read-only alias for State.value, used for the collected view state.
 */
private val State<ViewModelResult<NewWindowGroupViewModel.ViewState>>.result: ViewModelResult<NewWindowGroupViewModel.ViewState>
    get() = value

/**
 * All four MutableState aliases below delegate directly to value and differ only in name, for
 * readability at call sites.
 */
private var MutableState<String>.hint: String
    get() = value

    set(value) {
        this.value = value
    }

private var MutableState<Boolean>.loading: Boolean
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<Boolean>.visible: Boolean
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<String>.text: String
    get() = value
    set(value) {
        this.value = value
    }
