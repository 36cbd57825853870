/*
 * Draws an information banner: a light strip with an optional icon, a title of at most two lines,
 * an action button and an optional close button. PelneTroInformationBanner is the entry point. It
 * first composes SingleLineInformation, which puts the title and the button side by side, and
 * listens to the title's text layout. When that layout reports more than one line, a remembered
 * flag flips and the banner recomposes as MultiLinesInformation, which stacks the buttons under
 * the title and can add a second button labelled with the subtitle. Both layouts share the colour
 * and dp constants at the end of the file.
 */
package com.pelnetro.design.composables.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.gray500

/**
 * Public entry point. subtitle and onClickLeftButton are passed only to the multi-line layout, so
 * they reach the screen only after the title has wrapped.
 */
@Composable
fun PelneTroInformationBanner(
    modifier: Modifier = Modifier,
    icon: Icons? = null,
    title: String,
    subtitle: String? = null,
    rightButtonText: String,
    showCloseButton: Boolean = false,
    onClickXIconButton: () -> Unit = {},
    onClickLeftButton: () -> Unit = {},
    onClickRightButton: () -> Unit = {},
) {
    // Starts false, so the first composition always tries the single-line layout. remember has no
    // key, so once the flag is true it stays true for as long as this call stays in the
    // composition, even if a later title would fit on one line.
    val isMultiline = remember { mutableStateOf(false) }

    // Switches to the multi-line layout once the title wraps onto more than one line.
    with(isMultiline) {
        // Reading value here subscribes this composable to the state, so a write from onTextLayout
        // recomposes it into the other branch. For example, a title that wraps beside the button
        // gives lineCount 2, value becomes true, and the next frame shows MultiLinesInformation.
        if (!value)
            // The `if (!value)` guards in both callbacks make the switch one-way. In the
            // multi-line callback value is already true, so nothing is written and the layout
            // never returns to single-line.
            SingleLineInformation(
                modifier = modifier,
                icon = icon,
                title = title,
                rightButtonText = rightButtonText,
                showCloseButton = showCloseButton,
                onClickXIconButton = onClickXIconButton,
                onClickRightButton = onClickRightButton,
                onTextLayout = {
                    if (!value)
                        value = it.lineCount > 1
                },
            )
        else
            MultiLinesInformation(
                modifier = modifier,
                icon = icon,
                title = title,
                subtitle = subtitle,
                rightButtonText = rightButtonText,
                showCloseButton = showCloseButton,
                onClickXIconButton = onClickXIconButton,
                onClickLeftButton = onClickLeftButton,
                onClickRightButton = onClickRightButton,
                onTextLayout = {
                    if (!value)
                        value = it.lineCount > 1
                },
            )
    }
}

/**
 * Single-row layout with the title, button and close icon all on one line. It has no subtitle and
 * no left button, and it only reports the title's layout back through onTextLayout.
 */
@Composable
fun SingleLineInformation(
    modifier: Modifier = Modifier,
    icon: Icons?,
    title: String,
    rightButtonText: String,
    showCloseButton: Boolean,
    onClickXIconButton: () -> Unit,
    onClickRightButton: () -> Unit,
    onTextLayout: (TextLayoutResult) -> Unit,
) {
    // The height is a minimum of bannerHeight (58dp). The strip can grow taller if the two-line
    // title needs more room.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = bannerHeight)
            .background(BorderWidth),
    ) {
        // All four references are created on every call. closeIconView gets constraints only when
        // showCloseButton is true, and the button links to it only in that case.
        val (iconView, titleView, buttonView, closeIconView) = createRefs()

        if (icon != null) {
            // Padding is applied before size, so the icon takes 14 + 24 + 14 = 52dp of width. It
            // is pinned 8dp below the top instead of being centred.
            PelneTroIcon(
                modifier = Modifier
                    .padding(horizontal = productImageSize)
                    .size(MainTheme.dimens.spacing24, MainTheme.dimens.spacing24)
                    .constrainAs(iconView) {
                        top.linkTo(parent.top, SmallSpacing)
                        start.linkTo(anchor = parent.start)
                    },
                icon = icon,
            )

            // The title is linked to both parent edges, so it is centred vertically. It sits
            // between the icon and the button. With the 11dp start margin, the text begins 52 + 11
            // = 63dp from the banner start. fillToConstraints makes its width whatever is left
            // between those anchors, and that width decides whether it wraps and trips the
            // multi-line switch.
            PelneTroLabelMediumText(
                modifier = Modifier
                    .constrainAs(titleView) {
                        linkTo(
                            top = parent.top,
                            start = iconView.end,
                            bottom = parent.bottom,
                            end = buttonView.start,
                            startMargin = textStartPadding,
                        )
                        width = Dimension.fillToConstraints
                    },
                text = title,
                maxLines = 2,
                onTextLayout = onTextLayout,
            )
        } else {
            // Same as the title above, but anchored to the parent start, so the text begins 11dp
            // from the edge.
            PelneTroLabelMediumText(
                modifier = Modifier
                    .constrainAs(titleView) {
                        linkTo(
                            top = parent.top,
                            start = parent.start,
                            bottom = parent.bottom,
                            end = buttonView.start,
                            startMargin = textStartPadding,
                        )
                        width = Dimension.fillToConstraints
                    },
                text = title,
                maxLines = 2,
                onTextLayout = onTextLayout,
            )
        }


        // Two button branches follow. They differ only in what the action button's end is linked
        // to.
        if (showCloseButton) {
            // Padding comes before size here too, so the close button takes 24dp plus spacing8 on
            // each side. It is placed 16dp from the banner end and centred vertically.
            IconButton(
                onClick = onClickXIconButton,
                modifier = Modifier
                    .padding(horizontal = MainTheme.dimens.spacing8)
                    .constrainAs(closeIconView) {
                        end.linkTo(anchor = parent.end, margin = closeIconPadding)
                        centerVerticallyTo(parent)
                    }
                    .size(MainTheme.dimens.spacing24, MainTheme.dimens.spacing24),
            ) {
                PelneTroIcon(
                    icon = Icons.XMARK,
                    tint = MainTheme.colors.contentInversePrimary
                )
            }

            // The button is placed 20dp before the close button, so its end lies 16 + 24 +
            // 2·spacing8 + 20 dp from the banner end. Its background matches the banner and it has
            // no elevation, so only the label stands out. The vertical content padding is 10dp on
            // each side.
            Button(
                onClick = onClickRightButton,
                modifier = Modifier
                    .constrainAs(buttonView) {
                        centerVerticallyTo(parent)
                        end.linkTo(anchor = closeIconView.start, margin = iconPadding)
                    },
                elevation = null,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = BorderWidth,
                ),
                contentPadding = PaddingValues(
                    start = MainTheme.dimens.spacing20,
                    top = iconEndPadding,
                    end = MainTheme.dimens.spacing20,
                    bottom = iconEndPadding,
                ),
            ) {
                PelneTroLabelLargeText(
                    text = rightButtonText,
                    color = TextColor,
                )
            }
        } else {
            // With no close button, the action button's end is 20dp from the banner end.
            Button(
                onClick = onClickRightButton,
                modifier = Modifier
                    .constrainAs(buttonView) {
                        centerVerticallyTo(parent)
                        end.linkTo(anchor = parent.end, margin = iconPadding)
                    },
                elevation = null,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = BorderWidth,
                ),
                contentPadding = PaddingValues(
                    start = MainTheme.dimens.spacing20,
                    top = iconEndPadding,
                    end = MainTheme.dimens.spacing20,
                    bottom = iconEndPadding,
                ),
            ) {
                PelneTroLabelLargeText(
                    text = rightButtonText,
                    color = TextColor,
                )
            }
        }
    }
}

/**
 * Stacked layout: the title on top and a row of buttons under it. A non-empty subtitle becomes the
 * label of a second button placed left of the right button, and that button calls
 * onClickLeftButton. The title's layout is still reported, but the caller ignores it once in this
 * mode.
 */
@Composable
fun MultiLinesInformation(
    modifier: Modifier = Modifier,
    icon: Icons?,
    title: String,
    subtitle: String?,
    rightButtonText: String,
    showCloseButton: Boolean,
    onClickXIconButton: () -> Unit,
    onClickLeftButton: () -> Unit,
    onClickRightButton: () -> Unit,
    onTextLayout: (TextLayoutResult) -> Unit,
) {
    // Same container as the single-line layout: full width, at least 58dp tall, filled with the
    // banner colour.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = bannerHeight)
            .background(BorderWidth),
    ) {
        val (iconView, titleView, subtitleView, buttonView, closeIconView) = createRefs()

        if (icon != null) {
            PelneTroIcon(
                modifier = Modifier
                    .padding(horizontal = productImageSize)
                    .size(MainTheme.dimens.spacing24, MainTheme.dimens.spacing24)
                    .constrainAs(iconView) {
                        top.linkTo(parent.top, SmallSpacing)
                        start.linkTo(anchor = parent.start)
                    },
                icon = icon,
            )

            PelneTroLabelMediumText(
                modifier = Modifier
                    .constrainAs(titleView) {
                        // The title's top is aligned with the icon's top, which is 8dp below the
                        // banner top. Its end stops 20dp from the banner end, or 12dp before the
                        // close button when that is shown.
                        if (!showCloseButton) {
                            top.linkTo(iconView.top)
                            start.linkTo(iconView.end, textStartPadding)
                            end.linkTo(parent.end, iconPadding)
                        } else {
                            top.linkTo(iconView.top)
                            start.linkTo(iconView.end, textStartPadding)
                            end.linkTo(closeIconView.start, MediumSpacing)
                        }
                        width = Dimension.fillToConstraints
                    },
                text = title,
                maxLines = 2,
                onTextLayout = onTextLayout,
            )
        } else {
            // Without an icon, the title has only horizontal links here. It begins 11dp from the
            // start and ends with the same margins as in the branch above.
            PelneTroLabelMediumText(
                modifier = Modifier
                    .constrainAs(titleView) {
                        if (!showCloseButton) {
                            start.linkTo(parent.start, textStartPadding)
                            end.linkTo(parent.end, iconPadding)
                        } else {
                            start.linkTo(parent.start, textStartPadding)
                            end.linkTo(closeIconView.start, MediumSpacing)
                        }
                        width = Dimension.fillToConstraints
                    },
                text = title,
                maxLines = 2,
                onTextLayout = onTextLayout,
            )
        }

        if (showCloseButton) {
            // In this layout the close button is pinned to the banner top instead of being
            // centred.
            IconButton(
                onClick = onClickXIconButton,
                modifier = Modifier
                    .padding(horizontal = MainTheme.dimens.spacing8)
                    .constrainAs(closeIconView) {
                        top.linkTo(parent.top)
                        end.linkTo(anchor = parent.end, margin = closeIconPadding)
                    }
                    .size(MainTheme.dimens.spacing24, MainTheme.dimens.spacing24),
            ) {
                PelneTroIcon(
                    icon = Icons.XMARK,
                    tint = MainTheme.colors.contentInversePrimary,
                )
            }


            // The right button starts directly under the title and its end is flush with the
            // banner end. The 12dp end and 8dp bottom padding on its label keep the text in from
            // that edge.
            Button(
                onClick = onClickRightButton,
                modifier = Modifier
                    .constrainAs(buttonView) {
                        top.linkTo(titleView.bottom)
                        end.linkTo(parent.end)
                    },
                elevation = null,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = BorderWidth,
                ),
                contentPadding = PaddingValues(
                    start = MainTheme.dimens.spacing20,
                    top = iconEndPadding,
                    end = MainTheme.dimens.spacing20,
                    bottom = iconEndPadding,
                ),
            ) {
                PelneTroLabelLargeText(
                    modifier = Modifier.padding(end = MediumSpacing, bottom = SmallSpacing),
                    text = rightButtonText,
                    color = TextColor,
                )
            }

            // A null or empty subtitle draws no left button. Otherwise the left button sits on the
            // same row, its end chained to the right button's start.
            if (!subtitle.isNullOrEmpty()) {
                Button(
                    onClick = onClickLeftButton,
                    modifier = Modifier
                        .constrainAs(subtitleView) {
                            end.linkTo(buttonView.start)
                            top.linkTo(titleView.bottom)
                        },
                    elevation = null,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = BorderWidth,
                    ),
                    contentPadding = PaddingValues(
                        start = MainTheme.dimens.spacing20,
                        top = iconEndPadding,
                        end = MainTheme.dimens.spacing20,
                        bottom = iconEndPadding,
                    ),
                ) {
                    PelneTroLabelLargeText(
                        modifier = Modifier.padding(end = MediumSpacing, bottom = SmallSpacing),
                        text = subtitle,
                        color = TextColor,
                    )
                }
            }
        } else {
            // Without a close button, the right button keeps a 20dp gap from the banner end, and
            // its label has no extra padding.
            Button(
                onClick = onClickRightButton,
                modifier = Modifier
                    .constrainAs(buttonView) {
                        top.linkTo(titleView.bottom)
                        end.linkTo(anchor = parent.end, margin = iconPadding)
                    },
                elevation = null,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = BorderWidth,
                ),
                contentPadding = PaddingValues(
                    start = MainTheme.dimens.spacing20,
                    top = iconEndPadding,
                    end = MainTheme.dimens.spacing20,
                    bottom = iconEndPadding,
                ),
            ) {
                PelneTroLabelLargeText(
                    text = rightButtonText,
                    color = TextColor,
                )
            }

            // Same rule as above: the left button is drawn only for a non-empty subtitle, and it
            // is chained to the start of the right button.
            if (!subtitle.isNullOrEmpty()) {
                Button(
                    onClick = onClickLeftButton,
                    modifier = Modifier
                        .constrainAs(subtitleView) {
                            end.linkTo(buttonView.start)
                            top.linkTo(titleView.bottom)
                        },
                    elevation = null,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = BorderWidth,
                    ),
                    contentPadding = PaddingValues(
                        start = MainTheme.dimens.spacing20,
                        top = iconEndPadding,
                        end = MainTheme.dimens.spacing20,
                        bottom = iconEndPadding,
                    ),

                    ) {
                    PelneTroLabelLargeText(
                        text = subtitle,
                        color = TextColor,
                    )
                }
            }
        }
    }
}

/**
 * Used both as the banner fill and as every button's backgroundColor, so the buttons don't show a
 * separate surface.
 */
private val BorderWidth = Color(0xFFE2F1FF)
private val SmallSpacing = 8.dp
private val MediumSpacing = 12.dp

/**
 * Text on the light banner background.
 */
private val TextColor = gray500
/**
 * Used as the top and bottom content padding of every button in both layouts.
 */
val iconEndPadding = 10.dp
/**
 * Start margin of the title, measured from the icon end or from the banner start.
 */
val textStartPadding = 11.dp
/**
 * Horizontal padding on each side of the 24dp icon, which gives it its 52dp footprint.
 */
val productImageSize = 14.dp
/**
 * End margin between the close button and the banner end in both layouts.
 */
val closeIconPadding = 16.dp
/**
 * Gap between the action button and the close button or banner end. It is also the title's end
 * margin in the multi-line layout when there is no close button.
 */
val iconPadding = 20.dp

/**
 * Minimum height of both layouts; the content can make the banner taller.
 */
val bannerHeight = 58.dp
