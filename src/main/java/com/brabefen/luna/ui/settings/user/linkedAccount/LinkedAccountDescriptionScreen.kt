/*
 * Shows the linked-account description screen, which recommends creating a password before
 * delinking a third-party login. LinkedAccountDescriptionScreen collects the view model's uiState
 * and turns the current uiEvent into an alert, a progress modal or a banner. It passes callbacks
 * to the stateless LinkedAccountDescriptionContent. "Delink anyway" calls showConfirmDelink; the
 * confirm dialog's delink button logs and calls delink; dismissing a banner calls dismissDialog,
 * first calling onDelinkSuccess only if the dismissed banner was the success one. Analytics events
 * are logged at each user step.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.linkedAccount.LinkAccountAnalytic
import com.brabefen.luna.analytics.linkedAccount.model.eventPage.CreatePasswordRecommendPageEvents
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.firstRun.thirdparty.model.toThirdPartyNameResId
import com.brabefen.luna.ui.settings.user.linkedAccount.model.LinkedAccountModel
import com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel.LinkedAccountDescriptionViewModel
import com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel.LinkedAccountUiEvent
import com.brabefen.luna.utils.doNothing0
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.material3.PelneTroCenterAlignedTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Stateful entry point: gets its view model from Hilt by default, and each navigation callback
 * defaults to doNothing0, so callers pass only the ones they handle.
 */
@Composable
fun LinkedAccountDescriptionScreen(
    model: LinkedAccountDescriptionViewModel = hiltViewModel(),
    onBack: () -> Unit = doNothing0,
    onDelinkSuccess: () -> Unit = doNothing0,
    onCreatePassword: () -> Unit = doNothing0
) {

    // Negative is the default type of the banner state and the type used for both error banners;
    // only the success banner overrides it with POSITIVE_BANNER.
    val bannerType = BannerType.NEGATIVE_BANNER
    val bannerState = rememberPelneTroBannerState(
        bannerType = bannerType,
        config = BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary)
    )

    // Each new state recomposes this function, so the when below runs again against the latest
    // uiEvent; collection pauses while the lifecycle is below STARTED.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Binding the subject to uiEvent lets the is-branches smart-cast and read
    // uiEvent.linkedAccount; because uiState holds one uiEvent, only one dialog, spinner or banner
    // is shown at a time.
    when (val uiEvent = uiState.uiEvent) {
        // Back press and outside taps are both disabled, so the OK button, which calls
        // dismissDialog, is the only way to clear this error.
        LinkedAccountUiEvent.CommonErrorDialog -> {
            PelneTroAlert(
                title = stringResource(R.string.all_operation_failed),
                text = stringResource(R.string.universal_common_error_content),
                firstButtonText = stringResource(R.string.all_ok),
                onFirstButtonClick = model::dismissDialog,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }
        is LinkedAccountUiEvent.DelinkConfirmDialog -> {
            // Keyed on the event, so the popup exposure is logged once when this event enters
            // composition, not on every recomposition.
            LaunchedEffect(uiEvent) {
                LinkAccountAnalytic.log(CreatePasswordRecommendPageEvents.ConfirmDelinkPopup)
            }

            // The provider name comes from the account carried inside the event, not from
            // uiState.linkedAccount.
            val thirdPartyName = stringResource(uiEvent.linkedAccount.type.toThirdPartyNameResId())
            // The delink button logs the provider-specific event before calling delink; the cancel
            // button logs CancelDelink before dismissDialog.
            PelneTroAlert(
                title = stringResource(R.string.linked_account_delinking_with, thirdPartyName),
                text = stringResource(
                    R.string.linked_account_delinking_dialog_message_all_devices_will_be_removed,
                    thirdPartyName
                ),
                secondButtonText = stringResource(R.string.cancel),
                onSecondButtonClick = {
                    LinkAccountAnalytic.log(CreatePasswordRecommendPageEvents.CancelDelink)
                    model.dismissDialog()
                },
                firstButtonText = stringResource(R.string.universal_delink),
                onFirstButtonClick = {
                    logDelinkAnywayEvent(uiEvent.linkedAccount)
                    model.delink()
                },
                onDismissRequest = model::dismissDialog,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }
        is LinkedAccountUiEvent.DelinkingProcessingDialog -> {
            // No dismiss callback is given, so the spinner stays until the view model replaces
            // this event.
            PelneTroProgressSpinnerModal(
                text = stringResource(R.string.linked_account_delinking)
            )
        }
        is LinkedAccountUiEvent.FailedToDelinkErrorBanner -> {
            // showBanner is called from the composition body, so it runs again on every
            // recomposition while this event is current.
            bannerState.showBanner(
                content = stringResource(R.string.failed_to_delink_account),
                bannerType = bannerType)
        }
        is LinkedAccountUiEvent.UnableToAuthenticateErrorBanner -> {
            bannerState.showBanner(
                content = stringResource(R.string.unable_to_authenticate_your_account),
                bannerType = bannerType)
        }
        is LinkedAccountUiEvent.DelinkSuccessBanner -> {
            // Positive type matters for back handling: the content's BackHandler blocks back only
            // while a negative banner is showing.
            bannerState.showBanner(
                content = stringResource(R.string.delink_account_successfully),
                bannerType = BannerType.POSITIVE_BANNER
            )
        }
        else -> {}
    }

    // TrackPage is given the page exposure event and wraps the content.
    TrackPage(event = CreatePasswordRecommendPageEvents.PasswordRecommendExposure) {
        LinkedAccountDescriptionContent(
            bannerState = bannerState,
            linkedAccountModel = uiState.linkedAccount,
            onBack = onBack,
            onCreatePassword = onCreatePassword,
            onDelinkAnyway = model::showConfirmDelink,
            onBannerDismissed = {
                bannerState.hide()
                if (uiState.uiEvent == LinkedAccountUiEvent.DelinkSuccessBanner) {
                    // uiState is read when the banner is dismissed, so navigation fires only for
                    // the success banner; for error banners the event is just cleared by
                    // dismissDialog.
                    onDelinkSuccess()
                }
                model.dismissDialog()
            }
        )
    }
}

/**
 * Stateless layout: everything comes in as parameters, which lets the preview below render it
 * without a view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkedAccountDescriptionContent(
    bannerState: BannerState,
    linkedAccountModel: LinkedAccountModel,
    onBack: () -> Unit = doNothing0,
    onCreatePassword: () -> Unit = doNothing0,
    onDelinkAnyway: () -> Unit = doNothing0,
    onBannerDismissed: ((BannerType) -> Unit)? = null
) {
    val dimens = MainTheme.dimens

    // The provider name fills both placeholders of the description string below.
    val thirdPartyName = stringResource(linkedAccountModel.type.toThirdPartyNameResId())

    // With a negative banner showing, system back is swallowed; with a positive banner or none,
    // onBack runs. The top bar arrow calls onBack directly and skips this check.
    BackHandler(
        onBack = {
            // Back is ignored while a negative banner is showing
            if (!(bannerState.isShowing() && bannerState.getBannerType() == BannerType.NEGATIVE_BANNER)) {
                onBack()
            }
        }
    )

    // Status-bar insets are padded here, and banner dismissal is forwarded to onBannerDismissed,
    // which receives the banner type.
    PelneTroBannerScaffold(
        bannerState = bannerState,
        modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
        onBannerDismiss = onBannerDismissed,
        topBar = {
            PelneTroCenterAlignedTopBar(
                title = stringResource(R.string.universal_linked_account),
                navIconRes = Icons.ARROW_LEFT.resId,
                onNavigationClick = onBack
            )
        }
    ) {
        Column(
            modifier = Modifier.safeDrawingPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(horizontal = dimens.spacing16, vertical = dimens.spacing20),
                text = stringResource(
                    R.string.linked_account_description_message,
                    thirdPartyName,
                    thirdPartyName
                ),
                color = MainTheme.colors.contentSecondary
            )

            // The weighted spacer takes the leftover height, pushing the button dock to the bottom
            // of the column.
            Spacer(modifier = Modifier.weight(1f))

            // Each button logs its click event before invoking its callback, so the event is
            // recorded even if the callback navigates away.
            PelneTroDoubleButtonDock(
                topButton = {
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.universal_create_a_password),
                        onClick = {
                            LinkAccountAnalytic.log(CreatePasswordRecommendPageEvents.ClickCreatePassword)
                            onCreatePassword()
                        }
                    )
                },
                botButton = {
                    PelneTroTertiaryButton(
                        text = stringResource(R.string.universal_delink_anyway),
                        onClick = {
                            LinkAccountAnalytic.log(CreatePasswordRecommendPageEvents.ClickDelinkAnyway)
                            onDelinkAnyway()
                        }
                    )
                }
            )
        }
    }
}

/**
 * Maps the login type to its provider-specific "delink anyway" event; GOOGLE and WECHAT each log
 * one, and any other type logs nothing.
 */
fun logDelinkAnywayEvent(itemClicked: LinkedAccountModel) {
    when (itemClicked.type) {
        LoginType.GOOGLE -> LinkAccountAnalytic.log(CreatePasswordRecommendPageEvents.DelinkAnywayGoogle)
        LoginType.WECHAT -> LinkAccountAnalytic.log(CreatePasswordRecommendPageEvents.DelinkAnywayWechat)
        else -> {
        }
    }
}

/**
 * Renders the content for a WECHAT account with a negative banner state, using no view model or
 * callbacks.
 */
@Preview
@Composable
fun LinkedAccountDescriptionContentPreview() {
    val bannerType = BannerType.NEGATIVE_BANNER
    val bannerState = rememberPelneTroBannerState(
        bannerType = bannerType,
        config = BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary)
    )
    LinkedAccountDescriptionContent(bannerState, LinkedAccountModel(LoginType.WECHAT))
}
