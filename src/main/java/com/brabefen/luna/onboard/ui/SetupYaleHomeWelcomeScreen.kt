/*
 * Draws a full-screen welcome page from three layers stacked in one Box: a background image, then
 * a logo with a title and message below it, then a bottom dock with two buttons. The dock layer is
 * drawn last, so it sits on top of the text layer. Each button first logs a click event carrying
 * its label and the welcome page, then calls the callback the caller passed in. A page-start event
 * is logged through a lifecycle effect hooked to resume.
 */
package com.brabefen.luna.onboard.ui

import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.media3.common.util.UnstableApi
import com.brabefen.luna.R
import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalytic
import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.pelnetro.design.composables.PelneTroHeaderMediumText
import com.pelnetro.design.composables.PelneTroParagraphLargeText
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.ColorPalette
import com.pelnetro.design.theme.LocalColors
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.mainColors

const val SETUP_WELCOME_ONE_FLOAT = 1.0f
const val SETUP_WELCOME_EIGHTY_PERCENT_FLOAT = 0.8f
const val SETUP_WELCOME_SEVENTY_FIVE_PERCENT_FLOAT = 0.75f
const val SETUP_WELCOME_TWENTY_PERCENT_FLOAT = 0.2f
const val SETUP_WELCOME_FIFTY_PERCENT_FLOAT = 0.5f
const val SETUP_WELCOME_ZERO_FLOAT = 0.0f
/**
 * Fixed offsets that place the logo from the parent's top and start edges; the end padding
 * reserves space on the right of the description text.
 */
val SETUP_WELCOME_LOGO_TOP_MARGIN = 110.dp
val SETUP_WELCOME_LOGO_LEFT_MARGIN = 36.dp
val SETUP_WELCOME_CONTENT_END_PADDING = 110.dp

/**
 * Both callbacks default to no-ops, so a caller that passes neither still gets the click logging
 * but no navigation.
 */
@OptIn(UnstableApi::class)
@Composable
fun SetupYaleHomeWelcomeStatelessScreen(
    onCreateAccountClick: () -> Unit = {},
    onSignInClick: () -> Unit = {}
) {
    // Read once during composition so the constraint blocks below can use them as plain Dp values.
    val spacing32 = MainTheme.dimens.spacing32
    val spacing16 = MainTheme.dimens.spacing16
    val spacing4 = MainTheme.dimens.spacing4

    // Pairs LocalColors with the BRABEFEN palette, with the first property of its copy replaced by
    // Color.Transparent; it is provided only around the button dock at the bottom.
    val transparentColors =
        LocalColors provides mainColors(ColorPalette.BRABEFEN, false).copy(Color.Transparent)
    val gradientColorStops = arrayOf(
        SETUP_WELCOME_ZERO_FLOAT to Color.Black,
        SETUP_WELCOME_FIFTY_PERCENT_FLOAT to Color.White.copy(alpha = SETUP_WELCOME_TWENTY_PERCENT_FLOAT),
        SETUP_WELCOME_FIFTY_PERCENT_FLOAT to Color.White.copy(alpha = SETUP_WELCOME_TWENTY_PERCENT_FLOAT),
        SETUP_WELCOME_ONE_FLOAT to Color.White
    )
    // Only the onResume hook is supplied, so the page-start event is tied to resume rather than to
    // first composition.
    DisposableEffectWithLifecycle(
        onResume = { logWelcomePageStart() }
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // background, loading
        Image(
            painter = painterResource(id = R.drawable.yale_onboard_welcome_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        // Text layer; it fills the screen so its constraints measure from the full screen edges.
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            ConstraintLayout(modifier = Modifier.background(Color.Transparent).fillMaxSize()) {
                // The three refs form a vertical chain: the logo is anchored to the parent, the
                // header to the logo, and the description to the header.
                val (logoRef, headerRef, desRef) = createRefs()
                Image(
                    painter = painterResource(id = R.drawable.ic_welcome_loading),
                    contentDescription = null,
                    modifier = Modifier
                        .size(MainTheme.dimens.spacing80)
                        .constrainAs(logoRef) {
                            // The logo sits 110dp from the top and 36dp from the start,
                            // independent of the theme spacing used for the text.
                            top.linkTo(parent.top, margin = SETUP_WELCOME_LOGO_TOP_MARGIN)
                            start.linkTo(parent.start, margin = SETUP_WELCOME_LOGO_LEFT_MARGIN)
                        }
                )
                // header
                PelneTroHeaderMediumText(
                    modifier = Modifier
                        .constrainAs(headerRef) {
                            // The header hangs spacing16 below the logo, and its start is measured
                            // from the parent (spacing32), not from the logo's start.
                            top.linkTo(logoRef.bottom, margin = spacing16)
                            start.linkTo(parent.start, margin = spacing32)
                        },
                    text = stringResource(R.string.setup_onboard_welcome_title),
                    color = MainTheme.colors.backgroundPrimary
                )
                // description
                PelneTroParagraphLargeText(
                    modifier = Modifier
                        .constrainAs(desRef) {
                            top.linkTo(headerRef.bottom, margin = spacing4)
                            // There is no margin here, so the description always shares the
                            // header's start; moving the header moves both.
                            start.linkTo(headerRef.start)
                        }
                        .padding(end = SETUP_WELCOME_CONTENT_END_PADDING),
                    text = stringResource(R.string.setup_onboard_welcome_message),
                    color = MainTheme.colors.backgroundPrimary
                )
            }
        }
        // The transparent palette is scoped to the dock, so the header and description above still
        // read the unchanged MainTheme colors.
        CompositionLocalProvider(transparentColors) {
            ConstraintLayout(
                modifier = Modifier
                    .background(Color.Transparent)
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.navigationBars)
            ) {
                val (buttonsRef) = createRefs()
                PelneTroDoubleButtonDock(
                    modifier = Modifier
                        .constrainAs(buttonsRef) {
                            // The dock is pinned to the bottom and stretched between start and
                            // end, with spacing16 on each side.
                            bottom.linkTo(parent.bottom, margin = spacing16)
                            start.linkTo(parent.start, margin = spacing16)
                            end.linkTo(parent.end, margin = spacing16)
                        },
                    topButton = {
                        val btnTitle = stringResource(R.string.setup_onboard_welcome_create_account)
                        PelneTroPrimaryButton(
                            text = btnTitle,
                            onClick = {
                                logButtonClick(RegistrationEventId.WELCOME_PAGE_CLICK_CREATE_AN_ACCOUNT, btnTitle)
                                onCreateAccountClick()
                            }
                        )
                    },
                    botButton = {
                        val currentBtnTitle = stringResource(R.string.setup_onboard_welcome_have_account)
                        PelneTroTertiaryButton(
                            text = stringResource(R.string.setup_onboard_welcome_have_account),
                            onClick = {
                                logButtonClick(
                                    RegistrationEventId.SIGN_IN_WELCOME_PAGE_CLICK_ALREADY_HAVE_ACCOUNT,
                                    currentBtnTitle
                                )
                                onSignInClick()
                            }
                        )
                    }
                )
            }
        }
    }
}

/**
 * Every click is tagged WELCOME_PAGE; only the eventId and the button text tell the two buttons
 * apart.
 */
private fun logButtonClick(eventId: RegistrationEventId, btnName: String) {
    RegistrationTrackingAnalytic.logEventButtonClicked(
        page = RegistrationPageTracking.WELCOME_PAGE,
        eventId = eventId,
        buttonName = btnName
    )
}

/**
 * Reports the page as started with the exposure event id; it is called from the resume hook set up
 * above.
 */
private fun logWelcomePageStart() {
    RegistrationTrackingAnalytic.logRegistrationPageStart(
        RegistrationPageTracking.WELCOME_PAGE,
        RegistrationEventId.WELCOME_PAGE_EXPOSURE
    )
}
