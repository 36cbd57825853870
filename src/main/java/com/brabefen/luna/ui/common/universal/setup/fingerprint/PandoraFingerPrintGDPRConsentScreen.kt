/*
 * Shows a consent step before fingerprint registration, with owner or guest wording and a tappable
 * privacy policy link. Tapping agree turns on a loading spinner and asks the view model to prepare
 * registration. The view model's state is collected, and each new value is sent to one of two
 * private handlers: successes go to handleViewState, failures go to handleRegisterFailure. The
 * handlers live outside the composable, so they change the remembered loading and dialog flags
 * through setter lambdas. From those outcomes the screen continues, reports an entry error, or
 * shows a maximum-fingerprints dialog whose OK button cancels.
 */
package com.brabefen.luna.ui.common.universal.setup.fingerprint

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.FingerprintErrors
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.RegisterFingerPrintErrorType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme

import org.slf4j.LoggerFactory

/**
 * File-level logger that both the composable and the two handlers write to.
 */
private val logger = LoggerFactory.getLogger("PandoraFingerprintGDPRConsentScreen")

@Composable
internal fun PandoraFingerprintGDPRConsentScreen(
    viewModel: RegisterPandoraFingerprintViewModel,
    onRegisterEntryError: (RegisterFingerPrintErrorType) -> Unit,
    onContinue: () -> Unit,
    onCancel: () -> Unit
) {
    val viewState by viewModel.viewState.collectAsState()
    // Turned on by the agree click. The handlers turn it off again, except
    // SetupTryOnPandoraConnectionError, which keeps it on.
    var isLoading by remember { mutableStateOf(false) }
    // Set only when the failure cause is MaximumFingerprintsReachedError, and cleared by the
    // dialog's OK action.
    var showedMaxFingerprintsReachedDialog by remember { mutableStateOf(false) }

    // The block passed here is empty.
    BackHandler { /*no-op*/ }

    // Keyed on viewState, so the effect runs again only when the collected value changes. A value
    // equal to the previous one is not handled a second time.
    LaunchedEffect(key1 = viewState) {

        when (val result = viewState) {
            is ViewModelResult.Success -> {
                // Passes the setter as a lambda so the non-composable handler can write the
                // remembered isLoading state.
                handleViewState(onContinue, viewModel, { isLoading = it }, result.value)
            }
            is ViewModelResult.Processing -> {
                logger.debug("not need to handler this view state")
            }
            is ViewModelResult.Failure -> {
                handleRegisterFailure(onRegisterEntryError, { isLoading = it },
                    { showedMaxFingerprintsReachedDialog = it }, result)
            }
        }
    }

    // convert String with links to AnnotatedString
    val context = LocalContext.current

    // The isCurrentUser result picks the owner or the guest consent wording.
    val descriptionOwnerText = if( viewModel.isCurrentUser() ) {
        stringResource(id = R.string.gdpr_consent_description_owner)
    } else{
        stringResource(id = R.string.gdpr_consent_guest)
    }

    // Adds the owner or guest text and a space, then opens the link annotation before the
    // underlined label. Because the annotation is never popped, it runs to the end of the text.
    // For example, with "Read" and the label "Privacy", the annotation covers offsets 5 to 11.
    val descriptionText = buildAnnotatedString {
        append(descriptionOwnerText + " ")
        pushStringAnnotation(tag = "privacy_policy_tag", annotation = viewModel.getPrivacyPolicyLink())
        withStyle(
            style = SpanStyle(
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(stringResource(id = R.string.gdpr_consent_privacy_policy))
        }
    }
    // end convert String with links to AnnotatedString

    val title = stringResource(id = R.string.gdpr_consent_title)
    val actionButtonText = stringResource(id = R.string.gdpr_consent_btn_agree)
    val secondaryButtonText = stringResource(id = R.string.gdpr_consent_btn_disagree)
    // The spinner turns on before the request is made and stays on until a handled state turns it
    // off.
    val onActionButtonClick =  {
        isLoading = true
        viewModel.doPrepareRegisterFinger()
    }
    // On a tap, the text looks up annotations at exactly the tapped offset. With the example
    // above, a tap at offset 2 finds nothing, while a tap at offset 6 opens the link with
    // ACTION_VIEW. Disagree calls onCancel directly.
    DynamicButtonDynamicBodyScreen(
        title = title,
        primaryButtonText = actionButtonText,
        secondaryButtonText = secondaryButtonText,
        bodyContent = {
            ClickableText(
                text = descriptionText,
                modifier = Modifier
                    .padding(
                        horizontal = MainTheme.dimens.spacing16,
                        vertical = MainTheme.dimens.spacing24
                    ),
                style = MainTheme.typography.paragraphMedium,
                onClick = { offset ->
                    descriptionText.getStringAnnotations(tag = "privacy_policy_tag", start = offset, end = offset)
                        .firstOrNull()?.let { annotatedString ->
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(annotatedString.item)))
                        }
                }
            )

        },
        primaryClick = onActionButtonClick,
        secondaryClick = onCancel
    )

    // Drawn after the screen, so the spinner appears over it while isLoading is true.
    if (isLoading) {
        PelneTroProgressSpinnerModal(text = stringResource(id = R.string.pandora_connecting_to_device))
    }

    if (showedMaxFingerprintsReachedDialog) {
        val title = stringResource(R.string.pandora_register_maximum_fingerprints_reached_title)
        val message = stringResource(R.string.pandora_register_maximum_fingerprints_reached_content)
        val okText = stringResource(R.string.all_ok)
        // Keyed on onCancel, so the lambda is built again only when a different callback is
        // passed. It closes the dialog before cancelling.
        val onCancelRegisterTemporarilyClicked = remember(onCancel) {
            {
                showedMaxFingerprintsReachedDialog = false
                onCancel()
            }
        }
        PelneTroAlertDialog(
            title = title,
            text = message,
            rightButtonText = okText,
            rightButtonAction = onCancelRegisterTemporarilyClicked
        )
    }
}

/**
 * Maps each success state to a spinner setting and possibly an action. CanRegisterFingerprint
 * continues, TryAgainOnResourceFailure reloads the device resource, and any unlisted state is only
 * logged.
 */
private fun handleViewState(
    onContinue: () -> Unit,
    viewModel: RegisterPandoraFingerprintViewModel,
    setIsLoading: (Boolean) -> Unit,
    success: RegisterPandoraFingerprintViewModel.ViewState) {
    when (success) {
        is RegisterPandoraFingerprintViewModel.ViewState.CanRegisterFingerprint -> {
            setIsLoading(false)
            onContinue.invoke()
        }
        is RegisterPandoraFingerprintViewModel.ViewState.TryAgainOnResourceFailure -> {
            setIsLoading(false)
            viewModel.loadDeviceResource()
        }
        is RegisterPandoraFingerprintViewModel.ViewState.SetupTryOnPandoraConnectionError -> {
            // This is the only success branch that turns loading on rather than off.
            setIsLoading(true)
        }
        is RegisterPandoraFingerprintViewModel.ViewState.TryAgainOnPandoraConnectionError -> {
            setIsLoading(false)
        }
        // Matched by equality, not by a type check like the branches above.
        RegisterPandoraFingerprintViewModel.ViewState.QuitRegistrationCompleted -> {
            setIsLoading(false)
        }
        else -> {
            logger.warn("unexpected success state is {} ", success)
        }
    }
}

/**
 * Clears loading for every failure, then turns the cause into a single entry error type.
 * Maximum-reached shows the dialog instead, and unmatched causes are only logged.
 */
private fun handleRegisterFailure(
    onRegisterEntryError: (RegisterFingerPrintErrorType) -> Unit,
    setIsLoading: (Boolean) -> Unit,
    setShowedMaxFingerprintsReachedDialog: (Boolean) -> Unit,
    failure: ViewModelResult.Failure) {
    setIsLoading(false)
    // Branches are checked in order, so ResourceNetworkFailure takes priority over NetworkFailure
    // if a cause matches both.
    when( val cause = failure.cause) {
        is FingerprintErrors.FingerprintRegistrationErrors.ResourceNetworkFailure -> {
            onRegisterEntryError.invoke(RegisterFingerPrintErrorType.EntryResourceNetworkFailure)
        }
        is FingerprintErrors.NetworkFailure -> {
            onRegisterEntryError.invoke(RegisterFingerPrintErrorType.EntryPinsNetworkFailure)
        }
        is FingerprintErrors.PandoraConnectionError -> {
            onRegisterEntryError.invoke(RegisterFingerPrintErrorType.EntryPandoraConnectionError)
        }
        is FingerprintErrors.FingerprintRegistrationErrors.MaximumFingerprintsReachedError -> {
            setShowedMaxFingerprintsReachedDialog(true)
        }
        else -> {
            // Logs failure.error rather than the cause that was matched above.
            logger.error("can't register fingerprint, unexpected error is {} ", failure.error)
        }
    }
}

/**
 * The preview passes the shared no-op callback objects and gets its view model from viewModel().
 */
@Preview
@Composable
private fun PandoraFingerprintGDPRConsentScreenPreview() {
    PandoraFingerprintGDPRConsentScreen(
        viewModel = viewModel(),
        onRegisterEntryError = IgnoreErrorCallback,
        onContinue = NoOpContinueCallback,
        onCancel = NoOpCancelCallback
    )
}
