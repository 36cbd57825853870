/*
 * Renders a consent settings screen with one switch for the news-and-offers marketing consent,
 * plus privacy text whose links all call the same privacy-policy callback. The caller owns the
 * data: it passes the current approved-consents result and a saving flag in, and receives each
 * requested consent set through updateConsents. Save outcomes come back as Booleans on a
 * SharedFlow, which the screen turns into local flags that show a positive or negative banner
 * until dismissed. TextWithTrailingLink is shared by the privacy card and the footer, and makes
 * only its bold, underlined trailing part respond to taps.
 */
package com.brabefen.luna.iam

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.brabefen.luna.model.Consent
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

@Composable
fun AppConsentsScreen(
    onBackClicked: () -> Unit,
    approvedConsentsResult: ApprovedConsentsResult,
    updateConsents: (Set<Consent>) -> Unit,
    savedSuccessfully: SharedFlow<Boolean>,
    backgroundColor: Color,
    isSaving: Boolean,
    openPrivacyPolicyPage: () -> Unit,
) {
    // Banner visibility flags live only in this composition; the flow collector below sets them
    // and each banner's onDismiss writes them back.
    var saveErrorShown by remember { mutableStateOf(false) }
    var savedShown by remember { mutableStateOf(false) }
    // Keyed on Unit, so the collector starts once per entry into composition and keeps the first
    // flow it saw even if a different savedSuccessfully is passed later. Any emission made before
    // it subscribes reaches it only if the flow replays it.
    LaunchedEffect(Unit) {
        savedSuccessfully.collect { isSuccess ->
            if (isSuccess) {
                // A true result shows the positive banner and a false result the negative one;
                // neither clears the other, so both can be visible at once.
                savedShown = true
            } else {
                saveErrorShown = true
            }
        }
    }
    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            Box(contentAlignment = Alignment.TopStart) {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(R.string.app_consents_title),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = { onBackClicked() }
                        )
                    },
                    content = { paddingValues ->
                        Column(
                            modifier = Modifier
                                .padding(paddingValues)
                                .padding(all = MainTheme.dimens.spacing16)
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The spinner is added as the first child of the column while isSaving
                            // is true; the rest of the content is still composed beneath it.
                            if (isSaving) {
                                PelneTroProgressSpinnerModal(
                                    text = stringResource(id = R.string.universal_saving)
                                )
                            }
                            PelneTroParagraphMediumText(
                                modifier = Modifier
                                    .padding(horizontal = 0.dp)
                                    .fillMaxWidth(),
                                text = stringResource(id = R.string.consent_opt_in_body_text),
                            )
                            PelneTroVerticalSpacer8()
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The filled circle is placed first, at the top end, and the
                                // square draws over it.
                                Box(contentAlignment = Alignment.TopStart) {
                                    PelneTroIcon(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .size(MainTheme.dimens.spacing8),
                                        icon = Icons.CIRCLE_FILLED
                                    )
                                    PelneTroIcon(
                                        icon = Icons.STATE_SQUARE
                                    )
                                }
                                val privacyConsentText =
                                    stringResource(R.string.news_and_offers_title)
                                val privacyConsentBodyText =
                                    stringResource(R.string.receive_tailored_messages_subtitle)
                                // The switch is on only for a Success result that contains the
                                // news-and-offers consent; any other result shows it off.
                                val isPrivacyConsentChecked =
                                    approvedConsentsResult is ApprovedConsentsResult.Success && approvedConsentsResult.consents.contains(
                                        Consent.APP_TARGETED_MARKETING_NEWS_AND_OFFERS
                                    )
                                // Toggling sends a whole new set rather than a single change, so
                                // every other consent already held is kept. For example,
                                // Success({TIPS_AND_TRICKS}) switched on sends {TIPS_AND_TRICKS,
                                // NEWS_AND_OFFERS}, and switched off sends {TIPS_AND_TRICKS}. When
                                // the result is not a Success the toggle calls nothing.
                                PelneTroSwitchItem(
                                    title = privacyConsentText,
                                    subtitle = privacyConsentBodyText,
                                    checked = isPrivacyConsentChecked,
                                    onCheckedChange = { isOptedIn ->
                                        if (approvedConsentsResult is ApprovedConsentsResult.Success) {
                                            updateConsents(
                                                if (isOptedIn) approvedConsentsResult.consentsOrEmpty + Consent.APP_TARGETED_MARKETING_NEWS_AND_OFFERS
                                                else approvedConsentsResult.consentsOrEmpty - Consent.APP_TARGETED_MARKETING_NEWS_AND_OFFERS
                                            )
                                        }
                                    }
                                )
                            }
                            PelneTroVerticalSpacer16()
                            // The card and the footer below both route their links to
                            // openPrivacyPolicyPage, so one callback serves every link on the
                            // screen.
                            RectangleText(
                                text = stringResource(R.string.how_yale_will_use_your_personal_data),
                                onClick = openPrivacyPolicyPage
                            )
                            EmailMarketingFooter(onClick = openPrivacyPolicyPage)
                        }
                    }
                )
                // The banners come after the Scaffold in the same Box, so they draw on top of the
                // screen content.
                val savedMessage = stringResource(R.string.saved_message)
                // onDismiss stores whatever visibility the banner reports, which is how the flag
                // returns to false and the banner can be shown again on the next save.
                PelneTroPositiveBanner(
                    title = savedMessage,
                    visible = savedShown,
                    backgroundColor = backgroundColor,
                    onDismiss = { savedShown = it }
                )
                val errorMessage = stringResource(R.string.universal_setup_banner_hint_save_error)
                PelneTroNegativeBanner(
                    title = errorMessage,
                    visible = saveErrorShown,
                    backgroundColor = backgroundColor,
                    onDismiss = { saveErrorShown = it }
                )
            }
        }
    }
}

/**
 * Adds the email-marketing heading and body beneath the switch content, with the same tappable
 * trailing link as the privacy card.
 */
@Composable
private fun EmailMarketingFooter(onClick: () -> Unit) {
    PelneTroVerticalSpacer24()
    PelneTroLabelMediumText(
        text = stringResource(R.string.email_marketing_title)
    )
    PelneTroVerticalSpacer8()
    TextWithTrailingLink(
        text = stringResource(R.string.iam_opt_out_email_marketing_body),
        builtInLink = stringResource(R.string.iam_opt_out_email_marketing_body_trailing_privacy_notice_link_text),
        onClick = onClick,
    )
}

/**
 * Draws a heading and linked body text inside a rounded, padded box filled with the theme's
 * backgroundDisabled color.
 */
@Composable
private fun RectangleText(
    text: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .background(
                color = MainTheme.colors.backgroundDisabled,
                shape = RoundedCornerShape(MainTheme.dimens.spacing12)
            )
            .padding(MainTheme.dimens.spacing16),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroLabelMediumText(text = text)
            PelneTroVerticalSpacer8()
            TextWithTrailingLink(
                text = stringResource(R.string.iam_if_you_provide_consent_text),
                builtInLink = stringResource(R.string.iam_if_you_provide_consent_text_trailing_privacy_notice_link_text),
                onClick = onClick
            )
        }
    }
}

/**
 * Shows text followed by a bold, underlined link part, and calls onClick only when a tap lands on
 * a character of that link part.
 */
@Composable
fun TextWithTrailingLink(
    text: String,
    builtInLink: String,
    onClick: () -> Unit
) {
    // The LINK annotation is pushed after the plain text and popped after the styled link, so it
    // covers only the link characters. With a 10-character text and a 14-character link, it spans
    // offsets 10 up to 24, exclusive.
    val annotatedText = buildAnnotatedString {
        append(text)
        pushStringAnnotation(tag = "LINK", annotation = "")
        withStyle(
            SpanStyle(
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(builtInLink)
        }
        pop()
    }

    // Latest text layout, used to map a tap position to a character offset
    var layoutResult: TextLayoutResult? = remember { null }

    // onTextLayout stores each new layout, which the tap handler needs to turn a pixel position
    // into a character offset.
    BasicText(
        text = annotatedText,
        modifier = Modifier.pointerInput(Unit) {
            // A tap before the first layout has been stored finds no layout and does nothing.
            detectTapGestures(
                onTap = { position ->
                    layoutResult?.let { textLayoutResult ->
                        val offset = textLayoutResult.getOffsetForPosition(position)
                        // Querying with the same start and end returns the annotations that cover
                        // that single offset, so taps on the plain text find none and are ignored.
                        // Only the presence of the LINK tag matters, not the annotation's value.
                        annotatedText.getStringAnnotations("LINK", offset, offset).firstOrNull()
                            ?.let {
                                onClick()
                            }
                    }
                },
            )
        },
        style = MainTheme.typography.paragraphSmall,
        onTextLayout = { layoutResult = it }
    )
}

/**
 * The only approved consent is tips-and-tricks, which this switch does not check, so the preview
 * shows it off; the trailing lambda fills openPrivacyPolicyPage.
 */
@Preview(showSystemUi = true)
@Composable
fun AppConsentsScreenPreviewTipsAndTricks() {
    AppConsentsScreen(
        onBackClicked = { },
        approvedConsentsResult = ApprovedConsentsResult.Success(
            setOf(Consent.APP_TARGETED_MARKETING_TIPS_AND_TRICKS)
        ),
        updateConsents = {},
        savedSuccessfully = MutableSharedFlow(),
        backgroundColor = Color.White,
        isSaving = false
    ) { }
}

/**
 * Uses the same data as the preview above, with isSaving true so the saving spinner appears over
 * the content.
 */
@Preview(showSystemUi = true)
@Composable
fun AppConsentsScreenPreviewTipsAndTricksSaving() {
    AppConsentsScreen(
        onBackClicked = { },
        approvedConsentsResult = ApprovedConsentsResult.Success(
            setOf(Consent.APP_TARGETED_MARKETING_TIPS_AND_TRICKS)
        ),
        updateConsents = {},
        savedSuccessfully = MutableSharedFlow(),
        backgroundColor = Color.White,
        isSaving = true
    ) { }
}
