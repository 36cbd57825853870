/*
 * Lets the user name a newly set-up alarm device before setup continues. The fragment fills the
 * field with a name built from the device kind and its serial. It also loads the names of the
 * hub's existing devices from the activity-scoped settings view model and passes both into a
 * Compose screen. The screen keeps the edited name, shows an error flag for an empty field, and
 * blocks any name that exactly matches an existing one. An accepted name is written into the
 * shared setup data before navigation moves on to the next setup step.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.Button
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.Icons

@AndroidEntryPoint
class NameDeviceFragment : Hilt_NameDeviceFragment() {
    private val setupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    private val settingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    private fun onDismissSetup() {
        val context = requireActivity()
        LunaIntents.clearStackAndStartKeychainActivity(context)
    }

    // Default name built from the device kind and characters 6..9 of its serial
    private val deviceDisplayName: String
        get() = setupDataViewModel.alarmSetupData.serial.subSequence(startIndex = 6, endIndex = 10).let { serialSuffix ->
            if (setupDataViewModel.alarmSetupData.deviceType == AAEDeviceType.BUTTON) {
                // A BUTTON device type assumes the setup data object is a Button; any other object
                // there would make this cast throw.
                val button = setupDataViewModel.alarmSetupData as Button

                // The suffix is four characters, so a serial of at least ten characters is
                // required. For example, "ABCDEF1234XY" with panic enabled yields "Panic Button
                // 1234".
                if (button.panicAlarmEnabled) {
                    "Panic Button $serialSuffix"
                } else {
                    "Doorbell $serialSuffix"
                }
            } else {
                "${setupDataViewModel.deviceResources.publicName} $serialSuffix"
            }
        }

    private fun onContinue(deviceName: String) {
        // The name is stored on the activity-scoped setup data so the following setup screen reads
        // it from the same view model instance.
        setupDataViewModel.alarmSetupData.name = deviceName

        val action = NameDeviceFragmentDirections.actionNameDeviceFragmentToSettingUpDeviceFragment()
        findNavController().navigate(action)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val context = requireActivity()
        return ComposeView(context).apply {
            setContent {
                // Collecting the state flow recomposes this content each time the device list
                // loading state changes.
                val allAlarmDevices by settingsViewModel.allAlarmDevicesProcessingState.collectAsState()
                var names: List<String>
                val focusManager = LocalFocusManager.current

                // Keyed on Unit, so the fetch runs once when the content enters composition, not
                // on every recomposition.
                LaunchedEffect(Unit) {
                    settingsViewModel.getAllAlarmDevices(setupDataViewModel.currentHub.alarmId)
                }

                // Anything other than success, such as loading or failure, gives an empty list, so
                // the duplicate check then accepts every name.
                names = when(val result = allAlarmDevices as ViewModelResult<List<AlarmDevice>>) {
                    is ViewModelResult.Success -> {
                        // Null and blank names are dropped; for example, names "Kitchen", null and
                        // "  " give ["Kitchen"]. orEmpty only satisfies the nullable type.
                        result.value.filter { !it.name.isNullOrBlank() }.map { it.name.orEmpty() }
                    }
                    else -> emptyList()
                }

                MainTheme {
                    // Remembered so the same source survives recomposition; indication is null, so
                    // taps on the background show no ripple.
                    val interactionSource = remember { MutableInteractionSource() }
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            // Tapping outside the input clears its focus
                            .clickable(interactionSource = interactionSource, indication = null) {
                                focusManager.clearFocus()
                            }
                    ) {
                        // The screen remembers initialName on its first composition, so later
                        // changes to the computed default do not overwrite what the user typed.
                        NameDeviceScreen(
                            initialName = deviceDisplayName,
                            existingNames = names,
                            onBack = ::onDismissSetup,
                            onNameConfirmed = ::onContinue
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun InputField(
    modifier: Modifier = Modifier,
    value: String,
    onEmptyChanged: (Boolean) -> Unit,
    isError: Boolean,
    onValueChange: (String) -> Unit
) {
    // The same source is handed to the input field, so its focus changes drive isFocused below.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // An empty field is only reported once it has lost focus
    LaunchedEffect(isFocused) {
        // Keyed only on focus, so typing into a focused field never reruns this. Gaining focus
        // always clears the flag through the else branch.
        if (!isFocused && value.isEmpty()) {
            onEmptyChanged(true)
        } else {
            onEmptyChanged(false)
        }
    }
    // Input is capped at 40 characters, and the clear icon appears only while there is text.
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

/**
 * Holds all editing state for the screen. The confirm button checks for an empty name first, then
 * for an exact, case-sensitive match in existingNames, and only then hands the name to
 * onNameConfirmed. focusRequested doubles as the field's error flag. It is set by the button for
 * an empty name, or by the field when it is left empty without focus.
 */
@Composable
fun NameDeviceScreen(initialName: String, existingNames: List<String>, onBack: () -> Unit, onNameConfirmed: (deviceName: String) -> Unit) {
    var showQuitDialog by remember { mutableStateOf(false) }
    var showDuplicateDialog by remember { mutableStateOf(false) }
    // Remembered without a key, so initialName seeds the field once and edits persist across
    // recompositions.
    var deviceName by remember { mutableStateOf(initialName) }
    var focusRequested by remember { mutableStateOf(false) }

    // The quit dialog is drawn on top of whichever content follows; confirming it calls onBack.
    if (showQuitDialog)
        QuitDeviceSetUpConfirmationDialog(onCancel = { showQuitDialog = false }, onDismissSetup = onBack)

    // While the duplicate dialog shows, the scaffold and field leave composition. deviceName
    // survives because it lives here, and the field's focus effect runs again when it returns.
    if (showDuplicateDialog) {
        PelneTroAlertDialog(
            title = stringResource(id = R.string.universal_setting_device_name_duplicate_title),
            text = stringResource(id = R.string.universal_setting_device_name_duplicate_content, deviceName),
            rightButtonText = stringResource(id = R.string.all_ok),
            rightButtonAction = {
                showDuplicateDialog = false
            }
        )
    } else {
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    title = stringResource(id = R.string.name_device_title),
                    navIcon = com.pelnetro.design.theme.Icons.XMARK.resId,
                    onNavClick = {
                        showQuitDialog = true
                    },
                )
            }
        ) {
            ConstraintLayout(modifier = Modifier.padding(it).fillMaxSize()) {
                // The field is pinned to the top and the button to the bottom of the padded area.
                val (inputField, confirmButton) = createRefs()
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
                        if (deviceName.isEmpty()) {
                            focusRequested = true
                        } else if (existingNames.contains(deviceName)) {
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
    // "New Device" is not among the existing names, so pressing OK in the preview goes straight to
    // the empty onNameConfirmed callback.
    NameDeviceScreen(
        initialName = "New Device",
        existingNames = listOf("Old Device", "Device"),
        onBack = {},
        onNameConfirmed = {},
    )
}
