/*
 * Shows a screen for creating or changing a personal code for an alarm. The fragment asks the
 * activity-scoped view model for the user's credentials and, on a credentials error, for a random
 * credential. It then shows DigitalPersonalCodeScreen, prefilled with the random code or left
 * empty if the request fails. InputField reports validity and focus upward, so the screen can
 * colour its helper text and enable saving. When the user saves, the shared update state is reset
 * and the code, alarm id and credential id are passed to the next destination.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Hosts the composable screen and owns navigation. The UI comes from a ComposeView, so no layout
 * is inflated.
 */
@AndroidEntryPoint
class DigitalPersonalCodeFragment : Hilt_DigitalPersonalCodeFragment() {

    /**
     * Activity-scoped, so its deletion and finish flags are shared with the other fragments of the
     * same activity.
     */
    private val alarmDeviceSetupViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()
    /**
     * Also activity-scoped, so its updateCredentials state outlives this fragment and is still
     * there if the user returns to it.
     */
    private val digitalPersonalCodeViewModel: DigitalPersonalCodeViewModel by activityViewModels()
    /**
     * Supplies alarmId and userId for the requests, and two flags that decide which nav icon
     * shows, whether the banner shows and how back navigation behaves.
     */
    private val args: DigitalPersonalCodeFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The result of the super call is ignored; the ComposeView built below is what gets
        // returned.
        super.onCreateView(inflater, container, savedInstanceState)
        // Read once, when the view is created, and passed on as the banner's background, so the
        // banner matches the current status bar colour.
        val statusBarColor = requireActivity().window.statusBarColor
        return ComposeView(requireContext()).apply {
            setContent {
                val alarmId = args.alarmId
                val userId = args.userId
                // Keyed on Unit, so the credentials request runs once when this content enters
                // composition, not on every recomposition.
                LaunchedEffect(key1 = Unit) {
                    digitalPersonalCodeViewModel.getRandomAndUserCredentials(alarmId, userId)
                }
                // The flag may be null, so it is compared with true. The spinner is drawn in
                // addition to whatever the branches below render.
                val deletingAlarmDevice by alarmDeviceSetupViewModel.deletingAlarmDevice.collectAsState()
                if (deletingAlarmDevice == true) {
                    ProgressSpinnerModalDefaultText()
                }
                // Held with remember only, so the dialog closes if the composition is rebuilt.
                // Cancelling just hides it; confirming also dismisses the whole setup.
                val showQuitDialog = remember { mutableStateOf(false) }
                if (showQuitDialog.value) {
                    QuitDeviceSetUpConfirmationDialog(
                        onCancel = { showQuitDialog.value = false },
                        onDismissSetup = {
                            showQuitDialog.value = false
                            alarmDeviceSetupViewModel.dismissSetup()
                        }
                    )
                }
                // The flow starts as false. Once it emits true, the effect clears the back stack
                // and opens the keychain activity a single time.
                if (alarmDeviceSetupViewModel.finishActivity.collectAsState(false).value == true) {
                    LaunchedEffect(Unit) {
                        LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
                    }
                }
                // Kept across recompositions so that the id recorded from a
                // CredentialsResponseState is still there when a later
                // RandomCredentialResponseState renders the screen. It stays empty until such a
                // response arrives.
                val credentialId = remember { mutableStateOf("") }
                when (val response =
                    digitalPersonalCodeViewModel.updateCredentials.collectAsState().value) {
                    is ViewModelResult.Processing -> ProgressSpinnerModalDefaultText()
                    is ViewModelResult.Success -> {
                        // Each kind of success leads to a different action: record the id, draw
                        // the screen, or request a random code. Any other state draws nothing.
                        when (val code = response.value) {
                            is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.CredentialsResponseState -> {
                                // Nothing is drawn for this state; only the credential id is
                                // stored for later use by the screen.
                                credentialId.value = code.userCredentialsResponse.credentialId
                            }
                            is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.RandomCredentialResponseState -> {
                                // The random credential becomes the prefilled code, so the screen
                                // shows the generated-code instructions.
                                DigitalPersonalCodeScreen(
                                    code.randomCredentials.value,
                                    credentialId.value,
                                    showSuccessBanner = args.showDeactivatedBanner,
                                    showBackArrow = args.isFromCredentials,
                                    bannerColor = statusBarColor,
                                    toggleShowDialog = { showQuitDialog.value = it },
                                    onNavigateBack = ::onNavigateBack,
                                    onSaveCode = ::onSaveCodeClicked
                                )
                            }
                            is DigitalPersonalCodeViewModel.DigitalCodeViewModelState.CredentialsError -> {
                                // A credentials error starts a single request for a random
                                // credential. Its result comes back through updateCredentials and
                                // is handled by the branch above.
                                LaunchedEffect(Unit) {
                                    fetchRandomCredential(alarmId, userId)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    is ViewModelResult.Failure -> {
                        // On failure the screen gets an empty code. Because the code is blank, it
                        // shows the will-create instructions and a disabled save button until the
                        // user types a valid code.
                        DigitalPersonalCodeScreen(
                            "",
                            credentialId.value,
                            showSuccessBanner = args.showDeactivatedBanner,
                            showBackArrow = args.isFromCredentials,
                            bannerColor = statusBarColor,
                            toggleShowDialog = { showQuitDialog.value = it },
                            onNavigateBack = ::onNavigateBack,
                            onSaveCode = ::onSaveCodeClicked
                        )
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Only forwards to the view model. The result arrives later through updateCredentials, not as
     * a return value.
     */
    private fun fetchRandomCredential(
        alarmId: String,
        userId: String
    ) {
        digitalPersonalCodeViewModel.getRandomCredentialByAlarmId(alarmId, userId)
    }

    private fun onNavigateBack() {
        // Only when both flags are false does back pop to the previous destination in this graph;
        // if either is set, the whole activity finishes.
        if (!args.showDeactivatedBanner && !args.isFromCredentials) {
            findNavController().popBackStack()
        } else {
            requireActivity().finish()
        }
    }

    private fun onSaveCodeClicked(code: String, userAlarmCredentialsId: String) {
        // The view model outlives this fragment, so its update state is cleared before navigating
        // away.
        digitalPersonalCodeViewModel.resetUpdateCredentialsState()
        findNavController().navigate(
            DigitalPersonalCodeFragmentDirections.actionCreateACodeFragmentToSavingKeyPadCodeFragment(
                code,
                args.alarmId,
                userAlarmCredentialsId,
                args.isFromCredentials
            )
        )
    }
}

/**
 * Stateless about the network: it receives the starting code and credential id, keeps the typed
 * code, error and focus state locally, and reports actions through the callbacks.
 */
@Composable
fun DigitalPersonalCodeScreen(
    personalCode: String,
    userAlarmCredentialsId: String,
    showSuccessBanner: Boolean,
    showBackArrow: Boolean,
    bannerColor: Int,
    toggleShowDialog: (Boolean) -> Unit,
    onNavigateBack: () -> Unit,
    onSaveCode: (String, String) -> Unit
){
    // Seeded only on the first composition, so later changes to showSuccessBanner are ignored.
    // After that only the banner's onDismiss changes it.
    var showSuccess by remember {
        mutableStateOf(showSuccessBanner)
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The Box stacks the banner after the Scaffold, so the banner is drawn over the top
            // bar and content.
            Box(contentAlignment = Alignment.TopStart) {
                // Exactly one top-bar icon appears. The back arrow calls onNavigateBack when
                // showBackArrow is true; otherwise the X mark opens the quit dialog.
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(id = R.string.create_code_title),
                            navIcon = if (showBackArrow) Icons.ARROW_LEFT.resId else null,
                            onNavClick = onNavigateBack,
                            actionIcon = if (!showBackArrow) Icons.XMARK.resId else null,
                            onActionClick = {
                                toggleShowDialog(true)
                            }
                        )
                    },
                    content = { padding ->
                        ConstraintLayout(
                            modifier = Modifier
                                .padding(padding)
                                .fillMaxSize()
                        ) {
                            val (topText, instructionsText, codeInputField, buttonsDock, errorText) = createRefs()
                            val dimensions = MainTheme.dimens
                            // Seeded from personalCode and not keyed on it, so a later different
                            // personalCode passed to this same call does not replace what was
                            // typed.
                            var codeText by remember {
                                mutableStateOf(personalCode)
                            }

                            // Set by InputField's callback on each of its compositions. It drives
                            // the helper text colour.
                            var isCodeError by remember {
                                mutableStateOf(false)
                            }

                            // Also set through InputField's callback, so the helper text only
                            // shows while the field has focus.
                            var isInputFieldFocused by remember {
                                mutableStateOf(false)
                            }

                            // A blank code means nothing was generated. For example, the failure
                            // path passes "", which selects the will-create wording.
                            val instructions = if (personalCode.isBlank()) {
                                stringResource(id = R.string.will_create_code_instructions)
                            } else {
                                stringResource(id = R.string.generated_code_instructions)
                            }
                            PelneTroParagraphMediumText(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = dimensions.spacing40)
                                    .padding(bottom = dimensions.spacing32)
                                    .padding(horizontal = dimensions.spacing16)
                                    .constrainAs(instructionsText) {
                                        top.linkTo(topText.bottom)
                                    }, text = instructions
                            )

                            InputField(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = dimensions.spacing16)
                                    .padding(horizontal = dimensions.spacing16)
                                    .constrainAs(codeInputField) {
                                        top.linkTo(instructionsText.bottom)
                                    },
                                value = codeText,
                                onIsErrorChange = { isInputError, isFocused ->
                                    isCodeError = isInputError
                                    isInputFieldFocused = isFocused
                                }, onValueChange = {
                                    codeText = it
                                }
                            )

                            // For example, with "12" typed and the field focused, the hint text
                            // appears in the negative colour if the code is invalid, and in the
                            // primary colour once it is valid.
                            if (codeText.length > 0 && isInputFieldFocused) {
                                PelneTroParagraphSmallText(
                                    modifier = Modifier
                                        .constrainAs(errorText) {
                                            start.linkTo(parent.start)
                                            top.linkTo(codeInputField.bottom, dimensions.spacing16)
                                        }
                                        .padding(horizontal = dimensions.spacing16),
                                    text = stringResource(R.string.enter_digital_code),
                                    color = if (isCodeError) MainTheme.colors.contentNegative
                                        else MainTheme.colors.contentPrimary
                                )
                            }

                            PelneTroButtonDock(
                                modifier = Modifier
                                    .constrainAs(buttonsDock) {
                                        // Pinned to the bottom of the parent, independent of the
                                        // field above it.
                                        bottom.linkTo(parent.bottom, margin = dimensions.spacing16)
                                    }
                            ) {
                                // Enabled only when isValidPersonalCode accepts the current text.
                                // The credential id it passes may be empty if no credentials
                                // response arrived.
                                PelneTroPrimaryButton(
                                    text = stringResource(id = R.string.save_code),
                                    enabled = DigitalPersonalCodeViewModel.isValidPersonalCode(codeText),
                                    onClick = {
                                        onSaveCode(
                                            codeText,
                                            userAlarmCredentialsId
                                        )
                                    }
                                )
                            }
                        }
                    }
                )
                // Its dismiss callback writes the new visibility back into showSuccess, so a
                // dismissed banner stays hidden across recompositions.
                PelneTroPositiveBanner(
                    visible = showSuccess,
                    message = stringResource(id = R.string.deactivating_alarm_code_success_banner),
                    backgroundColor = Color(bannerColor),
                    onDismiss = {
                        showSuccess = it
                    }
                )
            }
        }
    }
    // System back follows the top bar: with the back arrow it navigates back, otherwise it opens
    // the quit dialog instead of leaving.
    BackHandler {
        if (showBackArrow) onNavigateBack() else toggleShowDialog(true)
    }
}

/**
 * Wraps the design-system field with a six-character limit, a number keyboard and a trailing icon
 * that changes with focus. It reports (isError, isFocused) to its caller.
 */
@Composable
fun InputField(
    modifier: Modifier = Modifier,
    value: String,
    onIsErrorChange: (Boolean, Boolean) -> Unit,
    onValueChange: (String) -> Unit
) {
    // The same source is given to the field, so its focus state can be observed here through
    // collectIsFocusedAsState.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val focusRequester = remember { FocusRequester() }

    // Validity comes from the same view model rule that enables the save button, so the error
    // state and the button agree.
    val isValid = DigitalPersonalCodeViewModel.isValidPersonalCode(value)
    // Called during every composition, not only when something changes. It pushes the current
    // error and focus into the caller's state.
    onIsErrorChange(!isValid, isFocused)
    // The trailing icon has two modes. When focused and not empty, it shows a clear mark and a
    // click sets the value to "". Otherwise it shows a pencil and a click requests focus. For
    // example, "123" in an unfocused field shows the pencil, and tapping it focuses the field
    // without clearing it.
    PelneTroInputField(
        modifier = modifier
            .focusRequester(focusRequester),
        value = value,
        onValueChange = onValueChange,
        hint = stringResource(id = R.string.enter_digital_code),
        trailingIcon = if (isFocused && value.isNotEmpty()) Icons.XMARK_CIRCLE_FILLED
        else Icons.PENCIL,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        filters = mutableListOf(MaxLengthFilter(6)),
        isError = !isValid,
        interactionSource = interactionSource,
        onTrailingIconClick = {
            if (value.isNotEmpty() && isFocused)
                onValueChange("")
            else
                focusRequester.requestFocus()
        }
    )
}
