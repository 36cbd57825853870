/*
 * Renders the in-app marketing screen: a list of campaign rows, an error view with
 * pull-to-refresh, a footer that invites the user to manage consent options, and a check for
 * whether marketing consent is missing. InAppMarketingListScreen applies the theme and hands every
 * callback and result to ScaffoldContent, which decides what to show. Campaign rows are built by
 * CampaignList, which creates one CampaignItem per campaign. Each CampaignItem draws a thumbnail,
 * a coloured type label, the texts, and an unread dot. The three previews feed the screen fixed
 * data: a three-item list, an empty list, and a five-item list without the consent.
 */
package com.brabefen.luna.iam

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.brabefen.luna.R
import com.brabefen.luna.model.Consent
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroVerticalSpacer64
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.composables.PelneTroHeaderLargeText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainFontFamilies
import com.pelnetro.design.theme.MainTheme

/**
 * Holds no screen state of its own apart from one remembered Boolean. Each argument is forwarded
 * to ScaffoldContent under that function's parameter names: fetchCampaigns becomes onRetry,
 * onNavigateBack becomes onErrorDismiss, onHamburgerClick becomes onBackClick, and
 * manageOptionsClicked becomes onRefresh.
 */
@Composable
fun InAppMarketingListScreen(
    campaignsResult: CampaignsResult,
    onHamburgerClick: () -> Unit,
    onCampaignItemClick: (String, String) -> Unit,
    manageOptionsClicked: () -> Unit,
    approvedConsentsResult: ApprovedConsentsResult,
    fetchCampaigns: () -> Unit,
    networkState: NetworkState,
    onNavigateBack: () -> Unit,
) {
    // remember keeps the same MutableState object across recompositions, so ScaffoldContent can
    // flip it and the new value survives the next recomposition.
    var isRefreshing = remember { mutableStateOf(false) }
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // ScaffoldContent is called with its arguments, and the value it returns is then
            // invoked at once through the trailing parentheses.
            ScaffoldContent(
                networkState = networkState,
                onRetry = fetchCampaigns,
                onErrorDismiss = onNavigateBack,
                onBackClick = onHamburgerClick,
                showDialog = isRefreshing,
                approvedConsents = approvedConsentsResult,
                campaigns = campaignsResult,
                onRefresh = manageOptionsClicked,
                onCampaignAction = onCampaignItemClick
            )()
        }
    }
}

@Composable
@Preview(showSystemUi = false)
fun PreviewInAppMarketingListScreen() {
    // Only the first campaign has a null readAt, so it is the only row that can show the unread
    // dot. The other rows have a non-null readAt, so they never show it.
    val list = listOf(
        Campaign(
            "1",
            type = CampaignType.MARKETING,
            headline = "headline 1",
            body = "Body 1 Body 1 Body 1 Body 1 Body 1 Body 1 Body 1 Body 1 Body 1 Body 1 Body 1 Body 1",
            thumbnailUrl = "https://images.example/foo.png",
            linkUrl = "linkUrl",
            createdAt = "",
            readAt = null
        ),
        Campaign(
            "2",
            type = CampaignType.TIPS_AND_TRICKS,
            headline = "headline 2",
            body = "body 2",
            thumbnailUrl = "https://images.example/foo.png",
            linkUrl = "linkUrl",
            createdAt = "",
            readAt = ""
        ),
        Campaign(
            "3",
            type = CampaignType.INFO,
            headline = "headline 3",
            body = "body 3",
            thumbnailUrl = "https://images.example/foo.png",
            linkUrl = "linkUrl",
            createdAt = "",
            readAt = ""
        ),
    )
    // The approved set contains APP_TARGETED_MARKETING_NEWS_AND_OFFERS with availability ALL, so
    // isMarketingConsentMissing returns false for this data.
    InAppMarketingListScreen(
        CampaignsResult(list, MarketingAvailability.ALL),
        {},
        { _, _ -> },
        {},
        ApprovedConsentsResult.Success(setOf(Consent.APP_TARGETED_MARKETING_NEWS_AND_OFFERS)),
        {},
        NetworkState.Idle,
        {},
    )
}

@Composable
@Preview(showSystemUi = true)
fun PreviewInAppMarketingListScreenEmpty() {
    // Exercises the empty case, combining an empty campaign list with NetworkState.EmptyResponse.
    val list = listOf<Campaign>()
    // Here the Success set is empty and availability is ALL, so isMarketingConsentMissing returns
    // true for this data.
    InAppMarketingListScreen(
        CampaignsResult(list, MarketingAvailability.ALL),
        onHamburgerClick = {},
        onCampaignItemClick = { _, _ -> },
        manageOptionsClicked = {},
        approvedConsentsResult = ApprovedConsentsResult.Success(emptySet()),
        fetchCampaigns = {},
        networkState = NetworkState.EmptyResponse,
        onNavigateBack = {},
    )
}

@Composable
@Preview(showSystemUi = false)
fun PreviewInAppMarketingListScreenNoBadge() {
    // Five campaigns are used so the list is long enough to scroll. As in the first preview, only
    // campaign "1" has a null readAt.
    val list = listOf(
        Campaign(
            "1",
            type = CampaignType.MARKETING,
            headline = "headline 1",
            body = "Body 1 Body 1 Body 1 Body 1 Body 1 Body 1 Body 1 Body 1 Body 1 Body 1 Body 1 Body 1",
            thumbnailUrl = "https://images.example/foo.png",
            linkUrl = "linkUrl",
            createdAt = "",
            readAt = null
        ),
        Campaign(
            "2",
            type = CampaignType.TIPS_AND_TRICKS,
            headline = "headline 2",
            body = "body 2",
            thumbnailUrl = "https://images.example/foo.png",
            linkUrl = "linkUrl",
            createdAt = "",
            readAt = ""
        ),
        Campaign(
            "3",
            type = CampaignType.INFO,
            headline = "headline 3",
            body = "body 3",
            thumbnailUrl = "https://images.example/foo.png",
            linkUrl = "linkUrl",
            createdAt = "",
            readAt = ""
        ),
        Campaign(
            "4",
            type = CampaignType.INFO,
            headline = "headline 4",
            body = "body 4",
            thumbnailUrl = "https://images.example/foo.png",
            linkUrl = "linkUrl",
            createdAt = "",
            readAt = ""
        ),
        Campaign(
            "5",
            type = CampaignType.INFO,
            headline = "headline 5",
            body = "body 5",
            thumbnailUrl = "https://images.example/foo.png",
            linkUrl = "linkUrl",
            createdAt = "",
            readAt = ""
        ),
    )
    // An empty Success set combined with availability ALL makes isMarketingConsentMissing true for
    // this data, even though the preview's name speaks of no badge.
    InAppMarketingListScreen(
        CampaignsResult(list, MarketingAvailability.ALL),
        {},
        { _, _ -> },
        {},
        ApprovedConsentsResult.Success(setOf()),
        {},
        NetworkState.Idle,
        {}
    )
}

/**
 * The whole row, including its divider, is one click target that reports only the campaign's
 * linkUrl. CampaignList adds the id before passing the click upward.
 */
@Composable
fun CampaignItem(
    campaign: Campaign,
    readState: MutableState<Boolean>,
    onClick: (String) -> Unit
) {
    Column(Modifier.clickable { onClick(campaign.linkUrl) }) {
        Row(
            Modifier
                .padding(
                    top = MainTheme.dimens.spacing16,
                    bottom = MainTheme.dimens.spacing16
                )
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CampaignListItemImage(campaign.thumbnailUrl, campaign.headline)

            // Type, headline and body
            Column(
                modifier = Modifier
                    .padding(start = MainTheme.dimens.spacing12)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CampaignTypeText(campaign.type)
                PelneTroLabelSmallText(
                    modifier = Modifier
                        .padding(bottom = 6.dp),
                    text = campaign.headline,
                )
                PelneTroParagraphSmallText(
                    text = campaign.body
                )
            }

            // The dot needs both conditions: the shared readState must still be false, and the
            // campaign must have no readAt. Any non-null readAt hides the dot whatever its text.
            // Setting readState to true hides the dot on every row at once, because CampaignList
            // gives every row the same state object.
            if (!readState.value && campaign.readAt == null) {
                PelneTroIcon(
                    painter = painterResource(id = R.drawable.ic_blue_circle),
                    modifier = Modifier
                        .padding(end = MainTheme.dimens.spacing8)
                        .size(MainTheme.dimens.spacing12),
                    tint = MainTheme.colors.contentAccent
                )
            }
            // This trailing arrow icon is drawn on every row, whether or not the campaign has been
            // read.
            PelneTroIcon(
                icon = Icons.SQUARE_ARROW_UP,
                modifier = Modifier
                    .padding(end = MainTheme.dimens.spacing8)
                    .size(MainTheme.dimens.spacing24),
                tint = Color.LightGray
            )
        }
        // A divider follows every row, including the last one.
        Divider()
    }
}

/**
 * readState is a single MutableState shared by all rows, not a separate value per campaign.
 */
@Composable
fun CampaignList(
    campaignsResult: CampaignsResult,
    readState: MutableState<Boolean>,
    onCampaignItemClick: (String, String) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(modifier = modifier) {
        // A null campaigns value is treated as an empty list, so the LazyColumn then draws nothing
        // rather than failing.
        val campaigns = campaignsResult.campaigns ?: emptyList()
        // Rows are keyed by campaign id, and LazyColumn requires keys to be unique. Two campaigns
        // with the same id would therefore make the list throw an exception.
        items(
            items = campaigns,
            key = { it.id }
        ) { campaign ->
            CampaignItem(campaign, readState) {
                // Joins the campaign id with the linkUrl that CampaignItem reports, so the caller
                // receives (id, linkUrl).
                onCampaignItemClick(campaign.id, it)
            }
        }
    }
}

@Composable
fun CampaignListItemImage(imageUrl: String, headline: String) {
    // The width is fixed at 136 dp and the height comes from the aspect ratio, giving about 120 dp
    // (136 / 1.1333333). The clip runs after sizing, so the rounded corners fit the final box.
    // Crop fills that box without letterboxing.
    AsyncImage(
        model = imageUrl,
        contentDescription = headline,
        modifier = Modifier
            .padding(start = MainTheme.dimens.spacing16)
            .width(136.dp)
            .aspectRatio(1.1333333f)
            .clip(RoundedCornerShape(MainTheme.dimens.spacing8)),
        contentScale = ContentScale.Crop,
    )
}

@Composable
fun CampaignTypeText(type: CampaignType) {
    // Both when expressions are exhaustive over CampaignType with no else branch. Adding a new
    // enum value therefore fails to compile until a colour and a string are given for it.
    val campaignColor = when (type) {
        CampaignType.TIPS_AND_TRICKS -> Color(0xFF0EA15B)
        CampaignType.INFO -> MainTheme.colors.contentAccent
        CampaignType.MARKETING -> Color(0xFFB61010)
    }
    // Only the INFO colour comes from the theme; the other two types use fixed colours.
    val text = when (type) {
        CampaignType.TIPS_AND_TRICKS -> stringResource(id = R.string.iam_tips_tricks)
        CampaignType.INFO -> stringResource(id = R.string.iam_info)
        CampaignType.MARKETING -> stringResource(id = R.string.iam_campaign)
    }
    Text(
        text = text,
        modifier = Modifier
            .padding(bottom = 6.dp),
        color = campaignColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = MainFontFamilies.proximaNova,
        textAlign = TextAlign.Left
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FetchError(onRefresh: () -> Unit) {
    val refreshing = remember { mutableStateOf(false) }
    // The indicator follows the local refreshing value; onRefresh is the only effect of a pull.
    val state = rememberPullRefreshState(refreshing.value, { onRefresh() })
    Box(Modifier
        .fillMaxSize()
        .pullRefresh(state)) {
        // pullRefresh reacts to nested scroll events. verticalScroll makes this column scrollable,
        // so a pull is detected even when the content is shorter than the screen.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PelneTroVerticalSpacer64()
            PelneTroIcon(
                modifier = Modifier
                    .padding(MainTheme.dimens.spacing16)
                    .size(MainTheme.dimens.spacing64),
                icon = Icons.EXCLAMATION_CIRCLE,
                tint = MainTheme.colors.backgroundNegative,
            )
            PelneTroVerticalSpacer64()
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                text = stringResource(id = R.string.unable_to_fetch_content),
                textAlign = TextAlign.Center
            )
        }
        // The indicator is declared after the Column inside the Box, so it draws on top of the
        // content, aligned to the top centre.
        PullRefreshIndicator(refreshing.value, state, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Draws a full-width block on the theme's backgroundDisabled colour, containing a header, a short
 * body text, and one button.
 */
@Composable
fun Footer(manageOptionsClicked: () -> Unit) {
    Box(Modifier
        .fillMaxWidth()
        .background(MainTheme.colors.backgroundDisabled)) {
        Column(
            Modifier.padding(
                start = MainTheme.dimens.spacing16,
                top = MainTheme.dimens.spacing32,
                end = MainTheme.dimens.spacing16,
                bottom = MainTheme.dimens.spacing32
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroHeaderLargeText(
                text = stringResource(id = R.string.personalize_explore)
            )
            PelneTroVerticalSpacer8()
            PelneTroParagraphSmallText(
                text = stringResource(id = R.string.enable_consent_body)
            )

            // The button's only action is to call manageOptionsClicked; the footer keeps no state
            // of its own.
            PelneTroPrimaryButton(
                modifier = Modifier.padding(top = MainTheme.dimens.spacing16),
                text = stringResource(id = R.string.manage_options_button_title)
            ) {
                manageOptionsClicked()
            }
        }
    }
}

/**
 * A pure check that reads only its two arguments and has no side effects.
 */
fun isMarketingConsentMissing(
    approvedConsentsResult: ApprovedConsentsResult,
    campaignsResult: CampaignsResult
): Boolean {
    return when {
        // All three conditions must hold. For example, availability ALL with Success(emptySet())
        // gives true. Adding APP_TARGETED_MARKETING_NEWS_AND_OFFERS to that set gives false. Any
        // result that is not Success, or any other availability, also gives false.
        campaignsResult.marketingAvailability == MarketingAvailability.ALL
                && approvedConsentsResult is ApprovedConsentsResult.Success
                && approvedConsentsResult.consents.contains(Consent.APP_TARGETED_MARKETING_NEWS_AND_OFFERS).not() -> {
            true
        }
        else -> false
    }
}
