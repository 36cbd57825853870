package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.annotation.StringRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.settings.accessManagement.entrycode.EntryCodeViewModel
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.inputField.AllowPatternFilter
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

internal val logger = LoggerFactory.getLogger("CreateEntryCodeInputScreen")

/**
 * Screen that will allow you to create the provided entry code on the passed device
 * @param deviceSerialNumber to create the entry code on
 * @param entryCode to create on the device
 * @param titleRes to display on the screen
 * @param secondMessageRes to display on the screen
 * @param createHintRes for the entry code
 * @param navController used for navigation
 * @param onNavigateBack the on back button press lambda
 * @param onClickPrimary called with the entry code on the primary action
 */
@Composable
fun CreateEntryCodeInputScreen(
    deviceSerialNumber: String,
    @StringRes titleRes: Int,
    @StringRes secondMessageRes: Int,
    entryCode: String,
    @StringRes createHintRes: Int,
    navController: NavController = rememberNavController(),
    viewModel: EntryCodeViewModel = viewModel(),
    onNavigateBack: () -> Unit,
    onClickPrimary: (entryCode: String) -> Unit,
) {
    // Starts valid only when no entry code was passed in; a prefilled code starts invalid.
    val pinValid = remember { mutableStateOf(entryCode.isEmpty()) }
    val pinVisible = remember { mutableLongStateOf(0L) }
    val showErrorDialog = remember { mutableStateOf(false) }
    val showExitDialog = remember { mutableStateOf(false) }
    val confirmEntryCode = remember { mutableStateOf("") }
    // remember keeps the first entryCode, so a later change to the parameter does not reach the
    // field.
    val enterEntryCode = remember { mutableStateOf(entryCode) }
    val pinLengthRange = viewModel.pinLengthRange
    val viewStateResult = viewModel.viewState.observeAsState()

    val scope = rememberCoroutineScope()
    // first is the minimum PIN length and second is the maximum.
    val governorPinLengthMax = pinLengthRange.second
    val governorPinLengthMin = pinLengthRange.first

    val maxPinLength = remember { mutableIntStateOf(createHintRes) }
    val showKeyboard = remember { mutableStateOf(true) }
    // Sized once from the governor maximum; a later change to pinLengthRange reaches it only
    // through onLengthFilterChange.
    val lengthFilter = remember {
        mutableStateOf(MaxLengthFilter(governorPinLengthMax))
    }
    // Allows digits only. The empty string also matches, so the field can be cleared. The filter
    // is rebuilt on every recomposition.
    val filterPin = AllowPatternFilter(Regex("^\\d*\$"))

    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    val focusRequester = remember { FocusRequester() }
    val isLoading = remember { mutableStateOf(false) }

    MainTheme {
        Surface {
            // The page's state holders are handed on as they are: the hint resource (maxPinLength)
            // and the accepted flag (pinValid) are set from the view model's results, and
            // pinVisible holds the time of the last save click.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(titleRes),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = {
                            if (confirmEntryCode.value != enterEntryCode.value) showExitDialog.value = true else onNavigateBack()
                        }
                    )
                }
            ) { paddingValues ->
                CreateEntryCodeInputContent(
                    scope = scope,
                    loading = isLoading,
                    lastClickTime = pinVisible,
                    entryCodeState = enterEntryCode,
                    confirmEntryCodeState = confirmEntryCode,
                    pinVisible = showKeyboard,
                    keyboardVisible = pinValid,
                    showExitDialog = showExitDialog,
                    error = showErrorDialog,
                    maxPinLengthState = maxPinLength,
                    filter = filterPin,
                    lengthFilter = lengthFilter,
                    focusManager = focusManager,
                    focusRequester = focusRequester,
                    interactionSource = interactionSource,
                    labelRes = secondMessageRes,
                    hintRes = createHintRes,
                    fieldIndex = governorPinLengthMin,
                    serialNumber = deviceSerialNumber,
                    viewStateResult = viewStateResult,
                    defaultErrorRes = createHintRes,
                    navController = navController,
                    model = viewModel,
                    onComplete = onClickPrimary,
                    onBack = onNavigateBack
                )(paddingValues)
            }

            // Reset the view model once the screen leaves the composition
            DisposableEffect(Unit) {
                // Runs once when the screen leaves composition, clearing the shared view model's
                // state.
                onDispose {
                    logger.warn("CreateEntryCodeInputScreen leave composition")
                    viewModel.reset()
                }
            }
        }
    }

    // The back handler is on only while the two codes differ, so back shows the exit dialog. With
    // entryCode "1234" and nothing confirmed yet it is on; once both fields match, back takes its
    // default path.
    val disclaimerAccepted = confirmEntryCode.value != enterEntryCode.value
    BackHandler(enabled = disclaimerAccepted) { showExitDialog.value = true }
}

@Preview
@Composable
fun CreateEntryCodeInputScreenPreview() {
    // Passes an empty serial number and a prefilled "1234", so the preview opens with pinValid
    // false.
    CreateEntryCodeInputScreen(
        "",
        R.string.setup_entry_code_title,
        R.string.setup_entry_code_second_message,
        "1234",
        R.string.setup_entry_code_create_hint,
        onNavigateBack = {}) {}
}
