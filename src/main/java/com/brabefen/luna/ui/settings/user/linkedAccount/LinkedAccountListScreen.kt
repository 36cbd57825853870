/*
 * Renders the linked-account settings screen. LinkedAccountListScreen reads the account list and a
 * single uiEvent from the view model's uiState, and turns that uiEvent into a spinner, an alert or
 * a banner. One-shot events from model.event are routed to the caller's navigation and link
 * callbacks. LinkedAccountListContent draws the top bar, an intro paragraph and one row per
 * account. Row clicks are logged through logItemClick and then handed to the view model, and
 * dialog buttons and banner dismissal report back through dismissDialog or
 * performDelinkPlatformAction. The top-level log helpers map login types and banner texts to
 * analytics events.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.linkedAccount.LinkAccountAnalytic
import com.brabefen.luna.analytics.linkedAccount.model.eventPage.LinkedAccountPageEvents
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.firstRun.thirdparty.model.toThirdPartyNameResId
import com.brabefen.luna.ui.settings.user.linkedAccount.model.LinkedAccountModel
import com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel.LinkedAccountEvent
import com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel.LinkedAccountListViewModel
import com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel.LinkedAccountUiEvent
import com.brabefen.luna.utils.collectOnLifecycle
import com.brabefen.luna.utils.doNothing0
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.material3.PelneTroCenterAlignedTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Every callback defaults to a no-op, so only the targets a host actually passes in will react.
 * The view model comes from Hilt unless one is supplied.
 */
@Composable
fun LinkedAccountListScreen(
    model: LinkedAccountListViewModel = hiltViewModel(),
    onBack: () -> Unit = doNothing0,
    onNavigateToDescription: (LinkedAccountModel) -> Unit = { },
    onGoogleLinkClick: () -> Unit = doNothing0,
    onWechatLinkClick: () -> Unit = doNothing0
) {

    // The context is captured during composition because onBannerAction runs later, outside
    // composition, where stringResource cannot be called; the banner texts there are resolved with
    // ctx.getString instead.
    val ctx = LocalContext.current

    // A single banner state is shared by every banner branch below and by
    // LinkedAccountListContent, so all banners on this screen go through this one object. It
    // starts as a negative banner whose status bar colour is the primary background.
    val bannerState = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(
            statusBarColor = MainTheme.colors.backgroundPrimary
        )
    )

    // These events are requests to leave or act outside the screen, not screen state. A
    // description request passes its account to onNavigateToDescription, and a link request is
    // dispatched by login type.
    model
        .event
        .collectOnLifecycle{
            when (it) {
                is LinkedAccountEvent.NavigateToDescriptionScreen -> {
                    onNavigateToDescription.invoke(it.linkedAccount)
                }

                is LinkedAccountEvent.LinkToThirdParty -> {
                    // Only WECHAT and GOOGLE have link callbacks. Any other LoginType is ignored,
                    // as is any other event kind.
                    when (it.type) {
                        LoginType.WECHAT -> onWechatLinkClick.invoke()
                        LoginType.GOOGLE -> onGoogleLinkClick.invoke()
                        else -> null
                    }
                }

                else -> null
            }
        }

    // Because uiState is read as Compose state, each new value recomposes this function and
    // re-reads list and uiEvent.
    val uiState = model.uiState.collectAsStateWithLifecycle()

    val list = uiState.run {
        value.linkedAccountList
    }

    val uiEvent = uiState.run {
        value.uiEvent
    }
    // Only one uiEvent is handled per composition. Spinners and alerts exist only while their
    // branch is the current one, and banner branches hand their text to bannerState.
    when (uiEvent) {
        is LinkedAccountUiEvent.LinkingProcessingDialog -> {
            PelneTroProgressSpinnerModal(
                stringResource(
                    id = R.string.linked_account_linking
                )
            )
        }

        is LinkedAccountUiEvent.DelinkingProcessingDialog -> {
            PelneTroProgressSpinnerModal(
                stringResource(
                    id = R.string.linked_account_delinking
                )
            )
        }

        is LinkedAccountUiEvent.UnableToLinkErrorDialog -> {

            // This is logged from an effect keyed on the event, so it fires once each time the
            // dialog is shown.
            LaunchedEffect(uiEvent) {
                logAlreadyExistedPopup(type = uiEvent.type)
            }

            // The title puts the platform's display name into the unable-to-link template; for
            // example, a GOOGLE event fills the placeholder with the GOOGLE name resource. OK logs
            // ClickOKAlreadyExisted before dismissing.
            PelneTroAlert(
                title = stringResource(
                    R.string.unable_to_link_third_party,
                    stringResource(
                        id = uiEvent.type.toThirdPartyNameResId()
                    )
                ),
                text = stringResource(
                    id = R.string.unable_to_link_third_party_error_message
                ),
                firstButtonText = stringResource(
                    id = R.string.all_ok
                ),
                onFirstButtonClick = {
                    LinkAccountAnalytic.log(
                        event = LinkedAccountPageEvents.ClickOKAlreadyExisted
                    )
                    model.dismissDialog()
                }
            )
        }

        is LinkedAccountUiEvent.CommonErrorDialog -> {
            // This is the generic failure alert, with fixed texts and no analytics. OK only
            // dismisses.
            PelneTroAlert(
                title = stringResource(
                    id = R.string.all_operation_failed
                ),
                text = stringResource(
                    id = R.string.universal_common_error_content
                ),
                firstButtonText = stringResource(
                    id = R.string.all_ok
                ),
                onFirstButtonClick = {
                    model.dismissDialog()
                }
            )
        }

        is LinkedAccountUiEvent.DelinkConfirmDialog -> {
            // The platform name is resolved once and reused in both the title and the message.
            val accountName = stringResource(uiEvent.linkedAccount.type.toThirdPartyNameResId())
            // Cancel and an outside dismissal both just call dismissDialog. Only the first button
            // starts the delink, and it passes the type of the account carried by this event.
            PelneTroAlert(
                title = stringResource(
                    R.string.linked_account_delinking_with,
                    accountName
                ),
                text = stringResource(
                    R.string.linked_account_delinking_dialog_message_using_password_or_other_linked_platform,
                    accountName
                ),
                secondButtonText = stringResource(
                    id = R.string.cancel
                ),
                onSecondButtonClick = {
                    model.dismissDialog()
                },
                firstButtonText = stringResource(
                    id = R.string.universal_delink
                ),
                onFirstButtonClick = {
                    model.performDelinkPlatformAction(
                        type = uiEvent.linkedAccount.type
                    )
                },
                onDismissRequest = {
                    model.dismissDialog()
                }
            )
        }

        is LinkedAccountUiEvent.UnableToAuthenticateErrorBanner -> {
            // The text is resolved here in composition because stringResource cannot be called
            // inside the LaunchedEffect coroutine.
            val content = stringResource(
                id = R.string.unable_to_authenticate_your_account
            )
            // Keyed on uiEvent, so the analytics log and the banner request run once per distinct
            // event value rather than on every recomposition.
            LaunchedEffect(uiEvent) {
                LinkAccountAnalytic.log(
                    event = LinkedAccountPageEvents.UnableToAuthenErrorMessage
                )
                bannerState.showBanner(
                    content = content,
                    bannerType = BannerType.NEGATIVE_BANNER,
                    showRightIconButton = true
                )
            }
        }

        is LinkedAccountUiEvent.ShowLoadingProgress -> {
            // This is a plain loading spinner, separate from the linking and delinking spinners
            // above.
            PelneTroProgressSpinnerModal(
                text = stringResource(
                    id = R.string.universal_loading
                )
            )
        }

        is LinkedAccountUiEvent.FailedToLinkErrorBanner -> {
            // This shows the failed-to-link text with the right icon button. No analytics event is
            // logged for this case.
            bannerState.showBanner(
                content = stringResource(
                    id = R.string.failed_to_link_account
                ),
                bannerType = BannerType.NEGATIVE_BANNER,
                showRightIconButton = true
            )
        }

        is LinkedAccountUiEvent.FailedToDelinkErrorBanner -> {
            // The effect ties the analytics log to uiEvent, so it is logged once per event value.
            // The banner call below is not inside the effect.
            LaunchedEffect(uiEvent) {
                LinkAccountAnalytic.log(
                    event = LinkedAccountPageEvents.UnableToDelinkErrorMessage
                )
            }
            bannerState.showBanner(
                content = stringResource(
                    id = R.string.failed_to_delink_account
                ),
                bannerType = BannerType.NEGATIVE_BANNER,
                showRightIconButton = true
            )
        }

        is LinkedAccountUiEvent.DelinkSuccessBanner -> {
            val content = stringResource(
                id = R.string.delink_account_successfully
            )
            // On a successful delink, UnableToDelink's counterpart DelinkedSuccessfully is logged
            // and a positive banner is shown. No right icon button is requested.
            LaunchedEffect(uiEvent) {
                LinkAccountAnalytic.log(
                    event = LinkedAccountPageEvents.DelinkedSuccessfully
                )
                bannerState.showBanner(
                    content = content,
                    bannerType = BannerType.POSITIVE_BANNER
                )
            }
        }

        is LinkedAccountUiEvent.LinkedSuccessBanner -> {
            val content = stringResource(
                id = R.string.linked_account_successfully
            )
            // This mirrors the delink success branch, logging LinkedSuccessfully and showing a
            // positive banner with the linked text.
            LaunchedEffect(uiEvent) {
                LinkAccountAnalytic.log(
                    event = LinkedAccountPageEvents.LinkedSuccessfully
                )
                bannerState.showBanner(
                    content = content,
                    bannerType = BannerType.POSITIVE_BANNER
                )
            }
        }
        else -> null
    }

    // The page content is wrapped in TrackPage together with this page's exposure event.
    TrackPage(event = LinkedAccountPageEvents.LinkedAccountPageExposure) {
        // On banner dismissal, both error texts are resolved and the current banner title is
        // classified against them for analytics; a null title is passed on as an empty string. The
        // banner is then hidden and the model is told to dismiss.
        LinkedAccountListContent(
            bannerState = bannerState,
            list = list,
            onBannerAction = {
                val unableToAuthenticateBannerContent = ctx.getString(
                    R.string.unable_to_authenticate_your_account
                )
                val unableToDelinkBannerContent = ctx.getString(
                    R.string.failed_to_delink_account
                )
                logBannerDismiss(
                    bannerState.getTitle() ?: "",
                    unableToAuthenticateBannerContent,
                    unableToDelinkBannerContent
                )

                bannerState.hide()
                model.dismissDialog()
            },
            onBack = onBack,
            onItemClick = {
                model.onLinkedAccountItemClick(it)
            }
        )
    }
}

/**
 * The only state used here is the banner state passed in, so the composable can be previewed with
 * default arguments. onBannerAction is wired to the scaffold's dismiss callback, which passes a
 * BannerType.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkedAccountListContent(
    bannerState: BannerState,
    list: List<LinkedAccountModel> = emptyList(),
    onBannerAction: (type: BannerType) -> Unit = {
    },
    onBack: () -> Unit = doNothing0,
    onItemClick: (LinkedAccountModel) -> Unit = {
    }
) {

    // A back press is swallowed while a negative banner is showing, so an error banner has to be
    // dismissed first. Otherwise the press is logged as ClickBack and forwarded. The top bar's
    // arrow calls onBack directly and skips both the check and the log.
    BackHandler(
        onBack = {
            if (bannerState.isShowing() && bannerState.getBannerType() == BannerType.NEGATIVE_BANNER) return@BackHandler
            LinkAccountAnalytic.log(event = LinkedAccountPageEvents.ClickBack)
            onBack()
        }
    )

    // The theme dimensions are read once here and used for the padding of the intro paragraph.
    val dimens = MainTheme.dimens

    PelneTroBannerScaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
        bannerState = bannerState,
        onBannerDismiss = onBannerAction,
        topBar = {
            PelneTroCenterAlignedTopBar(
                title = stringResource(
                    id = R.string.universal_linked_account
                ),
                navIconRes = Icons.ARROW_LEFT.resId,
                onNavigationClick = onBack
            )
        }
    ) {
        // The intro paragraph is always the first item, followed by one row per account. An empty
        // list leaves only the paragraph.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = rememberLazyListState()
        ) {
            item {
                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(
                        horizontal = dimens.spacing16,
                        vertical = dimens.spacing20
                    ),
                    text = stringResource(
                        id = R.string.universal_manage_your_3rd_account
                    ),
                    color = MainTheme.colors.contentSecondary
                )
            }

            // Each row's subtitle follows isLinked: the linked label when true, the none label
            // otherwise. A click logs first and then forwards the same model to onItemClick.
            items(list) { model ->
                PelneTroCompactItem(
                    title = stringResource(
                        id = model.type.toThirdPartyNameResId()
                    ),
                    subtitle = stringResource(
                        id = if (model.isLinked)
                            R.string.universal_linked
                        else
                            R.string.none
                    ),
                    trailingIconRes = Icons.CHEVRON_RIGHT.resId,
                    onClick = {
                        logItemClick(model)
                        onItemClick(model)
                    }
                )
            }
        }
    }
}

/**
 * Chooses the analytics event from the type and the link state. A linked GOOGLE row logs
 * ClickDelinkGoogle and an unlinked one logs ClickLinkGoogle; WECHAT works the same way, and other
 * types log nothing.
 */
fun logItemClick(
    itemClicked: LinkedAccountModel
){
    when(itemClicked.type) {
        LoginType.GOOGLE -> {
            if(itemClicked.isLinked){
                LinkAccountAnalytic.log(
                    event = LinkedAccountPageEvents.ClickDelinkGoogle
                )
            }else{
                LinkAccountAnalytic.log(
                    event = LinkedAccountPageEvents.ClickLinkGoogle
                )
            }
        }
        LoginType.WECHAT -> {
            if(itemClicked.isLinked){
                LinkAccountAnalytic.log(
                    event = LinkedAccountPageEvents.ClickDelinkWechat
                )
            }else{
                LinkAccountAnalytic.log(
                    event = LinkedAccountPageEvents.ClickLinkWechat
                )
            }
        }
        else -> {}
    }
}

/**
 * Maps the type shown in the unable-to-link alert to its already-existed popup event. Types other
 * than GOOGLE and WECHAT are not logged.
 */
fun logAlreadyExistedPopup(type: LoginType){
    when(type) {
        LoginType.GOOGLE -> {
            LinkAccountAnalytic.log(
                event = LinkedAccountPageEvents.GoogleAccountAlreadyExistedPopup
            )
        }
        LoginType.WECHAT -> {
            LinkAccountAnalytic.log(
                event = LinkedAccountPageEvents.WechatAccountAlreadyExistedPopup
            )
        }
        else -> {}
    }
}

/**
 * Classifies a dismissed banner by comparing its text with the two error strings. The
 * authentication-failure text is checked first, and text that equals neither string logs nothing.
 */
fun logBannerDismiss(
    bannerContent: String,
    unableToAuthenticateBannerContent: String,
    unableToDelinkBannerContent: String
){
    if(bannerContent == unableToAuthenticateBannerContent){
        LinkAccountAnalytic.log(
            event = LinkedAccountPageEvents.UnableToAuthenErrorMessageDismiss
        )
    }else if(bannerContent == unableToDelinkBannerContent){
        LinkAccountAnalytic.log(
            event = LinkedAccountPageEvents.UnableToDelinkErrorMessageDismiss
        )
    }
}

/**
 * The preview uses the default empty list and a fresh negative banner state, so only the top bar
 * and the intro paragraph render.
 */
@Preview
@Composable
fun LinkedAccountListContentPreview() {
    MainTheme {
        LinkedAccountListContent(
            bannerState = rememberPelneTroBannerState(
                bannerType = BannerType.NEGATIVE_BANNER,
                config = BannerConfig.defaults()
            )
        )
    }
}
