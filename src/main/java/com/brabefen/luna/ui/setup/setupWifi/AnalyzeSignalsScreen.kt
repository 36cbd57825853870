/*
 * Runs a signal-strength test through TestSignalViewModel and shows its progress, result and error
 * states during device setup. AnalyzeSignalsScreen collects the view model's uiState, starts an
 * analysis when it enters composition, reports analytics through the optional onTrackingEvent
 * callback and calls onCompleted once the state is complete. It passes the state and wrapped
 * callbacks to the stateless AnalyzeSignalsContent, which lays out the scaffold, the quit dialog
 * and the network-error overlay. BottomBar and ImageContent draw the spinner or action buttons and
 * a two-device picture whose styling depends on the result. The preview functions render
 * AnalyzeSignalsContent with fixed states.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModel.SIGNAL_BETWEEN
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModel.SIGNAL_TYPE
import com.pelnetro.design.composables.ProgressTitle
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.SpinnerCircle
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Stateful entry point. onTrackingEvent defaults to null, and every analytics call below goes
 * through ?.invoke, so leaving it out turns off all tracking without changing the flow.
 */
@Composable
fun AnalyzeSignalsScreen(
    viewModel: TestSignalViewModel,
    onCompleted: () -> Unit,
    onQuit: () -> Unit,
    type: QuitConfirmationAlertDialog.Type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
    onTrackingEvent: ((
        event: TrackingEventTrigger,
        type: TestSignalViewModel.SIGNAL_TYPE,
        result: TestSignalResult?
    ) -> Unit)? = null
) {
    // With its default settings, collectAsStateWithLifecycle collects only while the lifecycle is
    // at least STARTED, so state changes made while the screen is in the background show up when
    // it returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on Unit, so a recomposition does not restart the first analysis. Leaving and
    // re-entering composition starts a new one.
    LaunchedEffect(Unit) {
        viewModel.analyzeCurrentSignal()
    }
    // Restarts whenever the uiState value changes. onCompleted is called on each such restart in
    // which isCompleted is true.
    LaunchedEffect(uiState) {
        if (uiState.isCompleted) {
            onCompleted()
        }
    }
    // Keyed on uiState.result, so each new result counts as a new page. The PageView label is the
    // localised text of uiState.message. Disposal sends PageExit only while the lifecycle is at
    // least STARTED.
    DisposableEffectWithLifecycle(
        key = uiState.result,
        onCreate = {
            onTrackingEvent?.invoke(
                TrackingEventTrigger.PageView(context.getString(uiState.message.id)),
                uiState.type,
                uiState.result
            )
        },
        onDestroy = {
            onTrackingEvent?.invoke(
                TrackingEventTrigger.PageExit,
                uiState.type,
                uiState.result
            )
        },
        onDispose = {
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
                onTrackingEvent?.invoke(
                    TrackingEventTrigger.PageExit,
                    uiState.type,
                    uiState.result
                )
        }
    )

    // Every button callback records its tracking event with the current type and result before it
    // calls the view model. The event therefore describes the state that was on screen when the
    // user tapped, not the state the action produces.
    AnalyzeSignalsContent(
        uiState,
        type,
        onContinue = {
            onTrackingEvent?.invoke(
                TrackingEventTrigger.ButtonClick(TrackingEventButtonContinue(context.getString(R.string.all_continue))),
                uiState.type,
                uiState.result
            )
            viewModel.analyzeNextSignal()
        },
        onRetest = {
            onTrackingEvent?.invoke(
                TrackingEventTrigger.ButtonClick(TrackingEventButtonRetestSignals(context.getString(R.string.wifi_signal_test_retest))),
                uiState.type,
                uiState.result
            )
            viewModel.analyzeCurrentSignal()
        },
        onQuitToggle = {
            if (it) {
                onTrackingEvent?.invoke(
                    TrackingEventTrigger.ButtonClick(TrackingEventButtonQuit),
                    uiState.type,
                    uiState.result
                )
            }
            viewModel.handleQuitConfirmation(it)
        },
        onQuit
    )

    // An empty handler consumes the system back press. The screen can then be left only by
    // confirming quit or by finishing the test.
    BackHandler(onBack = {})
}

/**
 * Stateless layout driven entirely by uiState and callbacks, which lets the previews below render
 * it without a view model.
 */
@Composable
fun AnalyzeSignalsContent(
    uiState: TestSignalsUiState,
    type: QuitConfirmationAlertDialog.Type,
    onContinue: () -> Unit,
    onRetest: () -> Unit,
    onQuitToggle: (Boolean) -> Unit,
    onQuit: () -> Unit
) {
    com.pelnetro.design.theme.MainTheme {
        // The bar helpers are built from the state and callbacks and then invoked with (). The
        // content slot gets the scaffold's padding through PaddedContent(it), so the body is not
        // drawn under the bars.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                SignalTestTopBarContent(uiState, onQuitToggle)()
            },
            bottomBar = {
                SignalTestBodyContent(uiState, onContinue, onRetest)()
            },
            content = {
                SignalTestColumnContent(uiState).PaddedContent(it)
            }
        )
        // Drawn after the Scaffold, so it sits above it. Dismissing sends false back through
        // onQuitToggle, while confirming calls onQuit directly and does not go through the view
        // model.
        if (uiState.isShowQuitConfirmation) {
            QuitConfirmationAlertDialog.Compose(type, { onQuitToggle(false) }, onQuit)
        }
        // isVisible is fixed to true, and uiState.isShowNetworkError goes to showContent. The
        // primary button reuses onRetest, so a retry is also tracked as a retest. Close opens the
        // quit confirmation (onQuitToggle(true)) instead of simply hiding the error.
        ErrorScreen(
            title = stringResource(R.string.dialog_title_error),
            message = stringResource(R.string.network_error_dialog_content_v3),
            textAlign = TextAlign.Start,
            primaryText = stringResource(R.string.try_again),
            isVisible = true,
            showContent = uiState.isShowNetworkError,
            showBack = false,
            showClose = true,
            showTertiary = false,
            onPrimaryClick = onRetest,
            onCloseClick = { onQuitToggle(true) }
        )
    }
}

/**
 * A null result means the analysis is still running, so a spinner and an analysing title are
 * shown. Any non-null result shows Continue and a retest button, and the retest button's click is
 * wired to onRetailer.
 */
@Composable
internal fun BottomBar(
    type: TestSignalViewModel.SIGNAL_TYPE,
    isSignalStrengthRetest: Boolean,
    result: TestSignalResult?,
    onContinue: () -> Unit,
    onRetailer: () -> Unit,
) {
    // Chooses only the label of the tertiary button. Its click handler is the same in both cases.
    val signalRetestText = if (isSignalStrengthRetest) {
        stringResource(R.string.signal_strength_retest_signal)
    } else {
        stringResource(R.string.wifi_signal_test_retest)
    }
    if(result != null) {
        PelneTroDoubleButtonDock(
            botButton = {
                PelneTroPrimaryButton(
                    onClick = onContinue,
                    text = stringResource(R.string.all_continue),
                )
            },
            topButton = {
                PelneTroTertiaryButton(
                    onClick = onRetailer,
                    text = signalRetestText,
                )
            }
        )
    } else {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The spinner and the title share the same centring and 16-spacing padding, so they
            // stack as one centred block.
            SpinnerCircle(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = MainTheme.dimens.spacing16)
                    .padding(bottom = MainTheme.dimens.spacing16),
            )
            ProgressTitle(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = MainTheme.dimens.spacing16)
                    .padding(bottom = MainTheme.dimens.spacing16),
                text = when (type) {
                    SIGNAL_TYPE.WIFI -> stringResource(R.string.signal_strength_analyzing_wifi)
                    SIGNAL_TYPE.BLE -> stringResource(R.string.signal_strength_analyzing_bluetooth)
                }
            )
        }
    }
}

/**
 * Fixed height of the whole image area. Both the GOOD icon and the row of circles are centred
 * inside it.
 */
private val CloudVideoActivityContent = 240.dp
/**
 * Diameter of the single icon circle shown for a GOOD result.
 */
private val SmallSpacing = 65.dp
/**
 * Inset between the edge of the small badge circle and its icon.
 */
private val iconEndPadding = 2.dp

/**
 * A GOOD result shows one black circle with the signal icon. Every other case, including null,
 * POOR and FAILED, shows two device circles with a small signal badge centred over them.
 */
@Composable
internal fun ImageContent(
    between: TestSignalViewModel.SIGNAL_BETWEEN,
    type: TestSignalViewModel.SIGNAL_TYPE,
    productImageUrl: String,
    associatedLockImageUrl: String,
    result: TestSignalResult?
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(CloudVideoActivityContent),
        contentAlignment = Alignment.TopStart
    ) {
        // Only GOOD takes this branch, so a null result while analysing gets the two-circle
        // picture.
        if (result == TestSignalResult.GOOD) {
            PelneTroIcon(
                modifier = Modifier
                    .size(SmallSpacing)
                    .clip(CircleShape)
                    .background(Color.Black)
                    .padding(MainTheme.dimens.spacing8)
                    .align(Alignment.Center),
                icon = when (type) {
                    SIGNAL_TYPE.WIFI -> Icons.WIFI
                    SIGNAL_TYPE.BLE -> Icons.BLUETOOTH
                },
                tint = Color.White
            )
        } else {
            Row(
                modifier = Modifier
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing12),
                verticalAlignment = Alignment.Top
            ) {
                // Read during composition and captured by the draw lambda below, which runs later
                // in the draw phase.
                val lineColor = MainTheme.colors.contentInverseSecondary
                val itemSize = PreviewCloudVideoActivityScreen
                // The same modifier value is applied to both circles, so they always share size,
                // clip and outline: 138dp across, which is a 69dp radius.
                val modifier =
                    Modifier
                        .size(itemSize)
                        .clip(CircleShape)
                        .run {
                            // POOR draws a dashed ring, and FAILED or null fill the circle with
                            // the disabled background instead. Worked example: the dash and gap
                            // are each 3dp, and the 2dp stroke is centred on the 69dp radius.
                            // Because clip comes earlier in the chain, the outer 1dp of the stroke
                            // is cut off.
                            if (result == TestSignalResult.POOR) {
                                // Dashed circular outline for a poor signal
                                drawWithContent {
                                    val dash = OverlayColor.toPx()
                                    // The content is drawn first, so the dashed ring is painted
                                    // over the image and is not hidden by it.
                                    drawContent()
                                    drawCircle(
                                        color = lineColor,
                                        radius = size.width / 2,
                                        style = Stroke(
                                            width = ImageHeight.toPx(),
                                            pathEffect = PathEffect.dashPathEffect(
                                                floatArrayOf(
                                                    dash,
                                                    dash
                                                ), 0f
                                            )
                                        )
                                    )
                                }
                            } else {
                                background(MainTheme.colors.backgroundDisabled)
                            }
                        }
                Box(
                    modifier = modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // A 106dp image centred in a 138dp circle leaves a 16dp margin on each side,
                    // since (138 - 106) / 2 = 16.
                    ProductImage(
                        modifier = Modifier
                            .size(productImageSize)
                            .align(Alignment.Center),
                        imageUrl = productImageUrl,
                    )
                }
                Box(
                    modifier = modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // The right-hand circle shows the partner device. CONNECT_LOCK uses the
                    // associated lock's URL, while both router cases use the bundled router
                    // drawable and ignore associatedLockImageUrl.
                    when (between) {
                        SIGNAL_BETWEEN.CONNECT_LOCK -> {
                            ProductImage(
                                modifier = Modifier
                                    .size(productImageSize)
                                    .align(Alignment.Center),
                                imageUrl = associatedLockImageUrl
                            )
                        }
                        SIGNAL_BETWEEN.CONNECT_ROUTER, SIGNAL_BETWEEN.LOCK_ROUTER -> {
                            ProductImage(
                                modifier = Modifier
                                    .size(productImageSize)
                                    .align(Alignment.Center),
                                imageResId = R.drawable.router
                            )
                        }
                    }
                }
            }
            // Centred in the outer Box, which also centres the row, so the badge sits over the
            // 12-spacing gap between the two circles.
            PelneTroIcon(
                modifier = Modifier
                    .size(MainTheme.dimens.spacing28)
                    .clip(CircleShape)
                    .background(
                        when (result) {
                            TestSignalResult.FAILED -> MainTheme.colors.backgroundTertiary
                            TestSignalResult.POOR -> MainTheme.colors.contentInverseSecondary
                            else -> Color.Black
                        }
                    )
                    .padding(iconEndPadding)
                    .align(Alignment.Center),
                icon = when (type) {
                    SIGNAL_TYPE.WIFI -> Icons.WIFI
                    SIGNAL_TYPE.BLE -> Icons.BLUETOOTH
                },
                tint = Color.White
            )
        }
    }
}

/**
 * Image size inside each 138dp circle.
 */
private val productImageSize = 106.dp
/**
 * Diameter of each device circle in the non-GOOD layout.
 */
private val PreviewCloudVideoActivityScreen = 138.dp
/**
 * Stroke width of the dashed POOR ring.
 */
private val ImageHeight = 2.dp
/**
 * Length of each dash and of each gap in the POOR ring.
 */
private val OverlayColor = 3.dp

/**
 * The arguments are passed by position: between, type, an empty list and the message. No result is
 * given, which shows the analysing state for a router Wi-Fi test.
 */
@Composable
@Preview(showBackground = true)
fun WifiAnalyzingPreview() {
    AnalyzeSignalsContent(
        TestSignalsUiState(
            SIGNAL_BETWEEN.CONNECT_ROUTER,
            TestSignalViewModel.SIGNAL_TYPE.WIFI,
            listOf(),
            TestSignalMessage.ANALYZING_WIFI
        ),
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
        onContinue = {},
        onRetest = {},
        onQuitToggle = {},
        onQuit = {}
    )
}

/**
 * Analysing state for a Bluetooth test against the associated lock. It is built the same way as
 * the Wi-Fi preview, with no result.
 */
@Composable
@Preview(showBackground = true)
fun BleAnalyzingPreview() {
    AnalyzeSignalsContent(
        TestSignalsUiState(
            SIGNAL_BETWEEN.CONNECT_LOCK,
            TestSignalViewModel.SIGNAL_TYPE.BLE,
            listOf(),
            TestSignalMessage.ANALYZING_BLE
        ),
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
        onContinue = {},
        onRetest = {},
        onQuitToggle = {},
        onQuit = {}
    )
}

/**
 * Passing result = GOOD switches the bottom bar to its buttons and the image to the single black
 * Bluetooth circle.
 */
@Composable
@Preview(showBackground = true)
fun BleGoodSignalPreview() {
    AnalyzeSignalsContent(
        TestSignalsUiState(
            SIGNAL_BETWEEN.CONNECT_LOCK,
            TestSignalViewModel.SIGNAL_TYPE.BLE,
            listOf(),
            TestSignalMessage.RESULT_BLE_GOOD,
            result = TestSignalResult.GOOD
        ),
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
        onContinue = {},
        onRetest = {},
        onQuitToggle = {},
        onQuit = {}
    )
}

/**
 * The POOR result shows the two circles with dashed rings and a badge in the ring colour.
 */
@Composable
@Preview(showBackground = true)
fun BlePoorSignalPreview() {
    AnalyzeSignalsContent(
        TestSignalsUiState(
            SIGNAL_BETWEEN.CONNECT_LOCK,
            TestSignalViewModel.SIGNAL_TYPE.BLE,
            listOf(),
            TestSignalMessage.RESULT_BLE_POOR,
            result = TestSignalResult.POOR
        ),
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
        onContinue = {},
        onRetest = {},
        onQuitToggle = {},
        onQuit = {}
    )
}

/**
 * The FAILED result shows filled grey circles and a badge in the tertiary background colour,
 * paired with the generic RESULT_FAILED message.
 */
@Composable
@Preview(showBackground = true)
fun BleFailedSignalPreview() {
    AnalyzeSignalsContent(
        TestSignalsUiState(
            SIGNAL_BETWEEN.CONNECT_LOCK,
            TestSignalViewModel.SIGNAL_TYPE.BLE,
            listOf(),
            TestSignalMessage.RESULT_FAILED,
            result = TestSignalResult.FAILED
        ),
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
        onContinue = {},
        onRetest = {},
        onQuitToggle = {},
        onQuit = {}
    )
}
