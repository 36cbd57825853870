package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.annotation.StringRes
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.settings.accessManagement.entrycode.EntryCodeViewModel
import com.pelnetro.design.composables.inputField.AllowPatternFilter
import com.pelnetro.design.composables.inputField.MaxLengthFilter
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
    var pinValid by remember { mutableStateOf(entryCode.isEmpty()) }
    val pinVisible = remember { mutableLongStateOf(0L) }
    val showErrorDialog = remember { mutableStateOf(false) }
    val showExitDialog = remember { mutableStateOf(false) }
    var confirmEntryCode by remember { mutableStateOf("") }
    // remember keeps the first entryCode, so a later change to the parameter does not reach the
    // field.
    var enterEntryCode by remember { mutableStateOf(entryCode) }
    val pinLengthRange = viewModel.pinLengthRange
    val viewStateResult = viewModel.viewState.observeAsState()

    val scope = rememberCoroutineScope()
    // first is the minimum PIN length and second is the maximum.
    val governorPinLengthMax = pinLengthRange.second
    val governorPinLengthMin = pinLengthRange.first

    var maxPinLength by remember { mutableIntStateOf(createHintRes) }
    var showKeyboard by remember { mutableStateOf(true) }
    // Sized once from the governor maximum; a later change to pinLengthRange reaches it only
    // through onLengthFilterChange.
    var lengthFilter by remember {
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
            CreateEntryCodeInputContent(
                titleRes = titleRes,
                onNavigateBack = onNavigateBack,
                confirmEntryCode = confirmEntryCode,
                onConfirmEntryCodeChange = { confirmEntryCode = it },
                enterEntryCode = enterEntryCode,
                onEnterEntryCodeChange = { enterEntryCode = it },
                showExitDialog = showExitDialog,
                deviceSerialNumber = deviceSerialNumber,
                interactionSource = interactionSource,
                viewStateResult = viewStateResult,
                navController = navController,
                createHintRes = createHintRes,
                onCreateHintResChange = { maxPinLength = it },
                showKeyboard = showKeyboard,
                maxPinLength = maxPinLength,
                lengthFilter = lengthFilter,
                onLengthFilterChange = { lengthFilter = it },
                onShowKeyboardChange = { showKeyboard = it },
                scope = scope,
                pinVisible = pinVisible,
                pinValid = pinValid,
                onPinValidChange = { pinValid = it },
                showErrorDialog = showErrorDialog,
                focusManager = focusManager,
                secondMessageRes = secondMessageRes,
                focusRequester = focusRequester,
                governorPinLengthMin = governorPinLengthMin,
                governorPinLengthMax = governorPinLengthMax,
                filterPin = filterPin,
                isLoading = isLoading,
                viewModel = viewModel,
                onClickPrimary = onClickPrimary
            )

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
    val disclaimerAccepted = confirmEntryCode != enterEntryCode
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
