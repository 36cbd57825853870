package com.brabefen.luna.alarms.devices

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.Icons

@Composable
fun InputField(
    modifier: Modifier = Modifier,
    value: String,
    onEmptyChanged: (Boolean) -> Unit,
    isError: Boolean,
    onValueChange: (String) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // An empty field is only reported once it has lost focus
    LaunchedEffect(isFocused) {
        // The effect is keyed on focus alone, so typing while focused never re-runs it. Gaining
        // focus always clears the empty flag, and losing it reads the value at that moment.
        if (!isFocused && value.isEmpty()) {
            onEmptyChanged(true)
        } else {
            onEmptyChanged(false)
        }
    }
    // Clearing via the trailing icon while unfocused leaves focus unchanged, so the effect will
    // not re-run; the click handler reports empty itself. Input is capped at 40 characters.
    PelneTroInputField(
        modifier = modifier,
        value = value,
        onValueChange = onValueChange,
        hint = stringResource(id = R.string.name_your_device),
        trailingIcon = if (value.isNotEmpty()) Icons.XMARK_CIRCLE_FILLED else null,
        isError = isError,
        filters = mutableListOf(
            MaxLengthFilter(40)
        ),
        interactionSource = interactionSource,
        onTrailingIconClick = {
            onValueChange("")
            if (!isFocused)
                onEmptyChanged(true)
        }
    )
}

@Composable
fun NameDeviceScreen(initialName: String, existingNames: List<String>, onBack: () -> Unit, onNameConfirmed: (deviceName: String) -> Unit) {
    var showQuitDialog by remember { mutableStateOf(false) }
    var showDuplicateDialog by remember { mutableStateOf(false) }
    // The initial name is read only once; later changes to initialName are ignored while this
    // state is remembered.
    var deviceName by remember { mutableStateOf(initialName) }
    var focusRequested by remember { mutableStateOf(false) }

    if (showQuitDialog)
        QuitDeviceSetUpConfirmationDialog(onDismiss = { showQuitDialog = false }, onConfirm = onBack)

    // The duplicate dialog replaces the Scaffold instead of overlaying it. The remembered
    // deviceName survives, so the field keeps the rejected name when the dialog closes.
    if (showDuplicateDialog) {
        PelneTroAlertDialog(
            title = stringResource(id = R.string.universal_setting_device_name_duplicate_title),
            message = stringResource(id = R.string.universal_setting_device_name_duplicate_content, deviceName),
            positiveButtonText = stringResource(id = R.string.all_ok),
            onPositiveButtonClick = {
                showDuplicateDialog = false
            }
        )
    } else {
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    titleText = stringResource(id = R.string.name_device_title),
                    navigationIcon = com.pelnetro.design.theme.Icons.XMARK.resId,
                    navigationAction = {
                        showQuitDialog = true
                    },
                )
            }
        ) {
            ConstraintLayout(modifier = Modifier.padding(it).fillMaxSize()) {
                val (inputField, confirmButton) = createRefs()
                // The error state is the empty-after-blur flag, so an empty field is marked as an
                // error only while unfocused.
                InputField(
                    modifier = Modifier.constrainAs(inputField) {
                        top.linkTo(parent.top)
                    },
                    value = deviceName,
                    onEmptyChanged = { isEmpty -> focusRequested = isEmpty },
                    isError = focusRequested,
                    onValueChange = { name -> deviceName = name }
                )
                Button(
                    modifier = Modifier.constrainAs(confirmButton) {
                        bottom.linkTo(parent.bottom)
                    },
                    onClick = {
                        if (existingNames.contains(deviceName)) {
                            // contains is an exact, case-sensitive match, so "device" is not
                            // treated as a duplicate of "Device".
                            showDuplicateDialog = true
                        } else {
                            onNameConfirmed(deviceName)
                        }
                    }
                ) {
                    Text(text = stringResource(id = R.string.all_ok))
                }
            }
        }
    }
}

@Composable
@Preview
fun NameDeviceScreenPreview() {
    NameDeviceScreen(
        initialName = "New Device",
        existingNames = listOf("Old Device", "Device"),
        onBack = {},
        onNameConfirmed = {},
    )
}
