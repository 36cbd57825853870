package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.annotation.ExperimentalCoilApi
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * A screen composable that includes a top section (hero composable) and an optional body segment (body composable)
 * formatted within a vertically scrollable [Column].
 *
 * This composable provides a header in form of a PelneTro themed [PelneTroTopBar] using the [title] provided,
 * an optional back icon (left) and close icon (right), and a [heroImage] composable that appears in the top section.
 * It can also contain an optional [bodyContent] composable that may contain a list of text fields or other content
 * which could be scrolled if necessary.
 *
 * @param title The title of the screen.
 * @param heroImage An optional composable lambda that renders the hero image.
 * @param bodyContent An optional composable lambda for additional body content, positioned below the hero image.
 * @param showCloseIcon If true, a close icon is shown on the top right of the screen. The [onCloseClick] must be set.
 * @param showBackIcon If true, a back icon is shown on the top left of the screen. The [onBackClick] must be set.
 * @param onBackClick Optional callback to handle back navigation.
 * @param onCloseClick Optional callback to handle close actions.
 * @param buttons Content of the button dock shown at the bottom of the screen.
 * @param productImageUrl Image shown through [ProductImage] when no [heroImage] is given.
 */
@Composable
fun HeroWithBodyScreen(
    title: String,
    heroImage: (@Composable (Modifier) -> Unit)? = null,
    bodyContent: (@Composable (Modifier) -> Unit)? = null,
    showCloseIcon: Boolean = false,
    showBackIcon: Boolean = false,
    onBackClick: (() -> Unit)? = {},
    onCloseClick: (() -> Unit)? = {},
    buttons: @Composable () -> Unit = {},
    productImageUrl: String? = null
) {
    MainTheme {
        Surface {
            Scaffold(topBar = {
                PelneTroTopBar(
                    title = title,
                    navIcon = if (showBackIcon) Icons.ARROW_LEFT.resId else null,
                    onNavClick = onBackClick ?: {},
                    actionIcon = if (showCloseIcon) Icons.XMARK.resId else null,
                    onActionClick = onCloseClick ?: {}
                )
            }, bottomBar = {
                PelneTroButtonDock {
                    // Buttons are stacked vertically, spacing12 apart and pushed to the bottom of
                    // the dock, in the order the buttons lambda emits them.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(
                            space = MainTheme.dimens.spacing12,
                            alignment = Alignment.Bottom
                        ),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // With the default empty lambda the dock still renders, just with no
                        // buttons.
                        buttons()
                    }
                }
            }, content = { paddingValues ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxHeight()
                ) {
                    // The scroll sits inside the Scaffold padding, so long content scrolls between
                    // the top bar and the button dock instead of under them.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // invoke returns Unit, never null, so ProductImage only renders when
                        // heroImage is null and productImageUrl is set; with neither, the top
                        // section stays empty.
                        heroImage?.invoke(Modifier)
                            ?: productImageUrl?.let { ProductImage(Modifier, it) }
                        // Body content always gets full width and spacing16 above and below, with
                        // no horizontal inset; any side margins must come from the caller's own
                        // modifiers.
                        bodyContent?.invoke(
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = 0.dp,
                                    vertical = MainTheme.dimens.spacing16
                                )
                        )
                    }
                }
            }
            )
        }
    }
}

@Preview
@Composable
@ExperimentalCoilApi
fun HeroWithBodyScreenPreview() {
    // heroImage is non-null here, even though it draws nothing, so the preview never reaches
    // ProductImage or needs productImageUrl.
    HeroWithBodyScreen(
        title = "Screen Title",
        heroImage = {
        },
        bodyContent = {
        },
        showCloseIcon = false,
        showBackIcon = false,
        buttons = {
        },
    )
}
