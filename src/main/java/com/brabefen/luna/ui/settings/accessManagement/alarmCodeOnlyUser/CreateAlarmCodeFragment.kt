/*
 * Shows a screen for choosing a PIN code for an alarm hub user, then stores that code in the
 * shared entry-code view model and moves on. The fragment reads the user and the hub from
 * ManageEntryCodeViewModel, collects state from both activity-scoped view models, and passes plain
 * values and callbacks into CreateAlarmCodeScreen. When no usable code exists yet, it asks
 * AlarmCodeAccessViewModel for a random credential. The screen displays state.code and hands edit
 * callbacks to the field's change listener. On continue, the fragment stores the hub and code as a
 * pair before navigating to the access management screen.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class CreateAlarmCodeFragment: Hilt_CreateAlarmCodeFragment() {
    /**
     * Both view models are scoped to the activity, so their state is shared with other fragments
     * hosted by the same activity.
     */
    private val entryCodeViewModel: ManageEntryCodeViewModel by activityViewModels()
    private val alarmCodeAccessViewModel: AlarmCodeAccessViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // This value is read once when the view is created, not collected, so a later change to
        // the user does not update the name shown.
        val userInformation = entryCodeViewModel.user.value
        // The cast requires currentDevice to be an AlarmHub; any other device throws
        // ClassCastException before any UI is built.
        val alarmHub = entryCodeViewModel.currentDevice as AlarmHub
        return ComposeView(requireActivity()).apply { setContent {
                val stateValue = alarmCodeAccessViewModel.state.collectAsState().value
                val alarmCodeValue = entryCodeViewModel.alarmCode.collectAsState().value
                // second is the code half of the stored pair; it is null when no pair has been
                // stored yet.
                val code = alarmCodeValue?.second
                // No code chosen yet (or a blank one): request a random credential for the hub
                if (alarmCodeValue == null || code?.isBlank() == true) {
                    // Keyed on Unit, the request starts once when this branch enters composition
                    // and is not repeated on recomposition. It would run again only if the branch
                    // left and re-entered composition, for example if a code later became blank
                    // again.
                    LaunchedEffect(key1 = Unit) {
                        alarmCodeAccessViewModel.getRandomCredential(alarmHub.alarmId)
                    }
                }
                // Navigation and the view models stay in the fragment, and the screen receives
                // only values and lambdas. This is what lets the preview below call it with no-op
                // callbacks.
                CreateAlarmCodeScreen(
                    state = stateValue,
                    inviteeName = userInformation?.fullName() ?: "",
                    onNavigateBack = { findNavController().popBackStack() },
                    onContinue = { pinCode ->
                        entryCodeViewModel.setAlarmCode(Pair.create(alarmHub, pinCode))
                        findNavController().navigate(
                            CreateAlarmCodeFragmentDirections.actionCreateAlarmCodeFragmentToAlarmOnlyUserAccessManagementFragment()
                        )
                    },
                    validatePinCodeFormat = { alarmCodeAccessViewModel.validatePinCodeFormat(it) },
                    setPinCode = { alarmCodeAccessViewModel.setCode(it) }
                )
            }
        }
    }
}


@Composable
fun CreateAlarmCodeScreen(
    state: AlarmCodeAccessViewModel.AlarmCredentialsViewState,
    inviteeName: String,
    onNavigateBack: () -> Unit,
    onContinue: (String) -> Unit,
    validatePinCodeFormat: (String) -> Unit,
    setPinCode: (String) -> Unit
) {
    // System back is routed to the same callback as the toolbar arrow, so both pop the back stack.
    BackHandler { onNavigateBack() }
    MainTheme {
        // The spinner is emitted alongside the Scaffold, not instead of it, so the form stays
        // composed while loading.
        if (state.isLoading) {
            ProgressSpinnerModalDefaultText()
        }
        Scaffold(
            topBar = { CreateAlarmCodeTopBar(onNavigateBack) },
            content = { paddingValues ->
                ScaffoldContent(
                    paddingValues = paddingValues,
                    inviteeName = inviteeName,
                    state = state,
                    onContinue = onContinue,
                    setPinCode = setPinCode,
                    validatePinCodeFormat = validatePinCodeFormat
                )
            }
        )
    }
}

@Composable
private fun CreateAlarmCodeTopBar(onNavigateBack: () -> Unit) {
    TopAppBar(
        title = {},
        navigationIcon = {
            IconButton(onClick = onNavigateBack) {
                Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
            }
        }
    )
}

// Title at the top, code field below it and the continue button pinned to the bottom.
@Composable
private fun ScaffoldContent(
    paddingValues: PaddingValues,
    inviteeName: String,
    state: AlarmCodeAccessViewModel.AlarmCredentialsViewState,
    onContinue: (String) -> Unit,
    setPinCode: (String) -> Unit,
    validatePinCodeFormat: (String) -> Unit
) {
    // One margin serves both gaps: the title from the parent top, and the field below the title.
    val topMargin = 24.dp
    // Scaffold padding is applied before the 16 dp side padding, so content first clears the top
    // bar and is then inset horizontally.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 16.dp)
    ) {
        val (topTitle, codeField, continueButton) = createRefs()
        Text(
            text = inviteeName,
            modifier = Modifier.constrainAs(topTitle, ConstrainTopToParent(topMargin))
        )
        // The field is controlled: it shows only state.code, so typed text appears only once the
        // change has reached the view model state.
        OutlinedTextField(
            value = state.code,
            onValueChange = CodeChangeListener(validatePinCodeFormat, setPinCode),
            modifier = Modifier
                .constrainAs(codeField, ConstrainTopBelowReference(topTitle, topMargin))
                .fillMaxWidth(),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = OnKeyboardDoneAction(state, onContinue))
        )
        Box(
            modifier = Modifier
                .constrainAs(continueButton, ConstrainBottomToParent)
                .fillMaxWidth()
        ) {
            // The button receives the same state and onContinue as the keyboard Done action.
            ContinueButton(state, onContinue)
        }
    }
}

@Preview
@Composable
fun CreateAlarmCodeScreenPreview() {
    // A default view state, an empty invitee name and no-op callbacks keep the preview free of
    // view models and navigation.
    CreateAlarmCodeScreen(
        AlarmCodeAccessViewModel.AlarmCredentialsViewState(),
        "",
        {},
        {},
        {},
        {}
    )
}
