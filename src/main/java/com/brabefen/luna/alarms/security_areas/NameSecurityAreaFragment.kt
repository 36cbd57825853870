/*
 * Lets the user type a name for a new security area before picking its sensors. The fragment hosts
 * a Compose screen whose text starts from the name held in the activity-scoped
 * SecurityAreasViewModel. Confirming checks that name against existing ones, then either shows a
 * duplicate dialog or stores the name and moves to sensor selection. Leaving clears the stored
 * name, and pressing back after an edit first asks whether to discard it.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay

@AndroidEntryPoint
class NameSecurityAreaFragment : Hilt_NameSecurityAreaFragment() {
    /**
     * Scoped to the activity, so securityAreaName survives navigation between this activity's
     * fragments and is still set when the back stack returns here.
     */
    private val viewModel by activityViewModels<SecurityAreasViewModel>()

    /**
     * Passed to the screen as onBack, so it runs from the back handler when the text is unchanged
     * and is also handed to the discard dialog's confirm button.
     */
    private fun onNavigateBack() {
        // clear the pending name before leaving
        viewModel.securityAreaName = ""
        findNavController().popBackStack()
    }

    private fun navigateToSelectSensors() = findNavController()
        .navigate(NameSecurityAreaFragmentDirections.actionSelectSensors())


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The super result is discarded, and the view returned is a ComposeView built with the
        // activity as its context.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // Seeded from the view model, so after a confirmed name and a return from sensor
                // selection the field shows that name again. It is also the baseline the screen
                // compares edits against.
                var name by remember { mutableStateOf(viewModel.securityAreaName) }
                var containsAreaName by remember { mutableStateOf(false) }
                var duplicateName by remember { mutableStateOf("") }

                // Stays shown while containsAreaName is true, and only its OK button resets the
                // flag.
                if (containsAreaName) PelneTroAlertDialog(
                    title = stringResource(id = R.string.name_security_area),
                    text = stringResource(
                        id = R.string.universal_setting_device_name_duplicate_content,
                        duplicateName
                    ),
                    rightButtonText = stringResource(id = R.string.all_ok),
                    rightButtonAction = { containsAreaName = false }
                )

                NameSecurityAreaScreen(
                    name = name,
                    onBack = ::onNavigateBack,
                    onConfirm = { it ->
                        if (viewModel.containsSecurityAreaName(it)) {
                            // Kept in state so the dialog message formats the rejected input. For
                            // example, if containsSecurityAreaName("Garage") returns true,
                            // "Garage" appears in the text and no navigation happens.
                            duplicateName = it
                            containsAreaName = true
                        } else {
                            viewModel.securityAreaName = it
                            navigateToSelectSensors()
                        }
                    }
                )
            }
        }
    }
}

@Composable
fun NameSecurityAreaScreen(
    name: String,
    onBack: () -> Unit,
    onConfirm: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    val focusRequester = remember { FocusRequester() }
    // Only the first value of name is used, so later changes to the name parameter do not reset
    // the text being edited.
    val textState = remember { mutableStateOf(name) }
    val isErrorVisible = remember { mutableStateOf(false) }
    val isDialogVisible = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // Short delay before requesting focus on the input field
        delay(10)
        focusRequester.requestFocus()
    }

    MainTheme {
        // This full-screen click target has no indication, so tapping empty space clears focus
        // from the field without drawing a ripple.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    focusManager.clearFocus()
                }
        ) {
            // The top bar leaves directly only when the text is unchanged (any edit shows the
            // discard dialog); the field's error comes from it losing focus while empty.
            Scaffold(
                topBar = { NameSecurityAreaTopBarContent(name, onBack, textState, isErrorVisible).invoke() },
                bottomBar = { NameSecurityAreaButtonDockContent(onConfirm, textState).invoke() }
            ) { paddingValues ->
                NameSecurityAreaScreenContent(focusRequester, textState, isDialogVisible).ColumnContent(paddingValues)
            }
            // Placed after the Scaffold inside the Surface, so it is composed over the screen
            // whenever isErrorVisible is set, which the back handler below does after an edit.
            if (isErrorVisible.value) {
                AlertDialog(
                    onDismissRequest = ResetDialogAction(isErrorVisible),
                    confirmButton = {
                        TextButton(onClick = ResetDialogAndInvokeAction(onBack, isErrorVisible)) {
                            Text(stringResource(R.string.discard))
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = ResetDialogAction(isErrorVisible)) {
                            Text(stringResource(R.string.all_cancel))
                        }
                    },
                    title = { Text(stringResource(R.string.discard_changes_prompt)) },
                    text = { Text(stringResource(R.string.leave_and_discard_the_changes)) }
                )
            }
        }
    }

    // The lambda is remembered on name and onBack but reads textState.value when it is invoked, so
    // it always sees the latest text. With name "Garage" and the text edited to "Garage 2", back
    // shows the discard dialog. With the text restored to "Garage", back calls onBack directly.
    BackHandler(onBack = remember(name, onBack) {
        {
            if (name != textState.value) {
                isErrorVisible.value = true
            } else {
                onBack()
            }
        }
    })
}

@Preview
@Composable
fun NameSecurityAreaScreenPreview() {
    NameSecurityAreaScreen("Garage", {}, {})
}

@Composable
fun InputField(
    modifier: Modifier = Modifier,
    value: String,
    isError: Boolean,
    onEmptyStateChange: (Boolean) -> Unit,
    onValueChange: (String) -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()
    // Keyed only on focus, so the empty check runs when focus is gained or lost, using value at
    // that moment, and typing alone does not re-run it. Leaving an empty field reports true, and
    // focusing it again reports false.
    LaunchedEffect(isFocused.value) {
        onEmptyStateChange(!isFocused.value && value.isEmpty())
    }
    // Unfocused with text gives the pencil, focused with text gives the clear icon, and an empty
    // value gives no icon whatever the focus.
    val trailingIcon = when {
        !isFocused.value && value.isNotEmpty() -> Icons.PENCIL
        value.isNotEmpty() -> Icons.XMARK_CIRCLE_FILLED
        else -> null
    }
    PelneTroInputField(
        modifier = modifier,
        value = value,
        onValueChange = onValueChange,
        label = stringResource(R.string.name_security_area),
        trailingIcon = trailingIcon,
        isError = isError,
        filters = mutableListOf(MaxLengthFilter(40)),
        interactionSource = interactionSource,
        trailingAction = remember(trailingIcon, onValueChange) {
            {
                // Only the clear icon acts, emptying the value through onValueChange. Tapping the
                // pencil does nothing here.
                if (trailingIcon == Icons.XMARK_CIRCLE_FILLED) {
                    onValueChange("")
                }
            }
        }
    )
}
