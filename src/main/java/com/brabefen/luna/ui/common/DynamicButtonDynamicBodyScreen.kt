/*
 * Builds a themed full-screen layout from a top bar, a scrolling body and a bottom dock. The
 * arrangement of the dock depends on which button labels are non-null. The public composable wraps
 * everything in MainTheme, a full-size Surface and a Scaffold. The top bar gets the title and
 * optional icons, the bottom bar hands off to a local dock chooser, and the content slot stacks an
 * image or header above the caller's body. Each button's label, enabled flag and click lambda
 * arrive as separate parameters, so the three groups must stay aligned by name when calling.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.button.PelneTroTripleButtonDock
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * A button appears only when its text is non-null, and the enabled flag and click lambda for a
 * null label go unused. The no-op default lambdas let an icon or button be shown with no handler,
 * in which case tapping it does nothing. bodyContent and title are the only required arguments,
 * and bodyContent is rendered after the image or header.
 */
@Composable
fun DynamicButtonDynamicBodyScreen(
    modifier: Modifier = Modifier,
    title: String,
    header: (@Composable () -> Unit)? = null,
    showCloseIcon: Boolean = false,
    showBackIcon: Boolean = false,
    primaryButtonText: String? = null,
    secondaryButtonText: String? = null,
    tertiaryButtonText: String? = null,
    primaryButtonEnabled: Boolean = true,
    secondaryButtonEnabled: Boolean = true,
    tertiaryButtonEnabled: Boolean = true,
    extraIconRes: Int? = null,
    extraIconClick: () -> Unit = {},
    closeClick: () -> Unit = {},
    backClick: () -> Unit = {},
    primaryClick: () -> Unit = {},
    secondaryClick: () -> Unit = {},
    tertiaryClick: () -> Unit = {},
    imageUrl: String? = null,
    scale: ContentScale = ContentScale.Fit,
    useImagePlaceholder: Boolean = false,
    bodyContent: (@Composable ColumnScope.() -> Unit)
) {
    // Declared as a local composable, so it is private to this screen. Its parameters shadow the
    // outer ones with the same names, so inside it only the values passed from the bottomBar call
    // are seen.
    @Composable
    fun dynamicButtonDock(
        primaryButtonText: String?,
        secondaryButtonText: String?,
        tertiaryButtonText: String?,
        primaryClick: () -> Unit,
        secondaryClick: () -> Unit,
        tertiaryClick: () -> Unit,
        primaryEnabled: Boolean,
        secondaryEnabled: Boolean,
        tertiaryEnabled: Boolean
    ) {
        // Branches are tested top to bottom and the first match wins, so the order from three
        // labels down to one decides the layout. For example, with primary null and secondary and
        // tertiary set, the first three tests fail and the secondary-over-tertiary dock is used.
        // If all three labels are null, no branch matches and the bottom bar draws nothing.
        when {
            // All three buttons
            primaryButtonText != null && secondaryButtonText != null && tertiaryButtonText != null -> {
                // Reached only when every label is non-null, and the smart casts from the
                // condition let the nullable texts be passed as plain String.
                PelneTroTripleButtonDock(
                    firstText = primaryButtonText,
                    onFirstClick = primaryClick,
                    secondText = secondaryButtonText,
                    onSecondClick = secondaryClick,
                    thirdText = tertiaryButtonText,
                    onThirdClick = tertiaryClick,
                    firstEnabled = primaryEnabled,
                    secondEnabled = secondaryEnabled,
                    thirdEnabled = tertiaryEnabled
                )
            }
            // Primary + Secondary
            primaryButtonText != null && secondaryButtonText != null -> {
                // Whenever primary is present alongside one other button, it takes the top slot.
                PelneTroDoubleButtonDock(
                    topButton = {
                        PelneTroPrimaryButton(
                            text = primaryButtonText,
                            enabled = primaryEnabled,
                            onClick = primaryClick
                        )
                    },
                    botButton = {
                        PelneTroSecondaryButton(
                            text = secondaryButtonText,
                            enabled = secondaryEnabled,
                            onClick = secondaryClick
                        )
                    }
                )
            }
            // Primary + Tertiary
            primaryButtonText != null && tertiaryButtonText != null -> {
                PelneTroDoubleButtonDock(
                    topButton = {
                        PelneTroPrimaryButton(
                            text = primaryButtonText,
                            enabled = primaryEnabled,
                            onClick = primaryClick
                        )
                    },
                    botButton = {
                        PelneTroTertiaryButton(
                            text = tertiaryButtonText,
                            enabled = tertiaryEnabled,
                            onClick = tertiaryClick
                        )
                    }
                )
            }
            // Secondary + Tertiary
            secondaryButtonText != null && tertiaryButtonText != null -> {
                // Secondary takes the top slot here only because primary is absent, since this
                // branch runs after both earlier pair tests fail.
                PelneTroDoubleButtonDock(
                    topButton = {
                        PelneTroSecondaryButton(
                            text = secondaryButtonText,
                            enabled = secondaryEnabled,
                            onClick = secondaryClick
                        )
                    },
                    botButton = {
                        PelneTroTertiaryButton(
                            text = tertiaryButtonText,
                            enabled = tertiaryEnabled,
                            onClick = tertiaryClick
                        )
                    }
                )
            }
            // Single button Primary
            primaryButtonText != null -> {
                // The single-button branches run only when exactly one label is set, because the
                // triple and every pair were already ruled out.
                PelneTroButtonDock {
                    PelneTroPrimaryButton(
                        text = primaryButtonText,
                        enabled = primaryEnabled,
                        onClick = primaryClick
                    )
                }
            }
            // Single button Secondary
            secondaryButtonText != null -> {
                PelneTroButtonDock {
                    PelneTroSecondaryButton(
                        text = secondaryButtonText,
                        enabled = secondaryEnabled,
                        onClick = secondaryClick
                    )
                }
            }
            // Single button Tertiary
            tertiaryButtonText != null -> {
                PelneTroButtonDock {
                    PelneTroTertiaryButton(
                        text = tertiaryButtonText,
                        enabled = tertiaryEnabled,
                        onClick = tertiaryClick
                    )
                }
            }
        }
    }

    MainTheme {
        Surface(
            modifier = modifier.fillMaxSize()
        ) {
            // Scaffold measures the top and bottom bars and hands their sizes to content as
            // paddingValues. The Column applies them before scrolling so the body sits between the
            // bars.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = title,
                        navIcon = if (showBackIcon) Icons.ARROW_LEFT.resId else null,
                        onNavClick = backClick,
                        actionIcon = if (showCloseIcon) Icons.XMARK.resId else null,
                        onActionClick = closeClick,
                        trailingIcon = extraIconRes,
                        onTrailingClick = extraIconClick
                    )
                },
                bottomBar = {
                    dynamicButtonDock(
                        primaryButtonText = primaryButtonText,
                        secondaryButtonText = secondaryButtonText,
                        tertiaryButtonText = tertiaryButtonText,
                        primaryClick = primaryClick,
                        secondaryClick = secondaryClick,
                        tertiaryClick = tertiaryClick,
                        primaryEnabled = primaryButtonEnabled,
                        secondaryEnabled = secondaryButtonEnabled,
                        tertiaryEnabled = tertiaryButtonEnabled
                    )
                },
                content = { paddingValues ->
                    Column(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Without a header, an image URL or the placeholder flag shows the product image; otherwise the header is centered
                        if (header == null && (imageUrl != null || useImagePlaceholder)) {
                            // Passes a bare Modifier, so this call imposes no size or padding on
                            // the image. imageUrl may still be null here when only the placeholder
                            // flag led to this branch.
                            ProductImage(Modifier, imageUrl = imageUrl, scale = scale)
                        } else {
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ) {
                                // When header is null and no image applies, this leaves an empty
                                // full-width Box. When a header is given, imageUrl and the
                                // placeholder flag are ignored entirely.
                                header?.invoke()
                            }
                        }
                        // Invoked with the Column as receiver, so the caller's ColumnScope content
                        // lays out in the same scrolling column, directly below the image or
                        // header.
                        bodyContent.invoke(this)
                    }
                }
            )
        }
    }
}

/**
 * Sets only the primary and secondary labels, so the dock takes the primary-over-secondary branch.
 * With no header, no imageUrl and the placeholder flag false, the area above the body is an empty
 * Box. The back arrow and the extra icon are shown, and the close icon is not.
 */
@Composable
@Preview
fun DynamicButtonDynamicBodyScreenPreview() {

    DynamicButtonDynamicBodyScreen(
        title = "Screen Title",
        showCloseIcon = false,
        showBackIcon = true,
        primaryButtonText = "Primary Button Text",
        secondaryButtonText = "Secondary Button Text",
        extraIconRes = Icons.DELETE.resId,
        useImagePlaceholder = false,
        bodyContent = {
            Text("Body Content")
        }
    )

}
