/*
 * Lets the user rename the security area that is selected in the shared SecurityAreasViewModel.
 * The fragment hosts a Compose screen and passes it the current name and two navigation callbacks.
 * The screen keeps the edited text and its dialog, spinner and banner flags in local state. Saving
 * first checks the name with the view model's duplicate test, then stages it in the view model's
 * pending properties and starts the area update. The result comes back through
 * securityAreaViewState, where an effect turns it into banner flags. Leaving with unsaved edits
 * goes through a confirmation dialog, and dismissing the success banner moves on to the area
 * settings.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.CursorSelection
import com.pelnetro.design.composables.PelneTroNameInputField
import com.pelnetro.design.composables.PelneTroInputHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay

@AndroidEntryPoint
class EditAreaNameFragment : Hilt_EditAreaNameFragment() {

    /**
     * Scoped to the hosting activity, so the selected area and the pending update properties read
     * here are the same instance that any other fragment of that activity gets.
     */
    private val viewModel by activityViewModels<SecurityAreasViewModel>()

    /**
     * Runs only when the success banner is dismissed, through the onSaveComplete reference.
     */
    fun onNavigateToSecurityAreaSettings() {
        findNavController().navigate(EditAreaNameFragmentDirections.actionSecurityAreaSettings())
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded; the returned view is a ComposeView built on the activity
        // context.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // initialName is read from the selected area inside setContent, so edits are
                // compared against the name the view model holds when the screen is composed. The
                // status bar colour is passed as an int so both banners can use the same colour.
                EditAreaNameScreen(
                    viewModel = viewModel,
                    bannerColor = requireActivity().window.statusBarColor,
                    initialName = viewModel.selectedSecurityArea.name,
                    onSaveComplete = ::onNavigateToSecurityAreaSettings,
                    onBack = ::onNavigateBack
                )
            }
        }
    }
}

/**
 * The only state is remembered UI flags. editedName starts as initialName, saving drives the
 * spinner, and saveSuccess both shows the positive banner and turns off Save and the back
 * interception.
 */
@Composable
fun EditAreaNameScreen(
    viewModel: SecurityAreasViewModel,
    bannerColor: Int,
    initialName: String,
    onSaveComplete: () -> Unit,
    onBack: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }

    var editedName by remember { mutableStateOf(initialName) }
    var isNameError by remember { mutableStateOf(false) }
    var showDuplicateDialog by remember { mutableStateOf(false) }
    var showConfirmDialog by remember { mutableStateOf(false) }
    // Once true, it stays true until the banner's dismiss callback passes in a new value. Until
    // then Save stays disabled and back is not intercepted.
    var saveSuccess by remember { mutableStateOf(false) }
    var saveFailed by remember { mutableStateOf(false) }
    var saving by remember { mutableStateOf(false) }

    // Starts as null, which falls into the effect's else branch, so no flag changes before a real
    // result arrives.
    val securityAreaViewState by viewModel.securityAreaViewState.collectAsState(initial = null)

    // Keyed on Unit, so the hub's areas load once when the screen enters composition and not on
    // every recomposition. The alarm id comes from the selected area.
    LaunchedEffect(key1 = Unit, block = {
        viewModel.getAlarmHubSecurityAreas(viewModel.selectedSecurityArea.alarmId, false)
    })

    // Runs each time the view state changes and turns it into flags. Any Success or
    // Failure clears the spinner, whichever request produced it.
    LaunchedEffect(securityAreaViewState) {
        when (securityAreaViewState) {
            is ViewModelResult.Failure -> {
                saving = false
                saveFailed = true
            }

            is ViewModelResult.Success<SecurityArea> -> {
                saving = false
                saveSuccess = true
            }

            else -> {}
        }
    }

    MainTheme {
        // The whole surface takes taps without a ripple, so tapping outside the field clears
        // focus. Losing focus is what lets InputField flag an empty name.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    indication = null,
                    interactionSource = interactionSource,
                    onClick = { focusManager.clearFocus() })
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // The message is formatted with editedName, so the dialog names the exact text
                // that was rejected as a duplicate.
                if (showDuplicateDialog) {
                    PelneTroAlertDialog(
                        title = stringResource(id = R.string.name_security_area),
                        text = stringResource(
                            id = R.string.universal_setting_device_name_duplicate_content,
                            editedName
                        ),
                        rightButtonText = stringResource(id = R.string.all_ok),
                        rightButtonAction = { showDuplicateDialog = false }
                    )
                }
                // Cancel only closes the dialog. Yes closes it and leaves the screen, and the edit
                // is dropped because nothing reaches the view model until Save is pressed.
                if (showConfirmDialog) {
                    PelneTroAlertDialog(
                        title = stringResource(id = R.string.edit_group_name_screen_save_change),
                        text = stringResource(id = R.string.save_changes_confirmation_dialog_content),
                        leftButtonText = stringResource(id = R.string.all_cancel),
                        rightButtonText = stringResource(id = R.string.yes),
                        leftButtonAction = { showConfirmDialog = false },
                        rightButtonAction = { showConfirmDialog = false; onBack() },
                    )
                }
                // Shown from the Save click until the view state delivers a Success or a Failure.
                if (saving) {
                    PelneTroProgressSpinnerModal(
                        text = stringResource(id = R.string.saving_changes),
                    )
                }

                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(id = R.string.edit_area_name),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = {
                                if (initialName == editedName) {
                                    // The screen is left without asking only when the text equals
                                    // initialName exactly. Any difference, even an added space,
                                    // opens the confirm dialog instead.
                                    onBack()
                                } else {
                                    showConfirmDialog = true
                                }
                            }
                        )
                    },
                    content = {
                        Column(
                            modifier = Modifier
                                .padding(it)
                                .fillMaxSize()
                                .padding(horizontal = MainTheme.dimens.spacing16)
                        ) {
                            PelneTroParagraphMediumText(
                                modifier = Modifier.padding(vertical = MainTheme.dimens.spacing20),
                                text = stringResource(R.string.edit_security_area_name)
                            )
                            // The hint is enabled and filled in only while isNameError is true;
                            // otherwise it gets an empty string.
                            PelneTroInputHint(
                                enabled = isNameError,
                                hint = if (isNameError) stringResource(id = R.string.enter_security_area_name) else ""
                            ) {
                                // The field reports both the text and the error flag upward, so
                                // this screen owns that state and InputField keeps only focus.
                                InputField(
                                    text = editedName,
                                    isError = isNameError,
                                    onErrorChanged = { isNameError = it },
                                    onNameChanged = { editedName = it },
                                )
                            }
                        }
                    },
                    bottomBar = {
                        PelneTroButtonDock {
                            // Enabled only for a non-blank name that differs from initialName and
                            // has not been saved yet. For example, with the initial name "Garage",
                            // an edited "Garage" or "   " leaves Save disabled, while "Garage 2"
                            // enables it until a Success arrives.
                            PelneTroPrimaryButton(
                                text = stringResource(id = R.string.save_changes),
                                enabled = editedName.isNotBlank()
                                        && editedName != initialName
                                        && !saveSuccess,
                                onClick = {
                                    if (viewModel.containsSecurityAreaName(editedName)) {
                                        // A duplicate only opens the dialog; the saving flag and
                                        // the view model are left untouched.
                                        showDuplicateDialog = true
                                    } else {
                                        // Set before the request so the spinner stays up until the
                                        // view state effect clears it.
                                        saving = true
                                        // The new name is staged under the "name" key in the view
                                        // model's pending properties. This must happen before
                                        // updateAlarmHubSecurityArea is called on the next line.
                                        viewModel.updatedProperties.addProperty(
                                            "name",
                                            editedName
                                        )
                                        viewModel.updateAlarmHubSecurityArea()
                                    }
                                }
                            )
                        }
                    }
                )

                // Drawn after the Scaffold inside the Box, so it sits on top of the screen.
                // Navigation to the area settings happens only when this banner is dismissed, not
                // when the Success arrives.
                PelneTroPositiveBanner(
                    visible = saveSuccess,
                    message = stringResource(id = R.string.saved_message),
                    backgroundColor = Color(bannerColor),
                    onDismiss = {
                        saveSuccess = it
                        onSaveComplete()
                    }
                )
                // Dismissing only clears the flag. saveSuccess stays false, so Save remains
                // enabled for another try.
                PelneTroNegativeBanner(
                    visible = saveFailed,
                    message = stringResource(id = R.string.failed_to_save_try_again),
                    backgroundColor = Color(bannerColor),
                    onDismiss = { saveFailed = it }
                )
            }
        }
    }

    // Back is intercepted only while there are unsaved edits and no save has succeeded. In that
    // case it opens the confirm dialog instead of leaving.
    BackHandler(
        enabled = initialName != editedName && !saveSuccess,
        onBack = { showConfirmDialog = true }
    )
}

/**
 * Holds only focus state; the text and the error flag belong to the caller.
 */
@Composable
private fun InputField(
    text: String,
    isError: Boolean,
    modifier: Modifier = Modifier,
    onErrorChanged: (Boolean) -> Unit,
    onNameChanged: (String) -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    // Starts false, so the error effect runs once before the field has focus.
    var focused by remember { mutableStateOf(false) }
    // An empty name is flagged as an error once the field loses focus
    LaunchedEffect(focused) {
        // Keyed on focus alone, so typing never re-checks the text; clearing the text while
        // focused shows no error until focus leaves. On the first run focused is false, so an
        // empty starting name is flagged at once and then cleared when focus arrives.
        if (!focused && text.isEmpty()) {
            onErrorChanged(true)
        } else {
            onErrorChanged(false)
        }
    }
    LaunchedEffect(Unit) {
        // Focus is requested once, 200 ms after the field is first composed.
        delay(200L)
        focusRequester.requestFocus()
    }

    // Focus changes are mirrored into focused, which drives both the error effect and the icon's
    // behaviour. A MaxLengthFilter with a limit of 40 is attached to the input.
    PelneTroNameInputField(
        modifier = modifier
            .focusRequester(focusRequester)
            .onFocusChanged { focused = it.isFocused },
        value = text,
        onValueChange = onNameChanged,
        selection = CursorSelection.END,
        filters = mutableListOf(MaxLengthFilter(40)),
        onIconClick = {
            if (focused) {
                // While the field is focused, the trailing icon clears the text. When unfocused,
                // it only brings focus back and leaves the text alone.
                onNameChanged("")
            } else {
                focusRequester.requestFocus()
            }
        }
    )
}
