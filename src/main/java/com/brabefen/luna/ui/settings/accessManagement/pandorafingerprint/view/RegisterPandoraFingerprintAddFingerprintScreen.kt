/*
 * Builds the fingerprint registration screen. It drives the screen from one of two view models,
 * picked by isBioDevice, and turns each state they emit into local UI flags: the step list, the
 * progress modal, the success flag and whether the close icon shows. Failures become a
 * RegisterFingerPrintErrorType passed to onError. On the Pandora path a successful scan shows the
 * modal and starts syncAssociatedPinToLock, and the modal stays up until
 * FingerprintRegistrationSuccess or a known failure arrives. On the bio path the steps are stored
 * before startFingerprintRegistration is called. The steps render as an image over HTML text, and
 * the continue button stays disabled until the success flag is set.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import android.text.Html
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.size
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.takeOrElse
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.FingerprintErrors
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.RegisterFingerPrintErrorType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModel
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels.Register400BioFingerprintViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

/**
 * Size of the image icon drawn while a step image is loading or has failed.
 */
private val ResPlaceholderIconSize = 56.dp
/**
 * Minimum height of each step's text box, measured with its top padding included.
 */
internal val StepTextMinHeight = 74.dp
/**
 * Fixed height given to each step image and to its placeholder.
 */
internal val StepImageHeight = 151.dp

private val log = LoggerFactory.getLogger("RegisterPandoraFingerprintAddFingerprintScreen")

/**
 * Only the view model matching isBioDevice is used; the other may be null and is ignored.
 */
@Composable
fun RegisterPandoraFingerprintAddFingerprintScreen(
    model: RegisterPandoraFingerprintViewModel? = null,
    bioModel: Register400BioFingerprintViewModel? = null,
    onBack: () -> Unit = {},
    onError: (errorType: RegisterFingerPrintErrorType) -> Unit = {},
    onFinish: () -> Unit = {},
    isBioDevice: Boolean = false
) {
    val pandoraInnerModel = model
    val bioModelInner = bioModel

    // Starts empty, so the list area shows nothing until the first state carrying steps arrives.
    var registrationSteps by rememberSaveable {
        mutableStateOf(listOf<RegisterPandoraFingerprintViewModel.RegistrationStepContent>())
    }

    // At most one of these two states is collected and the other stays null, so only one
    // LaunchedEffect below ever runs; with a null model both are null and the screen keeps its
    // defaults.
    val viewState = if (!isBioDevice) pandoraInnerModel?.viewState?.collectAsState() else null
    val bioViewState = if (isBioDevice) bioModelInner?.viewState?.collectAsState() else null

    // These flags use remember, not rememberSaveable, so they go back to their defaults if the
    // screen's state is recreated; only the step list is saved.
    var showRegisterProgressModal by remember { mutableStateOf(false) }
    var showCurrentFingerprintSuccessScreen by remember { mutableStateOf(false) }
    var showQuitButton by remember { mutableStateOf(true) }
    var showRegisterQuitDialog by remember { mutableStateOf(false) }

    viewState?.let {
        // Keyed on the emitted value, so the effect restarts for each new state and cancels any
        // handling still running for the previous one.
        LaunchedEffect(it.value) {
            when (val result = it.value) {
                is ViewModelResult.Success -> {
                    handlePandoraViewState(
                        pandoraInnerModel,
                        { value -> registrationSteps = value },
                        { value -> showRegisterProgressModal = value },
                        { value -> showCurrentFingerprintSuccessScreen = value },
                        { value -> showQuitButton = value },
                        result.value,
                    )
                }

                is ViewModelResult.Processing -> log.info("The view state is processing")
                is ViewModelResult.Failure -> handleRegisterFailure(
                    onError,
                    { value -> showRegisterProgressModal = value },
                    result
                )
            }
        }
    }

    bioViewState?.let {
        LaunchedEffect(it.value) {
            when (val result = it.value) {
                is ViewModelResult.Success -> {
                    handleBioViewState(
                        bioModelInner,
                        {
                            // Here it is the lambda's own list parameter, which shadows the outer
                            // state holder.
                            registrationSteps = it
                        },
                        { value -> showCurrentFingerprintSuccessScreen = value },
                        result.value as Register400BioFingerprintViewModel.ViewState,
                    )
                }

                is ViewModelResult.Processing -> log.info("The view state is processing")
                is ViewModelResult.Failure -> handleRegisterError(
                    onError,
                    result.error
                )
            }
        }
    }

    // Because back is swallowed, the only ways out are the quit dialog behind the close icon and
    // the continue button; after a Pandora success the close icon is hidden, leaving only
    // continue.
    BackHandler {
        // Consumes the back press so that it does nothing.
    }

    MainTheme {
        Scaffold(
            topBar = {
                RegisterPandoraFingerprintTopBar(
                    showRegisterQuitDialog = showQuitButton,
                    onClickQuit = { showRegisterQuitDialog = true },
                )
            },
            content = {
                RegisterPandoraFingerprintScreenContent(
                    registrationSteps,
                    onFinish,
                    showCurrentFingerprintSuccessScreen,
                )
            }
        )

        // Drawn after the Scaffold so that it lies over the screen content.
        if (showRegisterProgressModal) {
            PelneTroProgressSpinnerModal(
                text = stringResource(id = R.string.pandora_register_add_fingerprint_finishing_registration),
            )
        }
        // Dismissing only closes the dialog; confirming closes it and then leaves through onBack.
        if (showRegisterQuitDialog) {
            QuitConfirmationAlertDialog.Compose(
                QuitConfirmationAlertDialog.Type.QuitFingerprintRegistration,
                { showRegisterQuitDialog = false },
                {
                    // The dialog is closed before onBack so that it is not left showing if the
                    // caller keeps this screen composed.
                    showRegisterQuitDialog = false
                    onBack()
                }
            )
        }
    }
}

/**
 * Handles the Pandora path. Each of the four known causes hides the progress modal and reports the
 * error type of the same name. For example, LockConnectionBluetoothError hides the modal and
 * reports LockConnectionBluetoothError. Any other cause is only logged, so the modal stays up and
 * onError is not called.
 */
fun handleRegisterFailure(
    onError: (errorType: RegisterFingerPrintErrorType) -> Unit,
    onSetShowRegisterProgressModal: (Boolean) -> Unit,
    result: ViewModelResult.Failure,
) {
    val cause = result.cause
    when (cause) {
        is FingerprintErrors.FingerprintRegistrationErrors.ScanningFingerprintError -> {
            onSetShowRegisterProgressModal(false)
            onError(RegisterFingerPrintErrorType.ScanningFingerprintError)
        }

        is FingerprintErrors.FingerprintRegistrationErrors.LockConnectionBluetoothError -> {
            onSetShowRegisterProgressModal(false)
            onError(RegisterFingerPrintErrorType.LockConnectionBluetoothError)
        }

        is FingerprintErrors.FingerprintRegistrationErrors.LockConnectionOtherError -> {
            onSetShowRegisterProgressModal(false)
            onError(RegisterFingerPrintErrorType.LockConnectionOtherError)
        }

        is FingerprintErrors.FingerprintRegistrationErrors.FingerprintStateError -> {
            onSetShowRegisterProgressModal(false)
            onError(RegisterFingerPrintErrorType.FingerprintStateError)
        }

        else -> {
            log.warn("register fingerprint failed, unexpected error is {} ", result.error)
        }
    }
}

/**
 * Handles the bio path. It logs the message, then maps the error's cause, not the error itself, so
 * the same types thrown unwrapped fall to the else branch. In each comma list only the first entry
 * is an is check; the others are matched by equality. Several causes collapse into one: a network
 * failure or a credential API error becomes EntryResourceNetworkFailure, and a scan error, a
 * Bluetooth command error or reaching the fingerprint maximum all become ScanningFingerprintError.
 */
fun handleRegisterError(
    onError: (errorType: RegisterFingerPrintErrorType) -> Unit,
    e: Throwable,
) {
    log.error(e.message)
    val cause = e.cause
    when (cause) {
        is FingerprintErrors.FingerprintRegistrationErrors.ResourceNetworkFailure,
        FingerprintErrors.FingerprintRegistrationErrors.CredentialApiCallError,
        -> {
            onError(RegisterFingerPrintErrorType.EntryResourceNetworkFailure)
        }

        is FingerprintErrors.FingerprintRegistrationErrors.LockConnectionBluetoothError -> {
            onError(RegisterFingerPrintErrorType.LockConnectionBluetoothError)
        }

        is FingerprintErrors.FingerprintRegistrationErrors.ScanningFingerprintError,
        FingerprintErrors.FingerprintRegistrationErrors.LockBluetoothCommandError,
        FingerprintErrors.FingerprintRegistrationErrors.MaximumFingerprintsReachedError,
        -> {
            onError(RegisterFingerPrintErrorType.ScanningFingerprintError)
        }

        is FingerprintErrors.FingerprintRegistrationErrors.FingerprintStateError -> {
            onError(RegisterFingerPrintErrorType.FingerprintStateError)
        }

        is FingerprintErrors.FingerprintRegistrationErrors.FingerprintRegistrationTimedOut -> {
            onError(RegisterFingerPrintErrorType.FingerprintRegistrationTimedOut)
        }

        else -> {
            log.error("Can't register fingerprint, unexpected error is ${e.message} ")
        }
    }
}

/**
 * Maps Pandora success states to UI changes. A finished scan and a retry after a lock sync error
 * do the same thing: show the modal and start the PIN sync. The final success hides the modal,
 * enables continue and hides the close icon through the setter passed as
 * onSetShowRegisterPinQuitDialog. Any other state is only logged.
 */
fun handlePandoraViewState(
    model: RegisterPandoraFingerprintViewModel?,
    onSetRegistrationSteps: (List<RegisterPandoraFingerprintViewModel.RegistrationStepContent>) -> Unit,
    onSetShowRegisterProgressModal: (Boolean) -> Unit,
    onSetShowCurrentFingerprintSuccessScreen: (Boolean) -> Unit,
    onSetShowRegisterPinQuitDialog: (Boolean) -> Unit,
    state: RegisterPandoraFingerprintViewModel.ViewState,
) {
    when (state) {
        is RegisterPandoraFingerprintViewModel.ViewState.CanRegisterFingerprint -> {
            onSetRegistrationSteps(state.registrationContentList)
        }

        is RegisterPandoraFingerprintViewModel.ViewState.ScanFingerprintForPandoraSuccess -> {
            onSetShowRegisterProgressModal(true)
            // With a null model no sync starts, but the modal has already been shown and stays up.
            model?.syncAssociatedPinToLock()
        }

        is RegisterPandoraFingerprintViewModel.ViewState.TryAgainWhenSyncLockError -> {
            onSetShowRegisterProgressModal(true)
            model?.syncAssociatedPinToLock()
        }

        is RegisterPandoraFingerprintViewModel.ViewState.FingerprintRegistrationSuccess -> {
            onSetShowRegisterProgressModal(false)
            onSetShowCurrentFingerprintSuccessScreen(true)
            onSetShowRegisterPinQuitDialog(false)
        }

        else -> {
            log.error("Error this is an invalid viewState for Pandora Fingerprint")
        }
    }
}

/**
 * Maps bio success states. The steps are stored before registration starts, so they are on screen
 * before the scan begins. Success only enables continue and leaves the close icon visible.
 */
fun handleBioViewState(
    model: Register400BioFingerprintViewModel?,
    onSetRegistrationSteps: (List<RegisterPandoraFingerprintViewModel.RegistrationStepContent>) -> Unit,
    onSetShowCurrentFingerprintSuccessScreen: (Boolean) -> Unit,
    state: Register400BioFingerprintViewModel.ViewState,
) {
    when (state) {
        is Register400BioFingerprintViewModel.ViewState.StartFingerprintRegistration -> {
            onSetRegistrationSteps(state.registrationContentList)
            model?.startFingerprintRegistration()
        }

        is Register400BioFingerprintViewModel.ViewState.ShowFingerprintSuccessScreen -> {
            onSetShowCurrentFingerprintSuccessScreen(true)
        }

        else -> {
            log.error("Error this is an invalid viewState for Pandora Fingerprint")
        }
    }
}

/**
 * With both models null no state is collected: the list is empty, continue is disabled and the
 * close icon shows.
 */
@Preview
@Composable
fun RegisterPandoraFingerprintAddFingerprintScreenPreview() {
    RegisterPandoraFingerprintAddFingerprintScreen(model = null, bioModel = null)
}

/**
 * The close icon is shown while showRegisterQuitDialog is set; tapping it calls onClickQuit.
 */
@Composable
fun RegisterPandoraFingerprintTopBar(showRegisterQuitDialog: Boolean, onClickQuit: () -> Unit) {
    // A null trailing icon hides the close button; onTrailingClick is passed either way.
    PelneTroTopBar(
        title = stringResource(id = R.string.pandora_register_fingerprint),
        trailingIcon = if (showRegisterQuitDialog) Icons.XMARK.resId else null,
        onTrailingClick = onClickQuit
    )
}

/**
 * The prompt and the registration steps, each an image over its text, above a continue button
 * that is enabled once the current fingerprint has been registered and then calls onContinue.
 */
@Composable
fun RegisterPandoraFingerprintScreenContent(
    registrationSteps: List<RegisterPandoraFingerprintViewModel.RegistrationStepContent>,
    onContinue: () -> Unit,
    showCurrentFingerprintSuccessScreen: Boolean
) {
    Column(modifier = Modifier.fillMaxSize()) {
        PelneTroParagraphMediumText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = MainTheme.dimens.spacing16,
                    start = MainTheme.dimens.spacing16,
                    end = MainTheme.dimens.spacing16,
                    bottom = MainTheme.dimens.spacing24
                ),
            text = stringResource(R.string.pandora_register_add_fingerprint_prompt_content)
        )
        // weight(1f) gives the list whatever height the prompt and the button dock leave, so the
        // button stays at the bottom while the steps scroll.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(start = MainTheme.dimens.spacing16, end = MainTheme.dimens.spacing16)
        ) {
            // Items have no key, so they are identified by position in the list.
            items(registrationSteps) { step ->
                RegistrationStepImage(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(StepImageHeight),
                    imageData = step.stepImageUrl
                )
                // heightIn comes before padding, so the 74dp minimum includes the 16dp top
                // padding, which leaves the text at least 58dp.
                Box(modifier = Modifier.heightIn(min = StepTextMinHeight).padding(top = MainTheme.dimens.spacing16)) {
                    RegistrationStepContent(step.stepContent)
                }
            }
        }
        PelneTroButtonDock {
            PelneTroPrimaryButton(
                text = stringResource(R.string.all_continue),
                enabled = showCurrentFingerprintSuccessScreen,
                onClick = onContinue
            )
        }
    }
}

/**
 * Renders a step's HTML text in a platform TextView, styled in pixels from the theme's
 * paragraphMedium style.
 */
@Composable
fun RegistrationStepContent(htmlText: String) {
    val textColor = MainTheme.colors.contentPrimary.toArgb()
    val fontFamily = MainTheme.typography.paragraphMedium.fontFamily
    val fontWeight = MainTheme.typography.paragraphMedium.fontWeight
    val density = LocalDensity.current
    // Falls back to the local text style when the theme leaves the size unspecified.
    val textSizePx = with(density) {
        MainTheme.typography.paragraphMedium.fontSize.takeOrElse { LocalTextStyle.current.fontSize }.toPx()
    }
    val lineHeightPx = with(density) {
        MainTheme.typography.paragraphMedium.lineHeight.takeOrElse { LocalTextStyle.current.lineHeight }.roundToPx()
    }

    AndroidView(
        modifier = Modifier.fillMaxWidth(),
        factory = { context ->
            TextView(context).apply {
                // Html.fromHtml with flags needs API 24 or higher; compact mode puts a single line
                // break between block elements.
                val fromHtml = Html.fromHtml(
                    htmlText,
                    Html.FROM_HTML_MODE_COMPACT
                )

                text = fromHtml

                // The size is already in pixels, so it is passed as COMPLEX_UNIT_PX to avoid
                // scaling it a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
                setTextColor(textColor)
                // The extra spacing is the line height minus the text size; for example, 60px -
                // 42px gives 18px added per line, with a multiplier of 1.
                setLineSpacing(lineHeightPx - textSizePx, 1f)
                // If no resource font matches the weight, the TextView keeps its default typeface.
                findFontResId(fontFamily, fontWeight)?.let { resId ->
                    this.typeface = ResourcesCompat.getFont(context, resId)
                }
            }
        },
        update = { textView ->
            textView.text = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT)
        },
    )
}

/**
 * The same modifier is applied to the Box, the placeholder and the loaded image, so each gets the
 * caller's width and height.
 */
@Composable
fun RegistrationStepImage(modifier: Modifier = Modifier, imageData: String? = null) {
    val imageDescription =
        stringResource(R.string.pandora_register_add_fingerprint_image_content_description)

    Box(modifier = modifier) {
        // Loading and Error states show the placeholder; any other painter state draws the image,
        // aligned to the top start.
        SubcomposeAsyncImage(
            model = imageData,
            contentDescription = imageDescription,
            content = {
                when (painter.state) {
                    is AsyncImagePainter.State.Loading,
                    is AsyncImagePainter.State.Error,
                    -> {
                        ResImagePlaceholder(modifier = modifier)
                    }

                    else -> {
                        SubcomposeAsyncImageContent(
                            modifier = modifier,
                            alignment = Alignment.TopStart
                        )
                    }
                }
            }
        )
    }
}

@Composable
private fun ResImagePlaceholder(modifier: Modifier) {
    // Centers the placeholder icon in the area the caller's modifier gives it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PelneTroIcon(
            icon = Icons.IMAGE,
            modifier = Modifier.size(ResPlaceholderIconSize),
            tint = MainTheme.colors.contentTertiary
        )
    }
}

/**
 * Finds the resource id of the font in a resource-backed family that matches the weight,
 * defaulting to Normal when the weight is null. If any font in the family is not a ResourceFont,
 * it returns null at once. When two fonts share a weight, such as a normal and an italic at 400,
 * the later one overwrites the earlier. For example, with Normal to A and Bold to B, a null weight
 * gives A, while SemiBold gives null.
 */
private fun findFontResId(
    fontFamily: FontFamily?,
    fontWeight: FontWeight?,
): Int? {
    // Check if the font family is a list of resource ids.
    if (fontFamily is FontListFontFamily) {
        val fontResIds = mutableMapOf<FontWeight, Int>()
        val targetFontWeight = fontWeight ?: FontWeight.Normal
        fontFamily.fonts.forEach {
            if (it is ResourceFont) {
                fontResIds[it.weight] = it.resId
            } else {
                // The font is not a resource font, so we can't continue.
                return null
            }
        }
        // Return the resource id.
        return fontResIds[targetFontWeight]
    }
    // The font family is not a list of resource ids, so we can't continue.
    return null
}
