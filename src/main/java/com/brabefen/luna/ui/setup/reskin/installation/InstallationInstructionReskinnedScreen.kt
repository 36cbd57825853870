/*
 * Renders one installation-instruction step of device setup. It shows a spinner while loading, and
 * otherwise shows an image, either a text paragraph or HTML in a WebView, and up to two buttons
 * wired to the view model. Events that appear in the view state are tracked for analytics, passed
 * to the matching navigation callback, and then cleared through the model. The back button does
 * nothing here. Leaving goes through a quit dialog, opened from the top bar's close icon or the
 * error screen's close, whose quit button calls onGotoKeyChain.
 */
package com.brabefen.luna.ui.setup.reskin.installation

import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonSkip
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.utils.Error
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import java.nio.charset.StandardCharsets

/**
 * By default the view model comes from Hilt's assisted factory, seeded with a fresh
 * InstallationInstructionUiState. Every analytics call passes the current installationType, which
 * may be null.
 */
@Composable
fun InstallationInstructionReskinnedScreen(
    model: InstallationInstructionReskinnedViewModel =
        hiltViewModel<InstallationInstructionReskinnedViewModel, InstallationInstructionReskinnedViewModelFactory> { factory ->
            factory.create(InstallationInstructionUiState())
        },
    onViewInstruction: (InstallationInstructionEvent) -> Unit,
    onDeviceIsInstalled: () -> Unit,
    onGotoKeyChain: () -> Unit,
    onTrackingEventTrigger: (
        TrackingEventTrigger,
        InstallationInstructionReskinnedType?,
    ) -> Unit,
) {
    val uiState = model.viewState.collectAsStateWithLifecycle()
    // The dialog flag is kept with remember, so it survives recomposition. It is not saveable, so
    // it resets to hidden when the activity is recreated.
    val isQuitDialogVisible = remember { mutableStateOf(false) }
    BackHandler {
        // Disable back button by doing nothing.
    }
    // Records a Quit click and opens the confirmation dialog. It does not leave the screen itself;
    // only the dialog's quit button does.
    fun onNavigateBack() {
        onTrackingEventTrigger(TrackingEventTrigger.ButtonClick(TrackingEventButtonQuit), uiState.value.installationType)
        isQuitDialogVisible.value = true
    }

    val context = LocalContext.current
    // Both callbacks read uiState.value when they fire, not when this is composed. The page view
    // carries the resolved content string, or null when content is null, so a view recorded before
    // loading finishes may have no page name.
    DisposableEffectWithLifecycle(onCreate = {
        onTrackingEventTrigger(
            TrackingEventTrigger.PageView(uiState.value.content?.let { context.getString(it) }),
            uiState.value.installationType,
        )
    }, onDestroy = {
        onTrackingEventTrigger(TrackingEventTrigger.PageExit, uiState.value.installationType)
    })

    // Keyed on the event, so this runs again only when the event value changes. Clearing it
    // afterwards lets an equal event fire again later; without the reset, a second equal event
    // would leave the key unchanged and be ignored. When the reset sets the event to null, the
    // effect restarts but the let skips it.
    LaunchedEffect(uiState.value.event) {
        uiState.value.event?.let { event ->
            when (event) {
                is InstallationInstructionEvent.ViewInstallationInstruction,
                -> {
                    // Both instruction events record a Continue click labelled with the primary
                    // button text. A null text falls back to the empty_string resource, so
                    // getString always receives an id.
                    onTrackingEventTrigger(
                        TrackingEventTrigger.ButtonClick(
                            TrackingEventButtonContinue(context.getString(uiState.value.primaryButtonText ?: R.string.empty_string)),
                        ),
                        uiState.value.installationType,
                    )
                    onViewInstruction(event)
                }

                is InstallationInstructionEvent.ViewWebPage,
                -> {
                    onTrackingEventTrigger(
                        TrackingEventTrigger.ButtonClick(
                            TrackingEventButtonContinue(context.getString(uiState.value.primaryButtonText ?: R.string.empty_string)),
                        ),
                        uiState.value.installationType,
                    )
                    onViewInstruction(event)
                }

                is InstallationInstructionEvent.GoToNextStep -> {
                    // The skip path records the secondary button's label as a Skip click and then
                    // reports the device as installed.
                    onTrackingEventTrigger(
                        TrackingEventTrigger.ButtonClick(
                            TrackingEventButtonSkip(context.getString(uiState.value.secondaryButtonText ?: R.string.empty_string)),
                        ),
                        uiState.value.installationType,
                    )
                    onDeviceIsInstalled()
                }
            }
            // This runs after whichever branch was taken, so the navigation callback always sees
            // the event before it is cleared.
            model.resetEvent()
        }
    }

    MainTheme {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding(),
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // The spinner replaces only the content. The quit dialog and the error screen
                // below are still composed while loading.
                if (uiState.value.isLoading) {
                    PelneTroProgressSpinner(
                        modifier = Modifier.align(Alignment.Center),
                        "",
                    )
                } else {
                    InstallationInstructionContent(
                        instructionHtml = uiState.value.instructionHtml,
                        title = uiState.value.title,
                        instructionImageRes = uiState.value.instructionImageRes,
                        instructionImageUrl = uiState.value.instructionImageUrl,
                        content = uiState.value.content,
                        onNavigateBack = ::onNavigateBack,
                        primaryButtonText = uiState.value.primaryButtonText,
                        onPrimaryClick = model::onPrimaryClick,
                        secondaryButtonText = uiState.value.secondaryButtonText,
                        onSecondaryClick = model::onSecondaryClick,
                    )
                }

                // Cancel and tapping outside only hide the dialog. Quit calls onGotoKeyChain and
                // leaves the flag set, so the dialog stays until that navigation removes the
                // screen.
                if (isQuitDialogVisible.value) {
                    PelneTroAlert(
                        title = stringResource(R.string.quit_setup),
                        text = stringResource(R.string.quit_setup_lock_content),
                        dismissOnClickOutside = true,
                        firstButtonText = stringResource(R.string.all_cancel),
                        secondButtonText = stringResource(R.string.all_quit),
                        onDismissRequest = {
                            isQuitDialogVisible.value = false
                        },
                        onFirstButtonClick = {
                            isQuitDialogVisible.value = false
                        },
                        onSecondButtonClick = onGotoKeyChain,
                    )
                }
                // Drawn last in the Box so it sits above everything else. It shows whenever error
                // is non-null, retry reloads the setup resource and close opens the quit dialog.
                ErrorScreen(
                    isVisible = true,
                    showContent = uiState.value.error != null,
                    title = stringResource(R.string.add_comment_alert_no_text_title),
                    message = stringResource(uiState.value.error?.defaultMessageId ?: R.string.empty_string),
                    showBack = false,
                    showClose = true,
                    showTertiary = false,
                    primaryText = stringResource(R.string.try_again),
                    onPrimaryClick = { model.getSetupResource() },
                    onCloseClick = { isQuitDialogVisible.value = true },
                )
            }
        }
    }
}

@Composable
fun InstallationInstructionContent(
    instructionHtml: String?,
    title: Int?,
    instructionImageRes: Int?,
    instructionImageUrl: String?,
    content: Int?,
    onNavigateBack: () -> Unit,
    primaryButtonText: Int?,
    onPrimaryClick: () -> Unit,
    secondaryButtonText: Int?,
    onSecondaryClick: () -> Unit,
) {
    // This is a plain local, not remembered, so each recomposition starts it at null. The
    // AndroidView update lambda then assigns the current WebView. The effect below loads HTML only
    // if a WebView has been assigned when it runs.
    var webView: WebView? = null
    LaunchedEffect(instructionHtml) {
        // Runs only when instructionHtml changes; null HTML loads nothing. The markup is loaded
        // with no base URL and UTF-8 encoding.
        instructionHtml?.let { webView?.loadDataWithBaseURL(null, it, "text/html", StandardCharsets.UTF_8.name(), null) }
    }
    // The top bar appears only when a title resource is set. Without one, the close icon is
    // missing too, and the screen can only be left through the error screen or the buttons.
    Scaffold(
        modifier =
            Modifier
                .fillMaxSize(),
        topBar = {
            title?.let {
                PelneTroTopBar(
                    title = stringResource(id = title),
                    onActionClick = onNavigateBack,
                    actionIcon = Icons.XMARK.resId,
                )
            }
        },
    ) { padding ->
        Column(
            modifier =
                Modifier
                    .padding(padding)
                    .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Weight 1f gives this scrolling column all height left after the button dock, so the
            // buttons stay pinned at the bottom while instructions scroll.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ProductImage(
                    imageUrl = instructionImageUrl,
                    imageResId = instructionImageRes,
                )
                // The text paragraph wins over the WebView. The paragraph composable returns Unit,
                // so let yields a non-null result whenever content is set. The elvis branch, and
                // with it the WebView, is therefore used only when content is null.
                content?.let {
                    PelneTroParagraphMediumText(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = MainTheme.dimens.spacing16)
                                .padding(horizontal = MainTheme.dimens.spacing16),
                        text = stringResource(id = content),
                    )
                }
                    ?: AndroidView(
                        factory = { context ->
                            WebView(context).apply {
                                // Only the WebView's own vertical scroll bar is hidden; the
                                // enclosing column scrolls with its own state.
                                isVerticalScrollBarEnabled = false
                            }
                        },
                        update = { webView = it },
                        modifier =
                            Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                    )
                Spacer(modifier = Modifier.weight(1f))
            }
            // Each button is drawn only when its text resource is non-null. The 12 spacer between
            // them is always drawn, even when one or both buttons are missing.
            PelneTroButtonDock {
                primaryButtonText?.let {
                    PelneTroPrimaryButton(
                        text = stringResource(id = primaryButtonText),
                        onClick = onPrimaryClick,
                    )
                }
                PelneTroVerticalSpacer12()
                secondaryButtonText?.let {
                    PelneTroTertiaryButton(
                        text = stringResource(id = secondaryButtonText),
                        onClick = onSecondaryClick,
                    )
                }
            }
        }
    }
}
