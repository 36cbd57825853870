/*
 * Builds the live video streaming screen and its bottom sheets from the state of a
 * VideoStreamViewModel. VideoStreamScreen holds the sheet state, the chosen menu index and the
 * dialog flags, and passes the ui state down to the stateless VideoStreamUI, which draws the video
 * surface, the loading and error views, the timer and the row of control tabs. A tap on a tab
 * records its index and calls the view model. When the view model raises isShowMenuPopup, the
 * screen shows the sheet, and the recorded index picks which sheet to draw: lock, voice changer or
 * quick reply. One-shot flags from the state are reset through view model calls after they are
 * handled, so the same flag can fire again. Analytics events are logged when the sheet opens and
 * closes and when the lifecycle pauses.
 */
package com.brabefen.luna.ui.videostreaming

import android.content.res.Configuration
import android.view.TextureView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.Coil
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.brabefen.luna.R
import com.brabefen.luna.analytics.videostreaming.VideoStreamingAnalytic
import com.brabefen.luna.analytics.videostreaming.model.EventId
import com.brabefen.luna.analytics.videostreaming.model.VideoStreamingPageTracking
import com.brabefen.luna.model.capability.Message
import com.brabefen.luna.model.capability.VoicePitch
import com.brabefen.luna.system.authentication.AuthenticationOperation
import com.brabefen.luna.ui.PermissionDialogState
import com.brabefen.luna.ui.animation.LottieLockView
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.main.house.lock.getAnimationFinderFor
import com.brabefen.luna.utils.capitalized
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphLargeText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.Title
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal val LockViewWidth = 148.dp
internal val LockViewSize = 88.dp
/**
 * Fixed height for the quick reply sheet only. The lock and voice changer sheets size themselves
 * to their content.
 */
private val BottomSheetHeight = 364.dp

/**
 * The order of the list sets each item's tab index, and VideoStreamUI compares that index with
 * MenuIndex values to pick each tab's layout and icon. Previews should keep the same order as the
 * real items.
 */
@Preview
@Composable
fun PreviewVideoStreamingNormalUI() {
    VideoStreamUI(
        uiState = VideoStreamUiState(
            items = mutableListOf(
                VideoStreamControlItem(
                    icon = Icons.PADLOCK_CLOSED,
                    stringId = R.string.lock,
                ),
                VideoStreamControlItem(
                    icon = Icons.MIC_SLASH,
                    stringId = R.string.video_streaming_mic_off,
                ),
                VideoStreamControlItem(
                    icon = Icons.VOICE_CHANGE_OFF,
                    stringId = R.string.video_streaming_voice_change,
                ),
                VideoStreamControlItem(
                    icon = Icons.QUICK_REPLY,
                    stringId = R.string.video_streaming_quick_reply,
                ),
            ),
        ),
        backgroundColor = 0
    )
}

/**
 * Uses the same items as the normal preview with isShowErrorView set. The centre shows the Oops
 * column with the back and retry buttons, and both the timer and the menu row are hidden, because
 * each of them requires the error flag to be false.
 */
@Preview
@Composable
fun PreviewVideoStreamingErrorUI() {
    VideoStreamUI(
        uiState = VideoStreamUiState(
            isShowErrorView = true,
            items = mutableListOf(
                VideoStreamControlItem(
                    icon = Icons.PADLOCK_CLOSED,
                    stringId = R.string.lock,
                ),
                VideoStreamControlItem(
                    icon = Icons.MIC_SLASH,
                    stringId = R.string.video_streaming_mic_off,
                ),
                VideoStreamControlItem(
                    icon = Icons.VOICE_CHANGE_OFF,
                    stringId = R.string.video_streaming_voice_change,
                ),
                VideoStreamControlItem(
                    icon = Icons.QUICK_REPLY,
                    stringId = R.string.video_streaming_quick_reply,
                ),
            ),
        ),
        backgroundColor = 0
    )
}

/**
 * With isLoading set, the centre falls into the same branch as the error view, because the video
 * branch needs both isLoading and isShowErrorView to be false. The connecting-camera text is then
 * drawn over the middle of that column.
 */
@Preview
@Composable
fun PreviewVideoStreamingLoadingUI() {
    VideoStreamUI(
        uiState = VideoStreamUiState(
            isLoading = true,
            items = mutableListOf(
                VideoStreamControlItem(
                    icon = Icons.PADLOCK_CLOSED,
                    stringId = R.string.lock,
                ),
                VideoStreamControlItem(
                    icon = Icons.MIC_SLASH,
                    stringId = R.string.video_streaming_mic_off,
                ),
                VideoStreamControlItem(
                    icon = Icons.VOICE_CHANGE_OFF,
                    stringId = R.string.video_streaming_voice_change,
                ),
                VideoStreamControlItem(
                    icon = Icons.QUICK_REPLY,
                    stringId = R.string.video_streaming_quick_reply,
                ),
            ),
        ),
        backgroundColor = 0
    )
}


/**
 * This stateful entry point owns the sheet, the menu selection and the permission dialogs, and
 * forwards user actions to viewModel or to the host callbacks. showAudioPermission is driven from
 * outside. Its value picks which permission dialog is shown, and each dialog reports its button
 * back through onPermissionConfirmed, onMicPermissionDismissed or onSettingsDismissed.
 */
@Composable
fun VideoStreamScreen(
    viewModel: VideoStreamViewModel,
    backgroundColor: Int,
    showAudioPermission: MutableStateFlow<PermissionDialogState>,
    onMenuAction: () -> Unit = {},
    onPermissionConfirmed: () -> Unit = {},
    onMicPermissionDismissed: () -> Unit = {},
    onSettingsDismissed: () -> Unit = {},
    onAuthenticationResult: (AuthenticationOperation) -> Unit = {},
    onFinish: () -> Unit = {}
) {
    val view = LocalView.current
    // The effect is keyed on Unit, so it runs once each time the screen enters composition.
    // onDispose turns the flag off again, so the display is only kept awake while this screen is
    // in composition.
    DisposableEffect(Unit) {
        // enable keep screen on
        view.keepScreenOn = true
        onDispose {
            view.keepScreenOn = false
        }
    }
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED by
    // default, so state changes made while the screen is stopped show up once it starts again.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // skipHalfExpanded makes the sheet go straight between Hidden and Expanded, so isVisible
    // changes once when it opens and once when it closes. The analytics effect below relies on
    // that.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val coroutineScope = rememberCoroutineScope()
    // -1 means no menu has been picked yet. With -1, the sheet content matches no branch and draws
    // nothing, and the analytics effect logs nothing.
    var selectedMenuIndex by remember { mutableIntStateOf(-1) }
    var micPermissionDialogShown by remember { mutableStateOf(false) }
    var settingsDialogShown by remember { mutableStateOf(false) }
    // Becomes true just before the sheet is shown for a menu popup and goes back to false once the
    // sheet hides. This stops the visibility effect from logging on the first composition, where
    // the sheet starts hidden.
    var menuOpened by remember { mutableStateOf(false) }
    val audioPermissionFlowState = showAudioPermission.collectAsStateWithLifecycle()
    // Keyed on the lock object, so the derived value is rebuilt when the view model hands over a
    // different lock. With no lock the finder is null, and LockStateButton then keeps the finder
    // that LottieLockView already has.
    val animationFinder by remember(uiState.value.lock) {
        derivedStateOf {
            uiState.value.lock?.let { lock ->
                getAnimationFinderFor(lock)
            }
        }
    }
    // An empty name while the lock is null, so the lock sheet title can always be drawn.
    val lockName by remember(uiState.value.lock) {
        derivedStateOf { uiState.value.lock?.name ?: "" }
    }

    val lockViewState by remember(uiState.value.lockStatus) {
        derivedStateOf { uiState.value.lockStatus }
    }
    // Result codes from the started activity go straight to the view model. The intent to launch
    // comes from uiState.intent in the effect near the end of this function.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        viewModel.authenticationRequestResult(result.resultCode)
    }
    // The initial value of true keeps the first frame from counting as offline before the flow
    // emits.
    val networkConnected = viewModel.networkConnectionListener.isConnected()
        .collectAsStateWithLifecycle(true)
    // This check runs on every recomposition, not inside an effect. If either the last emitted
    // value or the direct query reports no connection, networkUnavailable is called, and it can be
    // called again on each recomposition while offline.
    if (!networkConnected.value || !viewModel.networkConnectionListener.isCurrentlyConnected()) {
        viewModel.networkUnavailable()
    }
    // Back presses are only intercepted while the sheet is visible. At that point they hide the
    // sheet and do not leave the screen.
    BackHandler(sheetState.isVisible) {
        coroutineScope.launch { sheetState.hide() }
    }
    // Logs an event each time the sheet's visibility flips after a menu popup. For example, a tap
    // on the voice changer tab stores its index, the popup effect sets menuOpened and shows the
    // sheet, and visibility becoming true logs the voice start event. Hiding the sheet then logs
    // the voice duration event and clears menuOpened.
    LaunchedEffect(sheetState.isVisible) {
        if (menuOpened) {
            if (sheetState.isVisible) {
                when (selectedMenuIndex) {
                    MenuIndex.MENU_UNLOCK.index -> {
                        VideoStreamingAnalytic.logVideoStreamingPageDuration(
                            VideoStreamingPageTracking.VIDEO_STREAMING_PAGE,
                            EventId.VIDEO_STREAMING_LOCK_ACTION_BAR,
                        )
                    }
                    MenuIndex.MENU_VOICE_CHANGER.index -> {
                        VideoStreamingAnalytic.logVideoStreamingPageStart(
                            VideoStreamingPageTracking.VIDEO_STREAMING_PAGE,
                            EventId.VIDEO_STREAMING_VOICE_ACTION_BAR,
                        )
                    }
                    MenuIndex.MENU_QUICK_REPLY.index -> {
                        VideoStreamingAnalytic.logVideoStreamingPageStart(
                            VideoStreamingPageTracking.VIDEO_STREAMING_PAGE,
                            EventId.VIDEO_STREAMING_QUICK_RESPONSE_ACTION_BAR,
                        )
                    }
                    else -> {
                    }
                }
            } else {
                // On close, the unlock sheet logs nothing. Only the voice changer and quick reply
                // sheets log a duration event.
                when (selectedMenuIndex) {
                    MenuIndex.MENU_UNLOCK.index -> {
                    }
                    MenuIndex.MENU_VOICE_CHANGER.index -> {
                        VideoStreamingAnalytic.logVideoStreamingPageDuration(
                            VideoStreamingPageTracking.VIDEO_STREAMING_PAGE,
                            EventId.VIDEO_STREAMING_VOICE_ACTION_BAR_DURATION,
                        )
                    }
                    MenuIndex.MENU_QUICK_REPLY.index -> {
                        VideoStreamingAnalytic.logVideoStreamingPageDuration(
                            VideoStreamingPageTracking.VIDEO_STREAMING_PAGE,
                            EventId.VIDEO_STREAMING_QUICK_RESPONSE_ACTION_BAR_DURATION,
                        )
                    }
                    else -> {
                    }
                }
                // Cleared only on the hide path, so a later visibility change that did not come
                // from a menu popup logs nothing.
                menuOpened = false
            }
        }
    }
    // Maps the host's permission state onto at most one of the two dialog flags. Values not listed
    // leave both flags as they are. The effect is keyed on the value, so it does not run again if
    // the host keeps sending the same state after a dialog button has cleared the flag locally.
    LaunchedEffect(audioPermissionFlowState.value) {
        when (audioPermissionFlowState.value) {
            PermissionDialogState.NONE -> {
                micPermissionDialogShown = false
                settingsDialogShown = false
            }
            PermissionDialogState.REQUEST -> {
                micPermissionDialogShown = true
                settingsDialogShown = false
            }
            PermissionDialogState.OPEN_SETTING -> {
                micPermissionDialogShown = false
                settingsDialogShown = true
            }
            else -> {
            }
        }
    }
    // Each time the lifecycle pauses, the page duration event is logged and the stream is paused.
    // Nothing here starts the stream again on resume.
    DisposableEffectWithLifecycle(
        onResume = {
            // Do nothing atm
        },
        onPause = {
            VideoStreamingAnalytic.logVideoStreamingPageDuration(
                VideoStreamingPageTracking.VIDEO_STREAMING_PAGE,
                EventId.VIDEO_STREAMING_PAGE_DURATION
            )
            viewModel.pauseVideoStreaming()
        }
    )

    // Gestures are disabled, so the sheet cannot be dragged closed. It hides only through a close
    // icon, a pitch choice, a back press or quickReplyFinished.
    ModalBottomSheetLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        sheetContent = {
            when (selectedMenuIndex) {
                MenuIndex.MENU_UNLOCK.index -> {
                    // The lock sheet draws the lock at spacing96 and sends taps to operateLock.
                    // The close icon only hides the sheet.
                    LockUI(
                        name = lockName,
                        state = lockViewState,
                        finder = animationFinder,
                        onLockClick = viewModel::operateLock,
                        lockSize = MainTheme.dimens.spacing96,
                        onCloseClick = {
                            coroutineScope.launch { sheetState.hide() }
                        }
                    )
                }
                MenuIndex.MENU_VOICE_CHANGER.index -> {
                    // Picking a pitch starts hiding the sheet and passes the pitch value, not the
                    // list position, to the view model.
                    VoiceChangerPitchBottomSheet(
                        chosenPitch = uiState.value.chosenVoiceChangerPitch,
                        voicePitches = uiState.value.voiceChangerPitchList,
                        onDismiss = {
                            coroutineScope.launch { sheetState.hide() }
                        },
                        onPitchSelected = {
                            coroutineScope.launch { sheetState.hide() }
                            viewModel.setVoiceChangerPitch(it)
                        }
                    )
                }
                MenuIndex.MENU_QUICK_REPLY.index -> {
                    // Tapping a message only passes its index to the view model and leaves the
                    // sheet open. The sheet closes later, when the view model sets
                    // quickReplyFinished.
                    QuickMessageBottomSheet(
                        messages = uiState.value.quickMessageList,
                        onDismiss = {
                            coroutineScope.launch { sheetState.hide() }
                        },
                        onItemClick = {
                            viewModel.setQuickReply(it)
                        }
                    )
                }
            }
        },
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        sheetShape = RoundedCornerShape(
            topStart = MainTheme.dimens.spacing12,
            topEnd = MainTheme.dimens.spacing12
        )
    ) {
        // A menu tap first calls the host callback, then stores the index, then notifies the view
        // model. The index is stored before the view model can ask for the popup, so the sheet
        // content already matches the tapped tab when the sheet opens.
        VideoStreamUI(
            uiState = uiState.value,
            backgroundColor = backgroundColor,
            onBannerClick = onFinish,
            onMenuItemSelected = {
                onMenuAction()
                selectedMenuIndex = it
                viewModel.clickMenuItem(it)
            },
            onRetryInit = viewModel::initVideoStream,
            onResetError = viewModel::resetOperationError,
            onTextureReady = viewModel::initVideoPlayer
        )
    }

    // Both buttons clear the local flag at once, without waiting for the host to send NONE, and
    // then report the choice to the host.
    if (micPermissionDialogShown) {
        PelneTroAlertDialog(
            title = stringResource(R.string.require_microphone_permission_dialog_title),
            text = stringResource(R.string.require_microphone_permission_dialog_content),
            leftButtonText = stringResource(R.string.require_microphone_permission_dialog_cancel),
            rightButtonText = stringResource(R.string.all_ok),
            rightButtonAction = {
                micPermissionDialogShown = false
                onPermissionConfirmed()
            },
            leftButtonAction = {
                micPermissionDialogShown = false
                onMicPermissionDismissed()
            }
        )
    }
    // Both buttons also report through onPermissionConfirmed, so the host tells the two dialogs
    // apart by the state it sent, not by the callback.
    if (settingsDialogShown) {
        PelneTroAlertDialog(
            title = stringResource(R.string.require_microphone_permission_setting_dialog_title),
            text = stringResource(R.string.require_microphone_permission_setting_dialog_content),
            leftButtonText = stringResource(R.string.all_cancel),
            rightButtonText = stringResource(R.string.all_open_settings),
            rightButtonAction = {
                settingsDialogShown = false
                onPermissionConfirmed()
            },
            leftButtonAction = {
                settingsDialogShown = false
                onSettingsDismissed()
            }
        )
    }

    // hide() suspends until the sheet has finished hiding, and only then is the flag reset.
    // Resetting it to false lets the next true value change the key and run this effect again.
    LaunchedEffect(uiState.value.quickReplyFinished) {
        if (uiState.value.quickReplyFinished) {
            sheetState.hide()
            viewModel.resetIsFinishedQuickReply()
        }
    }

    // menuOpened is set before show(), so the visibility effect already sees it when isVisible
    // turns true. The flag is reset afterwards so the next menu tap can raise it again.
    LaunchedEffect(uiState.value.isShowMenuPopup) {
        if (uiState.value.isShowMenuPopup) {
            menuOpened = true
            sheetState.show()
            viewModel.resetIsShowMenuPopup()
        }
    }

    // onFinish runs whenever this flag changes to true. The flag is never reset here.
    LaunchedEffect(uiState.value.shouldFinishActivity) {
        if (uiState.value.shouldFinishActivity) {
            onFinish()
        }
    }

    // Runs again only when a different intent object arrives. A null intent does nothing.
    LaunchedEffect(uiState.value.intent) {
        uiState.value.intent?.let { launcher.launch(it) }
    }

    LaunchedEffect(uiState.value.authenticationOperation) {
        uiState.value.authenticationOperation?.let { onAuthenticationResult(it) }
    }

    // Starts the stream once each time the screen enters composition. The retry button in the
    // error view calls the same method.
    LaunchedEffect(Unit) {
        viewModel.initVideoStream()
    }
}

/**
 * This stateless layout is driven entirely by uiState and the callbacks. Its parts are stacked in
 * one Box: the top bar, the centre area with the video, error or loading view, the timer, and the
 * control tab row at the bottom.
 */
@Composable
fun VideoStreamUI(
    uiState: VideoStreamUiState,
    backgroundColor: Int,
    onBannerClick: () -> Unit = {},
    onMenuItemSelected: (Int) -> Unit = {},
    onRetryInit: () -> Unit = {},
    onResetError: () -> Unit = {},
    onTextureReady: (TextureView) -> Unit = {}
) {
    val context = LocalContext.current

    // Maps each voice pitch icon path to the request used to prefetch it. getPainter reads this
    // map so a tab can reuse the same request.
    val voiceChangerIconRequests = remember { mutableStateMapOf<String, ImageRequest>() }
    // Runs again whenever the pitch list changes. Each icon is enqueued on Coil's shared image
    // loader so it starts loading before any tab shows it. The map is keyed by icon path, so a
    // repeated path overwrites its entry. Entries are never removed when the list changes.
    LaunchedEffect(uiState.voiceChangerPitchList) {
        if (uiState.voiceChangerPitchList.isNotEmpty()) {
            uiState.voiceChangerPitchList.forEach {
                val request = ImageRequest.Builder(context)
                    .data(it.icon)
                    .build()
                Coil.imageLoader(context).enqueue(request)
                // add to map
                voiceChangerIconRequests[it.icon] = request
            }
        }
    }
    MainTheme {
        // The banner is created as a negative banner without a left icon, and its status bar
        // colour comes from the host's backgroundColor int.
        val bannerState = rememberPelneTroBannerState(
            BannerType.NEGATIVE_BANNER,
            BannerConfig.defaults(
                showLeftIcon = false,
                statusBarColor = Color(backgroundColor)
            )
        )

        // Dismissing the banner calls onBannerClick, which VideoStreamScreen connects to onFinish,
        // so dismissing the banner leaves the screen.
        PelneTroBannerScaffold(
            modifier = Modifier.statusBarsPadding(),
            bannerState = bannerState,
            onBannerDismiss = { onBannerClick() },
        ) {
            // The content is stacked in a Box, so the menu row can be aligned to the bottom.
            Box(modifier = Modifier.fillMaxSize()) {
            // The top bar is only drawn in the main view. Its back icon calls the same callback as
            // the banner.
            if (uiState.showMainView) {
                VideoStreamingTopBar(
                    title = uiState.cameraName,
                    navIcon = R.drawable.ic_left_white_24,
                    backgroundColor = MainTheme.colors.backgroundPrimary,
                    contentColor = MainTheme.colors.contentPrimary,
                    onNavClick = onBannerClick
                )
            }
            // The centre area fills the outer Box except for a spacing48 gap at the bottom, and
            // centres its content.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = MainTheme.dimens.spacing48),
                contentAlignment = Alignment.Center
            ) {
                // The video surface, or the disabled illustration, is shown only when the stream
                // is neither loading nor in error. Otherwise the Oops column is shown.
                if (!uiState.isLoading && !uiState.isShowErrorView) {
                    if (uiState.disableVideoStream) {
                        Image(
                            modifier = Modifier.fillMaxSize(),
                            painter = painterResource(id = R.drawable.ic_illustration_stream_disabled),
                            contentDescription = "stream disabled",
                            contentScale = ContentScale.Fit,
                        )
                    } else {
                        // The TextureView is created non-opaque. update runs at least once after
                        // the view is created, passing the view to onTextureReady, which is
                        // initVideoPlayer on the screen. It can run again on later recompositions,
                        // so the receiver has to handle repeated calls.
                        AndroidView(
                            factory = {
                                TextureView(it).apply {
                                    isOpaque = false
                                }
                            },
                            modifier = Modifier.fillMaxSize(),
                            update = {
                                onTextureReady(it)
                            }
                        )
                    }
                } else {
                    // The column scrolls when its text and buttons are taller than the space left,
                    // for example in landscape.
                    Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        PelneTroParagraphLargeText(
                            text = stringResource(id = R.string.video_streaming_Oops),
                            color = MainTheme.colors.contentPrimary,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(top = MainTheme.dimens.spacing12)
                        )
                        PelneTroLabelLargeText(
                            text = stringResource(id = R.string.video_streaming_error_label),
                            color = MainTheme.colors.contentPrimary,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(
                                top = MainTheme.dimens.spacing24,
                                start = MainTheme.dimens.spacing16,
                                end = MainTheme.dimens.spacing16
                            )
                        )
                        PelneTroParagraphSmallText(
                            text = stringResource(id = R.string.video_streaming_error_desc),
                            color = MainTheme.colors.contentPrimary,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(top = MainTheme.dimens.spacing24)
                        )
                        PelneTroLabelLargeText(
                            text = stringResource(id = R.string.video_streaming_back_to_home_tip),
                            color = MainTheme.colors.contentPrimary,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(top = MainTheme.dimens.spacing24)
                        )
                        Row(
                            modifier = Modifier.padding(top = MainTheme.dimens.spacing32),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing16)
                        ) {
                            // Both buttons are 136dp high with no content padding, so the icon and
                            // label inside set the width. This one calls onBannerClick, the same
                            // exit as the banner and the top bar.
                            OutlinedButton(
                                onClick = onBannerClick,
                                modifier = Modifier.height(136.dp),
                                shape = RoundedCornerShape(MainTheme.dimens.spacing40),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    contentColor = MaterialTheme.colors.onSurface
                                ),
                                border = BorderStroke(
                                    width = 1.dp,
                                    color = MaterialTheme.colors.onSurface
                                ),
                                contentPadding = PaddingValues(0.dp)
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Image(
                                        modifier = Modifier
                                            .height(56.dp)
                                            .padding(MainTheme.dimens.spacing12),
                                        painter = painterResource(id = R.drawable.ic_back_to_home),
                                        contentDescription = "back to home",
                                        contentScale = ContentScale.Fit,
                                    )
                                    PelneTroParagraphSmallText(
                                        text = stringResource(id = R.string.video_streaming_back_to_home),
                                        color = MainTheme.colors.contentPrimary,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                            // Calls onRetryInit, which VideoStreamScreen wires to initVideoStream,
                            // so the whole stream setup runs again.
                            OutlinedButton(
                                onClick = onRetryInit,
                                modifier = Modifier.height(136.dp),
                                shape = RoundedCornerShape(MainTheme.dimens.spacing40),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    contentColor = MaterialTheme.colors.onSurface
                                ),
                                border = BorderStroke(
                                    width = 1.dp,
                                    color = MaterialTheme.colors.onSurface
                                ),
                                contentPadding = PaddingValues(0.dp)
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Image(
                                        modifier = Modifier
                                            .height(56.dp)
                                            .padding(MainTheme.dimens.spacing12),
                                        painter = painterResource(id = R.drawable.ic_retry),
                                        contentDescription = "retry",
                                        contentScale = ContentScale.Fit,
                                    )
                                    PelneTroParagraphSmallText(
                                        text = stringResource(id = R.string.video_streaming_retry),
                                        color = MainTheme.colors.contentPrimary,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                        }
                    }
                }
                // Show timer when not show error view.
                if (uiState.showMainView && !uiState.isShowErrorView && uiState.timeLiving > 0) {
                    // Only drawn when timeLiving is above zero. For example, 75 seconds shows as
                    // 01:15.
                    VideoStreamingLivingIndicator(
                        modifier = Modifier.align(Alignment.TopCenter),
                        label = formatDuration(uiState.timeLiving)
                    )
                }
                // Overlaid on the centre while loading or while the stream is disabled. The
                // orientation is read from the current configuration, and the larger top padding
                // in landscape pushes the text further below the centre.
                if (uiState.isLoading || uiState.disableVideoStream) {
                    // title to diff portrait and landscape
                    val isPortrait = context.resources.configuration.orientation ==
                        Configuration.ORIENTATION_PORTRAIT
                    PelneTroParagraphSmallText(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .then(
                                if (isPortrait) {
                                    Modifier.padding(top = MainTheme.dimens.spacing40)
                                } else {
                                    Modifier.padding(top = MainTheme.dimens.spacing80)
                                }
                            ),
                        text = stringResource(id = R.string.video_streaming_connecting_camera),
                        color = MainTheme.colors.contentPrimary,
                    )
                }
            }

            // When the stream is disabled, this returns from the Box early, so the tab row is
            // never drawn. The top bar and the centre area are still drawn.
            if (uiState.disableVideoStream) {
                return@Box
            }

            // Show menu when not show error view.
            if (uiState.showMainView && !uiState.isShowErrorView) {
                // selectedTabIndex is fixed at 0, and the indicator and divider are empty, so no
                // tab looks selected. TabRow is only used to lay the items out evenly across the
                // width.
                TabRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(start = MainTheme.dimens.spacing8, end = MainTheme.dimens.spacing8),
                    selectedTabIndex = 0,
                    backgroundColor = Color.Transparent,
                    indicator = {},
                    divider = {}
                ) {
                    // index is the item's position in uiState.items. Skipping the voice changer
                    // entry removes its tab, but the other tabs keep their original positions, so
                    // onMenuItemSelected and the sheet's MenuIndex checks still line up.
                    uiState.items.forEachIndexed { index, item ->
                        if (uiState.disabledVoiceChangerMenu && index == MenuIndex.MENU_VOICE_CHANGER.index) {
                            return@forEachIndexed
                        }
                        Tab(
                            selected = false,
                            onClick = {
                                onMenuItemSelected(index)
                            },
                            content = {
                                if (index == MenuIndex.MENU_VOICE_CHANGER.index) {
                                    // A chosenPitch of 0 shows the off icon, and any other pitch
                                    // shows the default voice change icon. In both cases an item
                                    // iconPath, when present, takes priority through getPainter.
                                    val painter = if (uiState.chosenVoiceChangerPitch != 0) {
                                        //用户选中默认值之外的系统音时
                                        getPainter(
                                            Icons.VOICE_CHANGE_DEFAULT,
                                            item,
                                            voiceChangerIconRequests
                                        )
                                    } else {
                                        getPainter(Icons.VOICE_CHANGE_OFF, item, voiceChangerIconRequests)
                                    }
                                    Column(
                                        modifier = Modifier.padding(MainTheme.dimens.spacing8, MainTheme.dimens.spacing8)
                                    ) {
                                        Image(
                                            painter = painter,
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(MainTheme.dimens.spacing64)
                                                .align(Alignment.CenterHorizontally)
                                                .padding(MainTheme.dimens.spacing8)
                                        )
                                        PelneTroLabelMediumText(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(top = MainTheme.dimens.spacing12),
                                            text = item.string ?: item.stringId?.let { stringResource(id = it) }.orEmpty(),
                                            textAlign = TextAlign.Center,
                                            maxLines = 2,
                                            color = MainTheme.colors.contentPrimary,
                                        )
                                    }
                                } else if (index == MenuIndex.MENU_UNLOCK.index) {
                                    // The unlock tab gets wider horizontal padding (spacing24)
                                    // than the other tabs (spacing8).
                                    Column(
                                        modifier = Modifier.padding(MainTheme.dimens.spacing24, MainTheme.dimens.spacing8)
                                    ) {
                                        // The unlock tab and the remaining tabs require item.icon
                                        // to be set, because the !! throws on null. Only the voice
                                        // changer tab can do without it, through getPainter's
                                        // fallback.
                                        Image(
                                            painter = painterResource(id = item.icon!!.resId),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(MainTheme.dimens.spacing64)
                                                .align(Alignment.CenterHorizontally)
                                                .padding(MainTheme.dimens.spacing8)
                                        )
                                        PelneTroLabelMediumText(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(top = MainTheme.dimens.spacing12),
                                            text = item.string ?: item.stringId?.let { stringResource(id = it) }.orEmpty(),
                                            textAlign = TextAlign.Center,
                                            maxLines = 2,
                                            color = MainTheme.colors.contentPrimary,
                                        )
                                    }
                                } else {
                                    Column(
                                        modifier = Modifier.padding(MainTheme.dimens.spacing8, MainTheme.dimens.spacing8)
                                    ) {
                                        Image(
                                            painter = painterResource(id = item.icon!!.resId),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(MainTheme.dimens.spacing64)
                                                .align(Alignment.CenterHorizontally)
                                                .padding(MainTheme.dimens.spacing8)
                                        )
                                        PelneTroLabelMediumText(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(top = MainTheme.dimens.spacing12),
                                            text = item.string ?: item.stringId?.let { stringResource(id = it) }.orEmpty(),
                                            textAlign = TextAlign.Center,
                                            maxLines = 2,
                                            color = MainTheme.colors.contentPrimary,
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            }
            }
        }
    }
}

/**
 * Chooses the painter for a tab icon. If the item has an iconPath, the prefetched request from the
 * map is used when there is one, and otherwise the path is loaded directly. Without an iconPath,
 * the local drawable of icons is used.
 */
@Composable
internal fun getPainter(
    icons: Icons,
    item: VideoStreamControlItem,
    map: SnapshotStateMap<String, ImageRequest>
): Painter {
    var painter: Painter? = null
    item.iconPath?.let {
        painter = map[it]?.let { r -> rememberAsyncImagePainter(r) }
        if (painter == null) {
            painter = rememberAsyncImagePainter(it)
        }
    }
    return painter ?: painterResource(id = icons.resId)
}

/**
 * Drops whole hours and keeps minutes and seconds within the hour. For example, 3725 gives 3725 %
 * 3600 = 125, 125 / 60 = 2 minutes and 3725 % 60 = 5 seconds, so the result is "02:05".
 * String.format uses the default locale.
 */
internal fun formatDuration(secs: Int): String {
    val minutes = secs % 3600 / 60
    val seconds = secs % 60
    return String.format("%02d:%02d", minutes, seconds)
}

/**
 * A pill with a minimum size of 84 by 24dp. It grows with the label and centres the dot image and
 * the text.
 */
@Composable
fun VideoStreamingLivingIndicator(modifier: Modifier = Modifier, label: String) {
    val minWidth = 84.dp
    val minHeight = 24.dp
    Row(
        modifier = modifier
            .widthIn(min = minWidth)
            .heightIn(min = minHeight)
            .background(Color(0x60FFFFFF), RoundedCornerShape(MainTheme.dimens.spacing16)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.video_streaming_living),
            contentDescription = null,
            modifier = Modifier.size(MainTheme.dimens.spacing8)
        )
        PelneTroParagraphSmallText(
            modifier = Modifier.padding(start = MainTheme.dimens.spacing8),
            text = label,
            color = MainTheme.colors.contentPrimary
        )
    }
}

@Preview
@Composable
fun PreviewLivingPromptText() {
    // Previews the prompt row with a sample text and the clock icon.
    LivingPromptText(
        text = "Long video session may drain your lock battery",
        icon = Icons.CLOCK,
    )
}

/**
 * The first padding acts as an outer margin outside the rounded background. The second padding
 * insets the icon and text inside it.
 */
@Composable
fun LivingPromptText(text: String, icon: Icons) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = MainTheme.dimens.spacing16,
                end = MainTheme.dimens.spacing16
            )
            .background(
                Color(0x80FFFFFF),
                RoundedCornerShape(MainTheme.dimens.spacing8)
            )
            .padding(
                start = MainTheme.dimens.spacing16,
                top = MainTheme.dimens.spacing12,
                end = MainTheme.dimens.spacing16,
                bottom = MainTheme.dimens.spacing12
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        PelneTroIcon(
            modifier = Modifier
                .padding(end = MainTheme.dimens.spacing16),
            icon = icon
        )
        PelneTroParagraphSmallText(
            text = text
        )
    }
}

/**
 * When navIcon is null, the navigation slot gets null and no back button is drawn.
 */
@Composable
fun VideoStreamingTopBar(
    title: String,
    navIcon: Int?,
    backgroundColor: Color = MainTheme.colors.backgroundPrimary,
    contentColor: Color = MainTheme.colors.contentPrimary,
    onNavClick: () -> Unit = {}
) {
    TopAppBar(
        title = { Title(text = title, color = contentColor) },
        navigationIcon = navIcon?.let {
            { NavIcon(icon = it, onClick = onNavClick) }
        },
        backgroundColor = backgroundColor,
        elevation = 0.dp
    )
}

@Composable
fun NavIcon(icon: Int, onClick: () -> Unit) {
    // The 24dp image sits inside IconButton's touch target, and the whole target calls onClick.
    IconButton(onClick = onClick) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(MainTheme.dimens.spacing24)
        )
    }
}

/**
 * Wraps a LottieLockView. When the view state is non-null, the caption is built from the view's
 * own status, door state and finder, and taps on the view call onLockButtonClicked. With a null
 * state, the view and the caption stay as they were.
 */
@Composable
fun LockStateButton(
    modifier: Modifier = Modifier,
    onLockButtonClicked: () -> Unit,
    size: Dp,
    lockViewState: LockViewState?,
    textColor: Color,
    showText: Boolean = true,
    animationFinder: LockAndDoorStateAnimationFinder?
) {
    // Kept in remember so a value written from AndroidView's update block survives recomposition.
    // Writing it there triggers a recomposition of the caption.
    var stateText = remember { mutableStateOf("") }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(
            MainTheme.dimens.spacing12,
            Alignment.CenterVertically
        ),
        modifier = modifier,
    ) {
        // factory runs once per view. The finder is only applied at creation, and only if it is
        // non-null, so a finder that changes later is not pushed to an existing view.
        AndroidView(
            factory = { context ->
                LottieLockView(context, attributeSet = null).apply {
                    animationFinder?.let {
                        lockAndDoorStateAnimationFinder = it
                    }
                    setOnClickListener {
                        onLockButtonClicked()
                    }
                }
            },
            update = { lockView ->
                lockViewState?.let { state ->
                    lockView.let {
                        // The status and door state are set on the view before the caption is read
                        // back from the view's finder, so the caption matches what the animation
                        // shows.
                        it.lockStatus = state.lockStatus
                        it.doorState = state.doorState
                        stateText.value =
                            it.lockAndDoorStateAnimationFinder.getStateString(
                                it.lockStatus,
                                it.doorState,
                                it.context
                            ).capitalized()
                    }
                }
            },
            modifier = Modifier.size(size),
        )
        // With showText false, the state is still tracked but no caption is drawn.
        if (showText) {
            PelneTroParagraphSmallText(
                modifier = Modifier,
                text = stateText.value,
                color = textColor,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Preview
@Composable
fun PreviewLockUI() {
    // All defaults: no state and no finder, so the lock keeps its initial look and the caption is
    // empty.
    LockUI()
}

/**
 * The lock sheet content: a close icon at the top end, the lock name on one ellipsized line, then
 * the lock button centred below. Tapping the lock calls onLockClick, and the close icon calls
 * onCloseClick.
 */
@Composable
fun LockUI(
    name: String = "",
    state: LockViewState? = null,
    onLockClick: () -> Unit = {},
    finder: LockAndDoorStateAnimationFinder? = null,
    lockSize: Dp = MainTheme.dimens.spacing64,
    showStateText: Boolean = true,
    stateTextColor: Color = MainTheme.colors.contentPrimary,
    onCloseClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The Box aligns content to TopStart, but the icon sets its own CenterEnd alignment,
            // so it sits at the right end. The unbounded ripple lets the touch feedback extend
            // past the icon.
            PelneTroIcon(
                modifier = Modifier
                    .padding(
                        top = MainTheme.dimens.spacing8,
                        end = MainTheme.dimens.spacing8
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = onCloseClick,
                        enabled = true
                    )
                    .align(Alignment.CenterEnd),
                icon = Icons.XMARK
            )
        }
        PelneTroLabelLargeText(
            text = name,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = MainTheme.dimens.spacing40,
                    end = MainTheme.dimens.spacing40,
                    top = MainTheme.dimens.spacing12,
                    bottom = MainTheme.dimens.spacing12,
                )
        )
        LockStateButton(
            lockViewState = state,
            animationFinder = finder,
            size = lockSize,
            textColor = stateTextColor,
            showText = showStateText,
            onLockButtonClicked = onLockClick,
            modifier = Modifier
                .padding(
                    top = MainTheme.dimens.spacing20,
                    bottom = MainTheme.dimens.spacing48
                )
                .align(Alignment.CenterHorizontally)
        )
    }
}

@Preview
@Composable
fun PreviewQuickMessageBottomSheet() {
    // Sample messages show the list layout and ellipsis-free wrapping of longer texts.
    QuickMessageBottomSheet(
        messages = mutableListOf(
            Message(0, "Please leave the parcel at the door step, thank you!"),
            Message(1, "Please leave the parcel at the delivery counter, thank you!"),
            Message(2, "I am not available, please call me, thank you!"),
            Message(3, "I am calling the police, please leave now!")
        )
    )
}

/**
 * A fixed-height sheet listing quick messages. A tap reports the message's position in messages,
 * and onDismiss is called only from the close icon.
 */
@Composable
fun QuickMessageBottomSheet(
    messages: List<Message>,
    onDismiss: () -> Unit = {},
    onItemClick: (Int) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .height(BottomSheetHeight)
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            PelneTroIcon(
                modifier = Modifier
                    .padding(
                        top = MainTheme.dimens.spacing8,
                        end = MainTheme.dimens.spacing8
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = onDismiss,
                        enabled = true
                    )
                    .align(Alignment.CenterEnd),
                icon = Icons.XMARK
            )
        }
        PelneTroLabelLargeText(
            Modifier
                .fillMaxWidth()
                .padding(
                    top = MainTheme.dimens.spacing12,
                    bottom = MainTheme.dimens.spacing12
                ),
            stringResource(R.string.video_streaming_quick_reply),
            textAlign = TextAlign.Center
        )
        // The nested scroll interop connection lets this list take part in nested scrolling with a
        // hosting Android View.
        LazyColumn(
            modifier = Modifier
                .nestedScroll(rememberNestedScrollInteropConnection())
                .padding(bottom = MainTheme.dimens.spacing48)
        ) {
            // With a null key, items are keyed by position, so their remembered state follows the
            // position rather than the message.
            items(
                items = messages,
                key = null
            ) { message ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = MainTheme.dimens.spacing20,
                            end = MainTheme.dimens.spacing20,
                            top = MainTheme.dimens.spacing8,
                            bottom = MainTheme.dimens.spacing8
                        )
                        .background(
                            Color(0x80FFFFFF),
                            RoundedCornerShape(MainTheme.dimens.spacing8)
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(
                                bounded = true,
                                color = MainTheme.colors.contentAccent
                            ),
                            onClick = { onItemClick(messages.indexOf(message)) },
                            enabled = true
                        )
                        .padding(
                            start = MainTheme.dimens.spacing16,
                            end = MainTheme.dimens.spacing16,
                            top = MainTheme.dimens.spacing12,
                            bottom = MainTheme.dimens.spacing12
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    PelneTroParagraphSmallText(
                        text = message.text,
                        modifier = Modifier.weight(1f),
                        color = MainTheme.colors.contentPrimary
                    )
                    PelneTroIcon(
                        icon = Icons.CHEVRON_RIGHT,
                        modifier = Modifier.padding(0.dp)
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewVoiceChangerPitchBottomSheet() {
    // Pitch values 0, 10 and -6 with empty icons. chosenPitch defaults to 0, so the first row is
    // drawn as chosen.
    VoiceChangerPitchBottomSheet(
        voicePitches = mutableListOf(
            VoicePitch(0, stringResource(id = R.string.video_streaming_voice_origin), stringResource(id = R.string.video_streaming_voice_origin), ""),
            VoicePitch(10, stringResource(id = R.string.video_streaming_voice_gentleman), stringResource(id = R.string.video_streaming_voice_gentleman), ""),
            VoicePitch(-6, stringResource(id = R.string.video_streaming_voice_clown), stringResource(id = R.string.video_streaming_voice_clown), ""),
        )
    )
}


/**
 * Lists voice pitches and marks the row whose pitch equals chosenPitch. A tap reports the pitch
 * value, not the row index, and the close icon calls onDismiss.
 */
@Composable
fun VoiceChangerPitchBottomSheet(
    chosenPitch: Int = 0,
    voicePitches: List<VoicePitch>,
    onDismiss: () -> Unit = {},
    onPitchSelected: (Int) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            PelneTroIcon(
                modifier = Modifier
                    .padding(
                        top = MainTheme.dimens.spacing8,
                        end = MainTheme.dimens.spacing8
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = onDismiss,
                        enabled = true
                    )
                    .align(Alignment.CenterEnd),
                icon = Icons.XMARK
            )
        }
        PelneTroLabelLargeText(
            Modifier
                .fillMaxWidth()
                .padding(
                    top = MainTheme.dimens.spacing12,
                    bottom = MainTheme.dimens.spacing12
                ),
            stringResource(R.string.video_streaming_voice_change),
            textAlign = TextAlign.Center
        )
        LazyColumn(
            modifier = Modifier
                .padding(bottom = MainTheme.dimens.spacing48)
        ) {
            items(
                items = voicePitches,
                key = null
            ) { pitch ->
                val painter = if (pitch.isSystemIcon && pitch.systemIcon != null) {
                    painterResource(id = pitch.systemIcon!!)
                } else {
                    rememberAsyncImagePainter(pitch.icon)
                }
                val painterBorder = if (pitch.isSystemIcon && pitch.systemIcon != null) {
                    painterResource(id = R.drawable.ic_voice_changer_item_bg)
                } else {
                    null
                }
                // The accent colour marks the chosen row and is shared by its text and its check
                // icon.
                val color = if (chosenPitch == pitch.pitch) MainTheme.colors.contentAccent else MainTheme.colors.contentPrimary
                Box(
                    modifier = Modifier
                        .padding(start = MainTheme.dimens.spacing8, end = MainTheme.dimens.spacing8)
                ) {
                    // padding comes before clickable, so only the area inside the padding responds
                    // to taps.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = MainTheme.dimens.spacing20,
                                end = MainTheme.dimens.spacing20,
                                top = MainTheme.dimens.spacing16,
                                bottom = MainTheme.dimens.spacing16
                            )
                            .clickable(
                                //Disable ripple
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { onPitchSelected(pitch.pitch) }
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Weights of 1, 4 and 1 split the row among the icon box, the text and the
                        // check icon. For example, 600dp of free width gives 100, 400 and 100dp.
                        Box(
                            modifier = Modifier.weight(1f).fillMaxWidth(),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            painterBorder?.let { p ->
                                Image(
                                    painter = p,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(MainTheme.dimens.spacing64)
                                )
                            }
                            // The pitch icon is drawn centred over the optional frame, at 48dp
                            // inside the 64dp frame.
                            Image(
                                painter = painter,
                                contentDescription = pitch.icon,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(MainTheme.dimens.spacing48)
                            )
                        }
                        PelneTroParagraphSmallText(
                            text = pitch.text,
                            color = color,
                            modifier = Modifier
                                .weight(4f)
                                .padding(start = MainTheme.dimens.spacing20, end = MainTheme.dimens.spacing8)
                        )
                        // A checked circle marks the chosen pitch, and an empty circle marks every
                        // other row.
                        PelneTroIcon(
                            icon = if (chosenPitch == pitch.pitch) Icons.CHECKMARK_CIRCLE else Icons.CIRCLE,
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = MainTheme.dimens.spacing8)
                                .fillMaxWidth()
                                .height(MainTheme.dimens.spacing24),
                            tint = color
                        )
                    }
                }
            }
        }
    }
}
