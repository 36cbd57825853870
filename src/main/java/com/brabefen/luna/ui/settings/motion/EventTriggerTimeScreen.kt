/*
 * Shows a settings screen for picking an event trigger time, either Off or one of the seconds
 * values in EVENT_TRIGGER_TIME_LIST. The route collects the view model's uiState and passes it to
 * a stateless screen. That screen switches between a loading page, a radio list and an error page
 * with retry. Picking a row calls onSelectedChanged and logs an analytics click. Save progress
 * comes back as the state's saveState: a spinner covers the list while Saving, and on Success or
 * Failed a banner appears and onSaved is called.
 */
package com.brabefen.luna.ui.settings.motion

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.settings.lock.LockSettingAnalytic
import com.brabefen.luna.analytics.settings.lock.model.EventTriggerTimePageEvents
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.settings.motion.EventTriggerTimeViewModel.Companion.EVENT_TRIGGER_TIME_LIST
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroCompactRadioItem
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Connects the view model to the screen. uiState is read with collectAsStateWithLifecycle, which
 * by default collects only while the lifecycle is at least STARTED. The view model's handlers are
 * passed as method references.
 */
@Composable
fun EventTriggerTimeRoute(
    viewModel: EventTriggerTimeViewModel,
    statusBarColor: Color,
    onBack: () -> Unit,
) {
    EventTriggerTimeScreen(
        uiState = viewModel.uiState.collectAsStateWithLifecycle().value,
        statusBarColor = statusBarColor,
        onSelectedChanged = viewModel::onSelectedChanged,
        onSaved = viewModel::onSaved,
        onRetry = viewModel::onRetry,
        onBack = onBack,
    )
}

@Composable
private fun EventTriggerTimeScreen(
    uiState: EventTriggerTimeUiState,
    statusBarColor: Color,
    onSelectedChanged: (EventTriggerStatus) -> Unit,
    onSaved: () -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit,
) {
    // Loading and LoadFailed are matched as single values, while Normal is matched by type because
    // it carries data. Only the Loading and Normal pages are wrapped in TrackPage with a page
    // event and a duration event; the failure page is not tracked.
    when (uiState) {
        EventTriggerTimeUiState.Loading -> {
            TrackPage(EventTriggerTimePageEvents.Loading(), EventTriggerTimePageEvents::LoadingDuration) {
                ProgressScreen(
                    stringResource(R.string.lock_settings_motion_detection_event_trigger_time_title),
                    stringResource(R.string.loading),
                    false,
                    showBackNavigation = true,
                    onBack = onBack,
                )
            }
        }

        is EventTriggerTimeUiState.Normal -> {
            TrackPage(EventTriggerTimePageEvents.Normal, EventTriggerTimePageEvents::NormalDuration) {
                NormalScreen(
                    statusBarColor = statusBarColor,
                    normal = uiState,
                    onSelectedChanged = onSelectedChanged,
                    onSaved = onSaved,
                    onBack = onBack,
                )
            }
        }

        EventTriggerTimeUiState.LoadFailed -> {
            // The primary button calls onRetry so the view model can load again, and back calls
            // onBack; the close icon is hidden.
            ErrorScreen(
                title = stringResource(id = R.string.general_error_title),
                message = stringResource(id = R.string.network_error_dialog_content_v2),
                showPrimary = true,
                primaryText = stringResource(id = R.string.all_try_again),
                showBack = true,
                showClose = false,
                onBackClick = onBack,
                onPrimaryClick = onRetry,
            )
        }
    }
}

@Composable
private fun NormalScreen(
    statusBarColor: Color,
    normal: EventTriggerTimeUiState.Normal,
    onSelectedChanged: (EventTriggerStatus) -> Unit,
    onSaved: () -> Unit,
    onBack: () -> Unit,
) {
    // The strings are resolved here because stringResource is composable and cannot be called
    // inside the LaunchedEffect coroutine below.
    val savedStr = stringResource(R.string.saved_message)
    val saveFailedStr = stringResource(R.string.failed_to_save_try_again)
    MainTheme {
        // NEGATIVE_BANNER is only the starting type of the banner state. Each show call below
        // passes its own type, so a success is still shown as POSITIVE_BANNER.
        val bannerState = rememberPelneTroBannerState(
            BannerType.NEGATIVE_BANNER,
            BannerConfig.defaults(statusBarColor = statusBarColor)
        )
        // Keyed on saveState, so the effect restarts only when that value changes. Failed and
        // Success both show a banner and then call onSaved, and any other state hides the banner.
        LaunchedEffect(normal.saveState) {
            when (normal.saveState) {
                EventTriggerTimeUiState.Normal.SaveState.Failed -> {
                    bannerState.show(
                        content = saveFailedStr,
                        bannerType = BannerType.NEGATIVE_BANNER,
                    )
                    onSaved()
                }

                EventTriggerTimeUiState.Normal.SaveState.Success -> {
                    bannerState.show(
                        content = savedStr,
                        bannerType = BannerType.POSITIVE_BANNER,
                    )
                    onSaved()
                }

                else -> bannerState.hide()
            }
        }
        PelneTroBannerScaffold(
            bannerState = bannerState,
            topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.lock_settings_motion_detection_event_trigger_time_title),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onBack
                )
            },
        ) {
            // Applies the scaffold's inner padding so the description and list sit below the top
            // bar.
            Column(Modifier.padding(it)) {
                PelneTroParagraphMediumText(
                    text = stringResource(R.string.lock_settings_motion_detection_event_trigger_time_content),
                    modifier = Modifier.padding(MainTheme.dimens.spacing16)
                )
                LazyColumn {
                    // Builds one radio row per list entry, by index. A row is checked when its
                    // entry equals currentEventTriggerStatus, so no row is checked if the current
                    // value is not in the list.
                    items(EVENT_TRIGGER_TIME_LIST.size) { index ->
                        val v = EVENT_TRIGGER_TIME_LIST[index]
                        PelneTroCompactRadioItem(
                            title = when (v) {
                                EventTriggerStatus.Off -> stringResource(R.string.all_off)
                                is EventTriggerStatus.On -> stringResource(
                                    R.string.universal_x_seconds_short, v.timeSeconds
                                )
                            },
                            checked = normal.currentEventTriggerStatus == v,
                            onClick = remember(onSelectedChanged, v) {
                                { _: Boolean ->
                                    onSelectedChanged(v)
                                    LockSettingAnalytic.log(
                                        EventTriggerTimePageEvents.ClickTriggerTime(
                                            when (v) {
                                                // Off is logged as -1 so the event always carries
                                                // one integer: On with 10 seconds logs 10, and Off
                                                // logs -1.
                                                EventTriggerStatus.Off -> -1
                                                is EventTriggerStatus.On -> v.timeSeconds
                                            }
                                        )
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }

        // Drawn after the scaffold inside MainTheme so the modal spinner sits over the list for as
        // long as saveState is Saving.
        if (normal.saveState is EventTriggerTimeUiState.Normal.SaveState.Saving) {
            PelneTroProgressSpinnerModal(
                text = stringResource(R.string.universal_saving)
            )
        }
    }
}

@Preview
@Composable
fun EventTriggerTimeSettingPreview(
    @PreviewParameter(EventTriggerTimePreviewProvider::class) uiState: EventTriggerTimeUiState,
) {
    MainTheme {
        // The empty lambdas stand in for selection, save and retry, and the trailing lambda is
        // onBack. The transparent colour fills statusBarColor.
        EventTriggerTimeScreen(uiState, Color.Transparent, {}, {}, {}) {}
    }
}
