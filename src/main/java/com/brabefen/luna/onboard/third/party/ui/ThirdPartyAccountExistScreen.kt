/*
 * Shows a screen that collects a view model's UI state and one-shot event flow and passes both
 * into a stateless content composable. The content lays out a banner scaffold whose three actions
 * map to going back home, WeChat and Google, and reacts to each event in a LaunchedEffect. That
 * effect toggles a loading flag the screen holds, clears the event and calls the matching
 * navigation callback. ThirdPartyDocker draws a bordered, clickable row with a logo and its label,
 * sized by the constants at the end.
 */
package com.brabefen.luna.onboard.third.party.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.onboard.third.party.vm.ThirdPartyAccountExistUiState
import com.brabefen.luna.onboard.third.party.vm.ThirdPartyAccountExistViewModel
import com.brabefen.luna.onboard.third.party.vm.ThirdPartyAccountExistViewState
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.pelnetro.design.composables.PelneTroLogo
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.Logos
import com.pelnetro.design.theme.MainTheme

@Composable
fun ThirdPartyAccountExistScreen(
    viewModel: ThirdPartyAccountExistViewModel,
    onWechatClick: () -> Unit,
    onGoogleClick: () -> Unit,
    onBackHomePage: () -> Unit,
    onNavigateKeychain: () -> Unit,
    onNavigateSecurityInfo: (identifier: String, credential: String, stepToken: String) -> Unit,
    onNavigateOTPVerify: (stepToken: String, identifier: String, showFrequentOperationError: Boolean, requireRecaptcha: Boolean) -> Unit,
) {
    // Collection is lifecycle-aware, so the state stops updating while the lifecycle is below
    // STARTED.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // NONE is the value used until the event flow first emits, and it falls through to the else
    // branch of the LaunchedEffect below.
    val viewState = viewModel.eventFlow.collectAsStateWithLifecycle(ThirdPartyAccountExistViewState.NONE)
    val bannerState = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary)
    )
    // The loading flag is held with remember, not rememberSaveable, so it survives recomposition
    // but is lost if the activity is recreated. It changes only through the onLoadingChange
    // lambda.
    var isLoading by remember {
        mutableStateOf(false)
    }
    DisposableEffectWithLifecycle(
        onStop = {}
    )
    // apply puts the view model in scope, so the ::onResetViewState style references below are
    // bound to this view model instance.
    viewModel.apply {
        // The onLoadingChange lambda is wrapped in remember so the same instance is passed on
        // every recomposition instead of a new one each time.
        ThirdPartyAccountExistContent(
            uiState = uiState.value,
            viewState = viewState.value,
            bannerState = bannerState,
            isLoading = isLoading,
            onWechatClick = onWechatClick,
            onGoogleClick = onGoogleClick,
            onBackHomePage = onBackHomePage,
            onResetViewState = ::onResetViewState,
            onNavigateKeychain = onNavigateKeychain,
            onDismissBannerState = ::dismissBannerState,
            onLoadingChange = remember { { loading: Boolean -> isLoading = loading } },
            onNavigateSecurityInfo = onNavigateSecurityInfo,
            onNavigateOTPVerify = onNavigateOTPVerify,
            onDismissAttemptsLimit = ::dismissAttemptsLimitError,
            onDismissCommonError = ::dismissCommonError,
            onResetFrequentOperation = ::resetFrequentOperation,
        )
    }
    // Back navigation is disabled on this screen
    BackHandler {
    }
}

/**
 * Everything this composable shows comes from its parameters, and most callbacks default to
 * no-ops, so it can be called without a real view model.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ThirdPartyAccountExistContent(
    uiState: ThirdPartyAccountExistUiState,
    viewState: ThirdPartyAccountExistViewState,
    bannerState: BannerState,
    isLoading: Boolean,
    onWechatClick: () -> Unit = {},
    onGoogleClick: () -> Unit = {},
    onBackHomePage: () -> Unit = {},
    onResetViewState: () -> Unit = {},
    onNavigateKeychain: () -> Unit = {},
    onDismissBannerState: () -> Unit = {},
    onLoadingChange: (Boolean) -> Unit,
    onNavigateSecurityInfo: (identifier: String, credential: String, stepToken: String) -> Unit,
    onNavigateOTPVerify: (stepToken: String, identifier: String, showFrequentOperationError: Boolean, requireRecaptcha: Boolean) -> Unit,
    onDismissAttemptsLimit: () -> Unit,
    onDismissCommonError: () -> Unit,
    onResetFrequentOperation: () -> Unit,
) {
    // Shown as the banner title while the third-party account cannot be authenticated.
    val message = stringResource(id = R.string.setup_third_party_unable_authenticate_message)
    // The banner scaffold is inset by the system bars. The padded content reuses the same
    // bannerState so it can raise the banner with the authentication message.
    Surface(
        content = {
            PelneTroBannerScaffold(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.systemBars),
                bannerState = bannerState,
                onBannerDismiss = { onDismissBannerState() },
                topBar = {},
                content = {
                    ThirdPartyAccountExistPaddedContent(
                        isLoading = isLoading,
                        state = uiState,
                        setLoading = onLoadingChange,
                        onAttemptsLimitDismiss = onDismissAttemptsLimit,
                        onCommonErrorDismiss = onDismissCommonError,
                        onFrequentOperationDismiss = onResetFrequentOperation,
                        bannerState = bannerState,
                        bannerTitle = message,
                        offset = 0f,
                        onPrimaryAction = onBackHomePage,
                        onSecondaryAction = onWechatClick,
                        onTertiaryAction = onGoogleClick,
                    ).layoutContent(it)
                },
            )
        }
    )
    // The effect restarts only when viewState changes by equality, so a new event equal to the
    // current one does not run it again.
    LaunchedEffect(key1 = viewState, block = {
        when (viewState) {
            is ThirdPartyAccountExistViewState.Loading -> {
                // Loading only turns the flag on. It is turned off by NeedVerify, Failure or
                // NavigateThirdParty, but not by LoginSuccess.
                onLoadingChange.invoke(true)
            }
            is ThirdPartyAccountExistViewState.NeedVerify -> {
                onLoadingChange.invoke(false)
                // The event is cleared before navigating, so the navigation call is the last step
                // taken for this event.
                onResetViewState.invoke()
                // The four event fields are passed in the order the callback declares: stepToken,
                // identifier, frequent-operation flag, recaptcha flag.
                onNavigateOTPVerify.invoke(viewState.stepToken, viewState.identifier, viewState.showFrequentOperation, viewState.requireRecaptcha)
            }
            is ThirdPartyAccountExistViewState.Failure -> {
                // Failure only clears the loading flag. It does not reset the view state and
                // triggers no navigation here.
                onLoadingChange.invoke(false)
            }
            is ThirdPartyAccountExistViewState.NavigateThirdParty -> {
                onLoadingChange.invoke(false)
                onResetViewState.invoke()
                // The callback expects identifier, credential and stepToken in that order, which
                // differs from the OTP callback above.
                onNavigateSecurityInfo.invoke(viewState.identifier, viewState.credential, viewState.stepToken)
            }
            is ThirdPartyAccountExistViewState.LoginSuccess -> {
                // LoginSuccess neither clears the loading flag nor resets the view state before
                // navigating.
                onNavigateKeychain.invoke()
            }
            else -> Unit
        }
    })
}

/**
 * Draws a clickable row with a logo and, for WeChat or Google, a label, and calls onClick when the
 * row is tapped.
 */
@Composable
fun ThirdPartyDocker(
    logos: Logos,
    onClick: () -> Unit,
) {
    val spacing12 = MainTheme.dimens.spacing12
    // Background and border use the same shape, so the border follows the rounded corners. Because
    // clickable comes after height, the touch area is the full 56dp row.
    Box(
        modifier = Modifier
            .background(
                color = MainTheme.colors.backgroundSecondary,
                shape = dockerShape
            )
            .border(
                width = borderWidth,
                color = MainTheme.colors.backgroundTertiary,
                shape = dockerShape
            )
            .height(dockerHeight)
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The row has 16dp of start padding and 12dp at top and bottom, with no end padding.
        // Inside the 56dp row this leaves 56 − 12 − 12 = 32dp of height, which matches logoSize.
        ConstraintLayout(
            modifier = Modifier
                .padding(
                    start = MainTheme.dimens.spacing16,
                    top = spacing12,
                    bottom = spacing12
                )
                .fillMaxSize()
        ) {
            val (logo, text) = createRefs()
            PelneTroLogo(
                modifier = Modifier
                    .constrainAs(logo) {
                        // The logo is linked only at its start, so with no vertical link it sits
                        // at the top of the padded area.
                        start.linkTo(parent.start)
                    }
                    .size(logoSize),
                logo = logos
            )

            Column(
                modifier = Modifier.constrainAs(text) {
                    // The label column starts 12dp after the logo's end and also has no vertical
                    // link, so it lines up with the top of the logo.
                    start.linkTo(logo.end, spacing12)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the two shown logo values get a label. Any other value leaves the column
                // empty, so the row shows just the logo.
                when (logos) {
                    Logos.WX_LOGO -> {
                        PelneTroLabelMediumText(text = stringResource(id = R.string.setup_third_party_continue_with_wechat))
                    }
                    Logos.GOOGLE_LOGO -> {
                        PelneTroLabelMediumText(text = stringResource(id = R.string.setup_third_party_continue_with_google))
                    }
                    else -> {
                        // Other logos show no label
                    }
                }
            }
        }
    }
}

/**
 * The logo size equals the row height minus the top and bottom padding, so the logo fills the
 * padded area exactly.
 */
private val logoSize = 32.dp
private val dockerHeight = 56.dp
private val borderWidth = 1.dp
/**
 * This one shape is used for both the background and the border of each row.
 */
private val dockerShape = RoundedCornerShape(8.dp)
