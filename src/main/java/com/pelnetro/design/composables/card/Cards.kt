/*
 * Builds card-style Compose UI: a clickable control card that shows text beside an optional icon
 * tile, and a full-width dialog whose body depends on a WindowControlState value. The dialog
 * passes its inputs to WindowControlModalContent, which draws a title bar and a 1dp divider, then
 * picks one of four screens by the state's subtype. The Default and Information screens end with a
 * row of item buttons. Tapping one reports the current position and the tapped index through
 * onItemSelected. The highlight only moves when the caller passes a new state, because these
 * composables keep no selection of their own.
 */
package com.pelnetro.design.composables.card

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.EaseInQuint
import androidx.compose.animation.core.EaseOutQuint
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.SpinnerCircle
import com.pelnetro.design.composables.button.PelneTroRoundIconButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Card with a title, an optional subtitle and a description on the left, and an optional 106x92dp
 * icon tile on the right. When enabled is false, clicks are turned off and the text column is
 * drawn at 30% alpha; the icon tile keeps full opacity.
 */
@Composable
fun PelneTroControlCard(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    enabled: Boolean = true,
    description: String? = null,
    icons: Icons? = Icons.WA_GROUP,
    onClick: () -> Unit,
) {
    // The same interaction source is passed to clickable below and read here, so isPressed follows
    // the card's own touches and drives the background swap.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // remember keyed on onClick returns onClick itself. It is recomputed only when a different
    // lambda is passed, so clickable gets the same instance across recompositions with an
    // unchanged callback.
    val clickAction: () -> Unit = remember(onClick) { onClick }

    val shape = RoundedCornerShape(MainTheme.dimens.spacing8)
    // While a press is held, the card is painted with backgroundDisabled; it returns to
    // backgroundPrimary on release or cancel.
    val backgroundColor =
        if (isPressed) {
            MainTheme.colors.backgroundDisabled
        } else {
            MainTheme.colors.backgroundPrimary
        }
    Card(
        modifier =
            modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = LocalIndication.current,
                    enabled = enabled,
                    onClick = clickAction,
                )
                .fillMaxSize()
                .height(116.dp),
        shape = shape,
        backgroundColor = backgroundColor,
        border = BorderStroke(1.dp, MainTheme.colors.borderDivider),
        elevation = 0.dp,
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // The pair reference is always given a composable, either the real tile or a zero-size
            // box. This keeps the text column's end constraint anchored in both branches.
            val (text, pair) = createRefs()
            Column(
                modifier =
                    Modifier
                        .constrainAs(text) {
                            // Bias 0.5 centres the text column vertically, whatever its height
                            // with or without a subtitle.
                            linkTo(top = parent.top, bottom = parent.bottom, bias = 0.5f)
                            // The text and the tile link to each other, forming a horizontal
                            // chain, and fillToConstraints lets the text take the width that is
                            // left. On a 360dp card with a tile, that is 360 - 16 - 16 - 106 - 16
                            // = 206dp. Without a tile it is 360 - 16 - 16 - 0 - 16 = 312dp.
                            linkTo(start = parent.start, end = pair.start, startMargin = 16.dp)
                            width = Dimension.fillToConstraints
                        }.alpha(if (enabled) 1f else 0.3f),
            ) {
                // Without a subtitle the title gets 8dp of bottom space before the description.
                // With one it gets 4dp, and the subtitle adds its own 4dp below, so the gap above
                // the description is 8dp in both layouts.
                PelneTroLabelLargeText(
                    modifier =
                        Modifier
                            .padding(bottom = if (subtitle == null) 8.dp else 4.dp)
                            .fillMaxWidth(),
                    text = title,
                )
                if (subtitle != null) {
                    PelneTroLabelMediumText(
                        modifier =
                            Modifier
                                .padding(bottom = 4.dp)
                                .fillMaxWidth(),
                        text = subtitle,
                        color = MainTheme.colors.contentSecondary,
                    )
                }
                // A null description is drawn as empty text instead of being left out, so the
                // paragraph slot stays in the column.
                PelneTroParagraphSmallText(
                    modifier = Modifier.fillMaxWidth(),
                    text = description ?: "",
                    color = MainTheme.colors.contentSecondary,
                )
            }
            // When icons is null, the else branch puts a 0x0dp box in the pair slot. The margins
            // of 16dp on each side still apply, so the text stops 32dp short of the card's right
            // edge.
            if (icons != null) {
                Box(
                    modifier =
                        Modifier
                            .constrainAs(pair) {
                                linkTo(top = parent.top, bottom = parent.bottom)
                                linkTo(start = text.end, end = parent.end, startMargin = 16.dp, endMargin = 16.dp)
                                // Fixed tile size; the 80dp icon is centred inside it on the
                                // backgroundSecondary rounded background.
                                width = Dimension.value(106.dp)
                                height = Dimension.value(92.dp)
                            }.background(MainTheme.colors.backgroundSecondary, RoundedCornerShape(8.dp)),
                    contentAlignment = androidx.compose.ui.Alignment.Center,
                ) {
                    PelneTroIcon(modifier = Modifier.size(80.dp), icon = icons)
                }
            } else {
                Box(
                    modifier =
                        Modifier.constrainAs(pair) {
                            linkTo(top = parent.top, bottom = parent.bottom)
                            linkTo(start = text.end, end = parent.end, startMargin = 16.dp, endMargin = 16.dp)
                            width = Dimension.value(0.dp)
                            height = Dimension.value(0.dp)
                        },
                )
            }
        }
    }
}

/**
 * Icon sizes for the Information and NoConnection screens.
 */
private val InformationIconSize = 42.dp
private val NoConnectionIconSize = 56.dp
/**
 * Side length of the square box that holds the Default screen's animation and icon.
 */
private val IconBoxSize = 100.dp
/**
 * Fixed dialog card height. Each screen's weighted Spacer depends on this bounded height to push
 * the bottom item row down to the card's lower edge.
 */
private val ModalHeight = 370.dp

/**
 * The dialog has three callbacks. The close icon calls onClose and the confirm icon calls onDone.
 * onDismiss runs only for a back press or an outside tap, and only when the matching dismiss flag
 * is true.
 */
@Composable
fun PelneTroWindowControlModal(
    modifier: Modifier = Modifier,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    title: String,
    state: WindowControlState = WindowControlState.Initialization,
    showCloseIcon: Boolean = true,
    showConfirmIcon: Boolean = true,
    onItemSelected: (formPosition: Int, toPosition: Int) -> Unit = { _, _ -> },
    onClose: () -> Unit = {},
    onDone: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // usePlatformDefaultWidth = false removes the platform's narrow dialog width. The card then
    // fills the window width, less 16dp of horizontal padding on each side.
    Dialog(
        onDismissRequest = onDismiss,
        properties =
            DialogProperties(
                dismissOnBackPress = dismissOnBackPress,
                dismissOnClickOutside = dismissOnClickOutside,
                usePlatformDefaultWidth = false,
            ),
    ) {
        Card(
            modifier =
                modifier
                    .height(ModalHeight)
                    .fillMaxWidth()
                    .padding(horizontal = MainTheme.dimens.spacing16, vertical = 0.dp),
            shape = RoundedCornerShape(MainTheme.dimens.spacing8),
        ) {
            WindowControlModalContent(
                showConfirm = showConfirmIcon,
                showClose = showCloseIcon,
                state = state,
                title = title,
                onClose = onClose,
                onDone = onDone,
                onItemSelected = onItemSelected,
            )
        }
    }
}

/**
 * Stacks the title bar, a divider and the state-specific body. The body column is what gives the
 * screens their ColumnScope, so they can use align and weight.
 */
@Composable
private fun WindowControlModalContent(
    showConfirm: Boolean,
    showClose: Boolean,
    state: WindowControlState,
    title: String,
    onItemSelected: (formPosition: Int, toPosition: Int) -> Unit,
    onClose: () -> Unit,
    onDone: () -> Unit,
) {
    Column {
        TitleBar(
            title = title,
            showClose = showClose,
            onClose = onClose,
            showConfirm = showConfirm,
            onConfirm = onDone,
        )
        // A 1dp-high full-width box coloured backgroundDisabled, used as the divider under the
        // title bar.
        Box(
            modifier = Modifier.fillMaxWidth().height(1.dp).background(MainTheme.colors.backgroundDisabled),
        )
        Column(
            modifier = Modifier.padding(top = MainTheme.dimens.spacing16),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only the Default, Information, NoConnection and Loading subtypes draw a body. Any
            // other state, including the default Initialization, leaves the area under the divider
            // empty.
            when (state) {
                is WindowControlState.Default -> {
                    DefaultScreen(state = state, onItemSelected = onItemSelected)
                }

                is WindowControlState.Information -> {
                    InformationScreen(state = state, onItemSelected = onItemSelected)
                }

                is WindowControlState.NoConnection -> {
                    NoConnectionScreen(state = state)
                }

                is WindowControlState.Loading -> {
                    LoadingScreen(state = state)
                }

                else -> {}
            }
        }
    }
}

/**
 * Shows a visual, a centred label and the bottom item row. The visual is an animation and/or an
 * icon box when either is set, otherwise a 48dp spinner.
 */
@Composable
internal fun ColumnScope.DefaultScreen(
    state: WindowControlState.Default,
    onItemSelected: (formPosition: Int, toPosition: Int) -> Unit,
) {
    // The box is drawn if at least one of animation or icon is non-null. Each is then checked on
    // its own, so the box can hold both, or just one of them.
    if (state.animation != null || state.icon != null) {
        val size = IconBoxSize
        Box(
            modifier =
                Modifier
                    .width(size)
                    .height(size)
                    .align(Alignment.CenterHorizontally)
                    .padding(top = MainTheme.dimens.spacing16),
        ) {
            // iconVisible picks which visual shows: true animates the icon to alpha 1 and the
            // animation to 0, false does the reverse. Both fades take 50ms. On first composition
            // each alpha starts at its target, so the first frame does not fade in.
            val iconAlpha by animateFloatAsState(
                targetValue = if (state.iconVisible) 1f else 0f,
                animationSpec =
                    tween(
                        durationMillis = 50,
                        easing = EaseInQuint,
                    ),
            )
            // Opposite target to iconAlpha, so at rest exactly one of the two layers is opaque.
            val animationAlpha by animateFloatAsState(
                targetValue = if (state.iconVisible) 0f else 1f,
                animationSpec =
                    tween(
                        durationMillis = 50,
                        easing = EaseOutQuint,
                    ),
            )
            if (state.animation != null) {
                // The composition is loaded from the raw resource id in state.animation and
                // remembered. It then loops forever while this screen stays in composition.
                val preloaderLottieComposition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(state.animation.resId),
                )
                LottieAnimation(
                    composition = preloaderLottieComposition,
                    modifier = Modifier.fillMaxSize().graphicsLayer { alpha = animationAlpha },
                    isPlaying = true,
                    iterations = LottieConstants.IterateForever,
                    enableMergePaths = true,
                )
            }
            // The icon is emitted after the animation, so it is drawn above it in the same box.
            if (state.icon != null) {
                PelneTroIcon(
                    modifier = Modifier.fillMaxSize().graphicsLayer { alpha = iconAlpha },
                    icon = state.icon,
                    tint = MainTheme.colors.contentPrimary,
                )
            }
        }
    } else {
        // Fallback when neither an animation nor an icon is given.
        SpinnerCircle(
            modifier =
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = MainTheme.dimens.spacing48)
                    .width(MainTheme.dimens.spacing48)
                    .height(MainTheme.dimens.spacing48),
        )
    }
    PelneTroLabelSmallText(
        modifier =
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    start = MainTheme.dimens.spacing32,
                    top = MainTheme.dimens.spacing24,
                    end = MainTheme.dimens.spacing32,
                ),
        text = state.content,
        textAlign = TextAlign.Center,
        color = MainTheme.colors.contentSecondary,
    )
    // The weighted Spacer takes all leftover height in the fixed-height card, which places the
    // item row at the bottom.
    Spacer(Modifier.weight(1f))
    // state.currentPosition marks the filled button. Taps are reported to onItemSelected and do
    // not change this screen.
    BaseWindowControlModelBottomControl(
        items = state.list,
        position = state.currentPosition,
        onItemSelected = onItemSelected,
    )
}

/**
 * Like the Default screen, but with a fixed 42dp icon tinted by state.tint, a subtitle and a
 * paragraph above the item row.
 */
@Composable
internal fun ColumnScope.InformationScreen(
    state: WindowControlState.Information,
    onItemSelected: (Int, Int) -> Unit,
) {
    PelneTroIcon(
        modifier =
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = MainTheme.dimens.spacing16)
                .width(InformationIconSize)
                .height(InformationIconSize),
        icon = state.icon,
        tint = state.tint,
    )
    PelneTroLabelSmallText(
        text = state.subTitle,
        textAlign = TextAlign.Center,
        modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = MainTheme.dimens.spacing24),
        color = MainTheme.colors.contentSecondary,
    )
    PelneTroParagraphSmallText(
        text = state.content,
        textAlign = TextAlign.Center,
        modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = MainTheme.dimens.spacing8, start = MainTheme.dimens.spacing32, end = MainTheme.dimens.spacing32),
    )
    Spacer(Modifier.weight(1f))
    BaseWindowControlModelBottomControl(
        items = state.list,
        position = state.currentPosition,
        onItemSelected = onItemSelected,
    )
}

/**
 * Not a ColumnScope extension. It fills the remaining body size and centres a progress spinner
 * with state.loadText.
 */
@Composable
internal fun LoadingScreen(state: WindowControlState.Loading) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        PelneTroProgressSpinner(text = state.loadText)
    }
}

/**
 * Icon, subtitle and paragraph with no item row, so this screen gives no way to select an item.
 */
@Composable
internal fun ColumnScope.NoConnectionScreen(state: WindowControlState.NoConnection) {
    PelneTroIcon(
        modifier =
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = MainTheme.dimens.spacing64)
                .width(NoConnectionIconSize)
                .height(NoConnectionIconSize),
        icon = state.icon,
    )
    PelneTroLabelSmallText(
        text = state.subTitle,
        textAlign = TextAlign.Center,
        modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = MainTheme.dimens.spacing24),
        color = MainTheme.colors.contentSecondary,
    )
    PelneTroParagraphSmallText(
        text = state.content,
        textAlign = TextAlign.Center,
        modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = MainTheme.dimens.spacing8, start = MainTheme.dimens.spacing32, end = MainTheme.dimens.spacing32),
    )
}

/**
 * A 48dp-high bar with the title centred both ways. An optional close icon is pinned to the start
 * and an optional confirm icon to the end.
 */
@Composable
internal fun TitleBar(
    title: String,
    showClose: Boolean,
    showConfirm: Boolean,
    onClose: () -> Unit,
    onConfirm: () -> Unit,
) {
    ConstraintLayout(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = MainTheme.dimens.spacing8)
                .height(height = MainTheme.dimens.spacing48),
    ) {
        val (closeIcon, labelLarge, editIcon1) = createRefs()
        if (showClose) {
            // As in the control card, remember returns onClose itself, keyed so a new lambda
            // replaces it.
            val clickAction = remember(onClose) { onClose }
            PelneTroIcon(
                icon = Icons.XMARK,
                modifier =
                    Modifier
                        .constrainAs(closeIcon) {
                            start.linkTo(parent.start)
                        }.padding(start = MainTheme.dimens.spacing16)
                        .clickable(onClick = clickAction),
            )
        }
        PelneTroLabelMediumText(
            text = title,
            modifier =
                Modifier.constrainAs(labelLarge) {
                    // The title is linked to both parent edges on each axis, so it stays centred
                    // whether or not the side icons are shown.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
        )
        if (showConfirm) {
            // The confirm action is drawn with the COG icon and calls onConfirm, which the modal
            // wires to onDone.
            val clickAction = remember(onConfirm) { onConfirm }
            PelneTroIcon(
                modifier =
                    Modifier
                        .constrainAs(editIcon1) {
                            end.linkTo(parent.end)
                        }.padding(end = MainTheme.dimens.spacing20)
                        .clickable(onClick = clickAction),
                icon = Icons.COG,
            )
        }
    }
}

/**
 * Lays out one equal-width button per item. The button whose index equals position is filled; a
 * position outside the list fills none.
 */
@Composable
private fun BaseWindowControlModelBottomControl(
    items: List<WindowControlItem>,
    position: Int,
    onItemSelected: (Int, Int) -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = MainTheme.dimens.spacing12,
                    top = 0.dp,
                    end = MainTheme.dimens.spacing12,
                    bottom = MainTheme.dimens.spacing28,
                ),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Each tap sends the old position and the tapped index. With position 1, tapping the third
        // item calls onItemSelected(1, 2), and tapping the selected item calls onItemSelected(1,
        // 1).
        items.forEachIndexed { index, item ->
            val isSelected = position == index
            PelneTroWindowControlModelItem(
                item = item,
                isSelected = isSelected,
                onClick = { onItemSelected(position, index) },
            )
        }
    }
}

/**
 * weight(1f) on each column splits the row evenly. Three items on a row 300dp wide after its 12dp
 * side paddings get 100dp each, and the button is centred in its share.
 */
@Composable
private fun RowScope.PelneTroWindowControlModelItem(
    item: WindowControlItem,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PelneTroRoundIconButton(
            filled = isSelected,
            icon = item.icon,
            text = item.name,
            onClick = onClick,
        )
    }
}
