/*
 * Draws the shared start and end pages of the determination flow and registers them as the "Start"
 * and "End" navigation routes. Both routes read the view model's view state and pass the matching
 * screen data into StartEndScreen. StartEndScreen lays out a top bar with back and quit, an image,
 * a paragraph and one primary button. Each button wraps the caller's callback so that a tracking
 * event is sent first. Page view and page exit events are tied to the lifecycle helper, and every
 * event is skipped when onTrackingEvent is null.
 */
package com.brabefen.luna.ui.setup.lock.determination

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonBack
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonPrimary
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.pelnetro.design.composables.PelneTroImagePlaceholder
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

// Shows a placeholder while the image is loading or has failed, otherwise the loaded image.
internal val startEndImageContent: @Composable SubcomposeAsyncImageScope.() -> Unit = {
    when (painter.state) {
        is AsyncImagePainter.State.Loading,
        is AsyncImagePainter.State.Error -> {
            PelneTroImagePlaceholder()
        }
        else -> {
            SubcomposeAsyncImageContent()
        }
    }
}

@Composable
fun StartEndScreen(
    imageUrl: String,
    text: String,
    buttonText: String,
    onBackPressed: () -> Unit,
    onQuitPressed: () -> Unit,
    onPrimaryPressed: () -> Unit,
    onTrackingEvent: ((TrackingEventTrigger) -> Unit)? = null,
) {
    // Sends PageView with the body text when created and PageExit when destroyed. The text doubles
    // as the page name.
    DisposableEffectWithLifecycle(
        onCreate = { onTrackingEvent?.invoke(TrackingEventTrigger.PageView(text)) },
        onDestroy = { onTrackingEvent?.invoke(TrackingEventTrigger.PageExit) }
    )

    // Each wrapper sends its ButtonClick event before calling the caller's callback, so tracking
    // sees the click even if the callback leaves the screen. The primary event also records the
    // button text.
    val onBackPressedCb = {
        onTrackingEvent?.invoke(
            TrackingEventTrigger.ButtonClick(TrackingEventButtonBack)
        )
        onBackPressed()
    }
    val onQuitPressedCb = {
        onTrackingEvent?.invoke(
            TrackingEventTrigger.ButtonClick(TrackingEventButtonQuit)
        )
        onQuitPressed()
    }
    val onPrimaryPressedCb = {
        onTrackingEvent?.invoke(
            TrackingEventTrigger.ButtonClick(TrackingEventButtonPrimary(buttonText))
        )
        onPrimaryPressed()
    }

    // Back maps to the top bar's left arrow and quit to its X action, so both reach the same
    // callbacks as the activity's handlers.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            PelneTroTopBar(
                title = stringResource(id = R.string.universal_setup_determination_title),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onBackPressedCb,
                actionIcon = Icons.XMARK.resId,
                onActionClick = onQuitPressedCb,
            )
        },
        bottomBar = {
            PelneTroButtonDock {
                PelneTroPrimaryButton(
                    text = buttonText,
                    onClick = onPrimaryPressedCb,
                )
            }
        },
    ) { contentPadding ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
        ) {
            // The box is full width with a 1 / 0.64 ratio, which is 1.5625. For example, a 360dp
            // wide screen gives a box about 230dp tall. ContentScale.Fit keeps the whole image
            // inside that box.
            SubcomposeAsyncImage(
                model = imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio = 1 / 0.64f),
                content = startEndImageContent,
            )

            val padding = MainTheme.dimens.spacing16

            // Top and side padding only. The bottom gap comes from the scaffold's content padding.
            PelneTroParagraphMediumText(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = padding, top = padding, end = padding),
            )
        }
    }
}

/**
 * The route string must equal the name of Routes.Start so that navigation to that entry finds this
 * destination.
 */
fun NavGraphBuilder.startScreen(
    viewModel: DeterminationViewModel,
    onBackPressed: () -> Unit,
    onQuitPressed: () -> Unit,
    onPrimaryPressed: () -> Unit,
    onTrackingEvent: ((TrackingEventTrigger) -> Unit)? = null,
) {
    defaultTransitionComposable(
        route = "Start",
    ) {
        // Collecting with the lifecycle stops updates while the screen is below the started state
        // and resumes them afterwards.
        val state by viewModel.viewState.collectAsStateWithLifecycle()

        // If the model or its start data is still null, the route draws nothing. Null fields
        // become empty strings, and an empty image URL ends in the placeholder on error.
        state.determinationModel?.startScreenData?.let {
            StartEndScreen(
                imageUrl = it.imageUrl ?: "",
                text = it.text ?: "",
                buttonText = it.buttonText ?: "",
                onBackPressed = onBackPressed,
                onQuitPressed = onQuitPressed,
                onPrimaryPressed = onPrimaryPressed,
                onTrackingEvent = onTrackingEvent,
            )
        }
    }
}

/**
 * Same as startScreen, except it uses the "End" route, matching Routes.End, and reads the end
 * screen data.
 */
fun NavGraphBuilder.endScreen(
    viewModel: DeterminationViewModel,
    onBackPressed: () -> Unit,
    onQuitPressed: () -> Unit,
    onPrimaryPressed: () -> Unit,
    onTrackingEvent: ((TrackingEventTrigger) -> Unit)? = null,
) {
    defaultTransitionComposable(
        route = "End",
    ) {
        val state by viewModel.viewState.collectAsStateWithLifecycle()
        // Draws nothing until the end data is present, and null fields fall back to empty strings.
        state.determinationModel?.endScreenData?.let {
            StartEndScreen(
                imageUrl = it.imageUrl ?: "",
                text = it.text ?: "",
                buttonText = it.buttonText ?: "",
                onBackPressed = onBackPressed,
                onQuitPressed = onQuitPressed,
                onPrimaryPressed = onPrimaryPressed,
                onTrackingEvent = onTrackingEvent,
            )
        }
    }
}
