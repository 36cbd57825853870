/*
 * Builds the cloud-video activity screen in Compose. CloudVideoActivityScreen collects the view
 * model's UI state and shows one full-screen view chosen from its flags; otherwise it renders
 * CloudVideoActivityContent, whose callbacks either call the view model or launch other activities
 * through one shared result launcher. CloudVideoActivityContent holds the bottom-sheet state and a
 * show flag and passes them, with the callbacks, to a body renderer. DatePickerScreen shows a
 * scrollable date list. Its chosen entry is the row four below the first visible one, under a
 * fixed highlight, and Confirm reports that choice.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.model.subscription.SubscriptionExpiringDetail
import com.brabefen.luna.settings.subscriptions.VideoStreamingSubscriptionActivity
import com.brabefen.luna.settings.subscriptions.vm.CloudVideoActivityUiState
import com.brabefen.luna.settings.subscriptions.vm.CloudVideoActivityViewModel
import com.brabefen.luna.ui.videostreaming.VideoOnlineActivity
import com.brabefen.luna.utils.LunaIntents
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.launch

/**
 * Entry composable that maps the view model's state to a screen and turns UI events into
 * view-model calls or activity launches.
 */
@Composable
fun CloudVideoActivityScreen(
    onBackPressed: () -> Unit,
    finish: () -> Unit,
    onGetHelp: () -> Unit,
    viewModel: CloudVideoActivityViewModel
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // emitted while the screen is in the background is picked up when it returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val result = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {

        }
    )

    // The flags are checked in order and the first true one wins: loading hides an error, an error
    // hides the not-subscribed view, and so on down to the normal content.
    if (uiState.loading) {
        Loading(onBackPressed)
    } else if (uiState.serverError) {
        // Retry reloads the logs for the date already in the state, so the user lands back on the
        // same day.
        VsFailureScreen(
            onTryAgain = { viewModel.getCloudStorageLogs(uiState.selectTime) },
            closeScreen = finish
        )
    } else if (uiState.noSubscribe) {
        // Subscribing leaves this screen entirely: the task stack from LunaIntents for the state's
        // house id is started in place of the current activities.
        CloudVideoNotSubscribedScreen(
            onBackPressed = finish,
            goToSubscription = {
                LunaIntents.clearActivityStackToHouseSettingsTaskBuilder(context, uiState.houseId).startActivities()
            }
        )
    } else if (uiState.subscribeTroubles) {
        CloudVideoTroubleScreen(onBackPressed = finish, onGetHelp = onGetHelp)
    } else {
        // Both playback and subscription use the same result launcher, so they share its result
        // callback.
        CloudVideoActivityContent(
            uiState = uiState,
            onBackPressed = onBackPressed,
            onSelectDate = { date ->
                viewModel.getCloudStorageLogs(date)
            },
            onPlay = { uri, lockTime ->
                result.launch(VideoOnlineActivity.createIntent(context, uri, lockTime))
            },
            onSubscribe = { lockUid ->
                viewModel.clearExpiredSubscription()
                result.launch(
                    VideoStreamingSubscriptionActivity.createIntent(
                        context = context,
                        isFirstTimeEnterSubscription = false,
                        lockId = lockUid
                    )
                )
            },
            {
                // Passed positionally as onDismiss, so it clears the expired-subscription record
                // just as onSubscribe does, but launches nothing.
                viewModel.clearExpiredSubscription()
            }
        )
    }
}

/**
 * Stateless content for a loaded screen; the sheet state and show flag are created here so they
 * survive recomposition of the body.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CloudVideoActivityContent(
    uiState: CloudVideoActivityUiState,
    onBackPressed: () -> Unit = { },
    onSelectDate: (String) -> Unit,
    onPlay: (String, Long) -> Unit,
    onSubscribe: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState()
    val isShowSheet = remember { mutableStateOf(false) }

    Surface(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            topBar = { CloudVideoActivityTopBarContent(onBack = onBackPressed).invoke() },
            content = { innerPadding ->
                CloudVideoActivityContentBody(
                    uiState,
                    sheetState,
                    isShowSheet,
                    onPlay,
                    onDismiss,
                    onSubscribe,
                    onSelectDate
                ).renderContent(innerPadding)
            }
        )
    }
}

/**
 * Centered spinner on the primary background with no top bar, for use inside content that is
 * already on screen.
 */
@Composable
fun SelectedDateLoading() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundPrimary),
        contentAlignment = Alignment.Center,
    ) {
        PelneTroProgressSpinner(
            text = stringResource(id = R.string.loading)
        )
    }
}

/**
 * Full-screen loading view that keeps the titled top bar and its back arrow usable while data
 * loads.
 */
@Composable
fun Loading(onBackPressed: () -> Unit) {
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            PelneTroTopBar(
                title = stringResource(R.string.video_streaming_lock_cloud_video_activity_title),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onBackPressed
            )
        },
        content = {
            PelneTroProgressSpinner(
                text = stringResource(id = R.string.loading)
            )
        }
    )
}

/**
 * Empty state: a disabled-tinted camera icon above a secondary-colored message, centered on the
 * primary background.
 */
@Composable
fun NoVideosScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundPrimary),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            PelneTroIcon(
                modifier = Modifier.size(MainTheme.dimens.spacing64),
                icon = Icons.VIDEO_CAMERA_SLASH,
                tint = MainTheme.colors.contentDisabled
            )
            PelneTroParagraphSmallText(
                text = stringResource(id = com.brabefen.luna.R.string.video_streaming_lock_no_videos_available),
                modifier = Modifier.padding(
                    horizontal = MainTheme.dimens.spacing16,
                    vertical = MainTheme.dimens.spacing8
                ),
                color = MainTheme.colors.contentSecondary
            )
        }
    }
}

/**
 * Preview with no events and an expired subscription present.
 */
@Composable
@Preview
fun PreviewCloudVideoActivityScreen() {
    CloudVideoActivityContent(
        uiState = CloudVideoActivityUiState(
            cloudEvents = emptyList(),
            expiredSubscription = SubscriptionExpiringDetail(
                deviceId = "device",
                expiredTimestamp = 0,
                productCode = ""
            )
        ),
        onBackPressed = { },
        onSelectDate = { },
        onPlay = {_,_ ->},
        onSubscribe = {},
        onDismiss = {}
    )
}

@Composable
@Preview
fun PreviewNoVideosScreen() {
    NoVideosScreen()
}

/**
 * Date-format pattern for a 12-hour hour, minutes and an am/pm marker.
 */
const val HOUR_PATTERN = "h:mm aa"
internal val BorderWidth = 1.dp
private val SmallSpacing = 10.dp
internal val ItemImageWidth = 76.dp
internal val ItemHeight = 120.dp
/**
 * Fixed list height, so the picker shows only a few rows at once.
 */
private val ListHeight = 192.dp
/**
 * Top offset that places the highlight band over a fixed row of the list.
 */
private val ImageHeight = 184.dp
private val OverlayColor = Color(0x1F262626)
internal val ShadowColor = Color(0x7F454547)

/**
 * Bottom-sheet style date picker. The close icon calls function when it is not null. Confirm
 * reports the date picked so far.
 */
@Composable
fun DatePickerScreen(
    function: (() -> Unit)? = { },
    onSelectedTime: (String) -> Unit,
    uiState: CloudVideoActivityUiState,
) {
    val dates = uiState.dates
    // Seeded once from uiState.selectTime. Because remember has no key, later changes to uiState
    // do not reset the local choice.
    val (selectedDate, setSelectedDate) = remember { mutableStateOf(uiState.selectTime ) }
    val listState = rememberLazyListState()
    // Mirrors listState.isScrollInProgress, so the snap effect below runs only when scrolling
    // stops.
    var scrolling by remember { mutableStateOf(false) }
    // First visible index recorded when a scroll ends, used as the snap target.
    var tempIndex by remember { mutableStateOf(0) }

    val coroutineScope = rememberCoroutineScope()

    // The selected date sits four rows below the first visible item.
    LaunchedEffect(key1 = Unit) {
        // Runs once on entry. If selectTime is the fifth entry (index 4), the list scrolls to
        // index 0 and the selected date lands on the highlighted row.
        listState.scrollToItem(uiState.dates.indexOf(uiState.selectTime) - 4)
    }

    Box(
        modifier = Modifier
            .clip(
                RoundedCornerShape(
                    MainTheme.dimens.spacing16,
                    MainTheme.dimens.spacing16,
                    0.dp,
                    0.dp
                )
            )
            .background(MainTheme.colors.background)
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = MainTheme.dimens.spacing8),
            ) {
                // Equal-weight spacers on each side keep the title centered in the space left
                // beside the close icon; the start padding shifts it right.
                Spacer(modifier = Modifier.weight(1F))
                PelneTroLabelLargeText(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = MainTheme.dimens.spacing48),
                    text = stringResource(R.string.video_streaming_lock_select_date),
                )
                Spacer(modifier = Modifier.weight(1F))
                PelneTroIcon(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(MainTheme.dimens.spacing12)
                        .clickable {
                            function?.invoke()
                        },
                    icon = Icons.XMARK
                )
            }

            LazyColumn(
                modifier = Modifier
                    .padding(bottom = MainTheme.dimens.spacing16)
                    .height(ListHeight)
                    .fillMaxSize(),
                state = listState,
            ) {
                // The selected date is drawn in the larger label style and every other date in
                // small paragraph text.
                itemsIndexed(uiState.dates) { _, date ->
                    val isSelect = date == selectedDate
                    if (isSelect) {
                        PelneTroLabelLargeText(
                            text = date,
                        )
                    } else {
                        PelneTroParagraphSmallText(
                            text = date,
                        )
                    }
                }
            }

            PelneTroButtonDock {
                // Reports the locally selected date, which can differ from uiState.selectTime
                // until the parent applies it.
                PelneTroPrimaryButton(
                    text = stringResource(R.string.all_confirm),
                    onClick = { onSelectedTime.invoke(selectedDate) }
                )
            }
        }

        // Highlight behind the selected row.
        Box(
            modifier = Modifier
                .padding(
                    start = MainTheme.dimens.spacing40,
                    top = ImageHeight,
                    end = MainTheme.dimens.spacing40
                )
                .fillMaxWidth()
                .height(MainTheme.dimens.spacing32)
                .clip(RoundedCornerShape(MainTheme.dimens.spacing8))
                .background(OverlayColor)
        )
    }

    // Re-runs each time scrolling starts or stops. When it stops, it takes the row four below the
    // first visible item as the selection.
    LaunchedEffect(key1 = listState.isScrollInProgress) {
        if (listState.isScrollInProgress) {
            scrolling = true
        } else {
            scrolling = false
            tempIndex = listState.firstVisibleItemIndex

            // For example, if the first visible index is 3, the selection becomes dates[7]. If
            // there are 10 dates and the first visible index is 8, then index 12 is out of range
            // and the last date is chosen.
            val selectedIndex = listState.firstVisibleItemIndex + 4
            if (selectedIndex in dates.indices) {
                setSelectedDate(dates[selectedIndex])
            } else {
                // This fallback reads the last element, so dates must not be empty here.
                setSelectedDate(dates[dates.size - 1])
            }
        }
    }

    // When scrolling ends, the list scrolls to tempIndex so a partly scrolled first row lines up
    // at the top and the selected row sits under the highlight.
    LaunchedEffect(key1 = scrolling) {
        if (!scrolling) {
            coroutineScope.launch {
                // The snap animation is itself a scroll, so the effect above runs again after it
                // ends. By then the list is aligned to a whole row, so the index it reads matches
                // the snap target.
                listState.animateScrollToItem(tempIndex)
            }
        }
    }
}

/**
 * Preview of the picker with blank padding entries around real dates, so rows exist above and
 * below the highlighted one.
 */
@Preview
@Composable
fun PreviewSelectedData() {
    DatePickerScreen(
        onSelectedTime = { },
        uiState = CloudVideoActivityUiState(
            dates = listOf(
                "",
                "",
                "",
                "",
                "22/07/2024",
                "23/07/2024",
                "24/07/2024",
                "25/07/2024",
                "26/07/2024",
                "27/07/2024",
                "28/07/2024",
                ""
            )
        )
    )
}
