/*
 * Draws one camera's tile in one of two layouts, chosen by the display mode in
 * CameraDisplayOptions: a full-width card with a 16:9 preview, or a compact grid tile.
 * CameraThumbnail picks the layout. Each layout draws a title row with a settings cog above a
 * preview image. The isStreamable extension then decides what covers the image: a relative time
 * label (and, in the card layout, a play button and battery indicator), or an error overlay.
 * Callers supply the painter, a function that turns a timestamp into text, and callbacks for
 * settings, preview taps and help links.
 */
package com.brabefen.luna.cameras.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.ui.common.dashboard.DashboardCard
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroTimeLabelExtraSmall
import com.pelnetro.design.composables.PelneTroTimeLabelSmall
import com.pelnetro.design.composables.button.PelneTroRoundIconButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import java.time.ZonedDateTime

/**
 * Public entry point. Some parameters reach only one layout: showSettings is passed only to the
 * grid layout, and onWebContentType only to the card layout.
 */
@Composable
fun CameraThumbnail(
    modifier: Modifier = Modifier,
    title: String,
    relativeTimeResolver: (ZonedDateTime) -> String,
    elevation: Dp = 0.dp,
    painter: Painter,
    displayOptions: CameraDisplayOptions,
    onSettingsClicked: () -> Unit,
    onThumbnailClicked: () -> Unit,
    showSettings: Boolean? = true, // in grid mode, null or false hides the settings icon
    onWebContentType: (WebContentType) -> Unit = {}
) {
    // Only DisplayMode.Grid selects the grid tile. Every other mode falls through to the card
    // layout.
    if (displayOptions.displayMode == CameraDisplayOptions.DisplayMode.Grid) {
        CameraThumbnailGrid(
            modifier = modifier,
            title = title,
            displayOptions = displayOptions,
            relativeTimeResolver = relativeTimeResolver,
            painter = painter,
            onThumbnailClicked = onThumbnailClicked,
            onSettingsClicked = onSettingsClicked,
            showSettings = showSettings,
            elevation = elevation
        )
    } else {
        // The card layout always draws the settings cog, so any showSettings value given by the
        // caller has no effect here.
        CameraThumbnailColumn(
            modifier = modifier,
            title = title,
            displayOptions = displayOptions,
            relativeTimeResolver = relativeTimeResolver,
            painter = painter,
            onThumbnailClicked = onThumbnailClicked,
            onSettingsClicked = onSettingsClicked,
            elevation = elevation,
            onWebContentType = onWebContentType
        )
    }
}

/**
 * Card layout. The header row sits above a preview box whose height follows from the card width.
 * Taps on the box, the play button and the cog go to the caller's callbacks.
 */
@Composable
private fun CameraThumbnailColumn(
    modifier: Modifier,
    title: String,
    displayOptions: CameraDisplayOptions,
    relativeTimeResolver: (ZonedDateTime) -> String,
    painter: Painter,
    onThumbnailClicked: () -> Unit,
    onSettingsClicked: () -> Unit,
    elevation: Dp,
    onWebContentType: (WebContentType) -> Unit
) {
    // fillMaxWidth comes before padding, so the card spans the parent and is then inset by
    // spacing8 on the left and right. The 1dp border and the rounded corners use the same spacing8
    // value as the inset.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = MainTheme.dimens.spacing8),
        shape = RoundedCornerShape(MainTheme.dimens.spacing8),
        border = BorderStroke(1.dp, MainTheme.colors.borderDivider),
        elevation = elevation
    ) {
        // The children stack top to bottom: the title row first, then the preview box.
        Column {

            // SpaceBetween together with the weighted title keeps the cog at the end of the row,
            // whatever the title length.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title all the width the cog does not use. maxLines = 1 with
                // Ellipsis cuts a long name to a single line instead of pushing the cog out of the
                // row.
                PelneTroLabelLargeText(
                    text = title,
                    modifier = Modifier
                        .padding(
                            start = MainTheme.dimens.spacing12,
                            top = MainTheme.dimens.spacing12,
                            bottom = MainTheme.dimens.spacing12
                        )
                        .weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // remember keeps the same interaction source across recompositions. It is passed
                // with indication = null, so tapping the cog shows no ripple.
                val source = remember { MutableInteractionSource() }
                PelneTroIcon(
                    icon = Icons.COG,
                    modifier = Modifier
                        .padding(
                            end = MainTheme.dimens.spacing16
                        )
                        .size(
                            size = MainTheme.dimens.spacing24
                        )
                        .clickable(
                            interactionSource = source,
                            indication = null,
                            onClick = { onSettingsClicked() }
                        )
                        .fillMaxHeight(),
                    tint = MainTheme.colors.contentSecondary
                )
            }

            // 16 / 9f is float division, about 1.78, so a 320dp-wide box is 180dp tall. Integer 16
            // / 9 would give 1 and make the box square. The click is enabled only when the camera
            // is streamable, so taps on an offline camera do nothing.
            Box(
                modifier = Modifier
                    .aspectRatio(16 / 9f)
                    .background(MainTheme.colors.contentPrimary)
                    .clickable(
                        enabled = displayOptions.isStreamable,
                        onClick = { onThumbnailClicked() }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // FillBounds stretches the image to the full 16:9 box, so the source aspect ratio
                // is not kept.
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painter,
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds
                )
                // The streamable branch adds three overlays placed by alignment. Otherwise the
                // whole box is given to the error overlay.
                if (displayOptions.isStreamable) {
                    PelneTroTimeLabelSmall(
                        date = displayOptions.date,
                        relativeTimeResolver = relativeTimeResolver,
                        modifier = Modifier
                            .padding(
                                start = MainTheme.dimens.spacing12,
                                top = MainTheme.dimens.spacing12
                            )
                            .align(Alignment.TopStart)
                    )
                    // This button has no align modifier, so it takes the box's Center content
                    // alignment. It calls the same onThumbnailClicked as a tap on the image.
                    PelneTroRoundIconButton(
                        icon = Icons.PLAY,
                        dark = true,
                        onClick = onThumbnailClicked
                    )
                    // The indicator shows charging only while the camera charges and is not yet
                    // full. For example, isCharging true with isChargeFull true gives charging =
                    // false.
                    BatteryIndicator(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(MainTheme.dimens.spacing8),
                        batteryLevel = displayOptions.batteryLevel,
                        charging = displayOptions.isCharging && !displayOptions.isChargeFull
                    )
                } else {
                    // The card layout passes the caller's onWebContentType, so help taps in the
                    // overlay reach the caller.
                    CameraErrorOverlay(
                        options = displayOptions,
                        onWebContentType = onWebContentType
                    )
                }
            }
        }
    }
}

/**
 * Grid tile. It uses smaller type, padding and icon sizes than the card layout, and crops the
 * preview instead of stretching it.
 */
@Composable
private fun CameraThumbnailGrid(
    modifier: Modifier = Modifier,
    title: String,
    displayOptions: CameraDisplayOptions,
    relativeTimeResolver: (ZonedDateTime) -> String,
    painter: Painter,
    onThumbnailClicked: () -> Unit,
    onSettingsClicked: () -> Unit,
    elevation: Dp,
    showSettings: Boolean? = true
) {
    // DashboardCard wraps the tile in place of the bordered Card used in the card layout. The
    // elevation parameter is not passed to it.
    DashboardCard(modifier = modifier) {
        // Centring applies to children narrower than the column.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title uses the small label style and tighter vertical padding than the card
                // layout. It is still cut to one line.
                PelneTroLabelSmallText(
                    text = title,
                    modifier = Modifier
                        .padding(
                            start = MainTheme.dimens.spacing12,
                            top = MainTheme.dimens.spacing4,
                            bottom = MainTheme.dimens.spacing4
                        )
                        .weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // Comparing with true treats both null and false as "hide", so the cog is drawn
                // only for an explicit true.
                if (showSettings == true) {
                    // As in the card layout, the remembered source and null indication remove the
                    // tap ripple from the cog.
                    val source = remember { MutableInteractionSource() }
                    PelneTroIcon(
                        icon = Icons.COG,
                        modifier = Modifier
                            .padding(
                                end = MainTheme.dimens.spacing8
                            )
                            .size(
                                size = MainTheme.dimens.spacing16
                            )
                            .clickable(
                                interactionSource = source,
                                indication = null,
                                onClick = { onSettingsClicked() }
                            )
                            .fillMaxHeight(),
                        tint = MainTheme.colors.contentSecondary
                    )
                }
            }

            // weight(1f) lets the preview take whatever height the column has left after the
            // header, rather than a fixed ratio.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(MainTheme.colors.contentPrimary)
                    .clickable(
                        enabled = displayOptions.isStreamable,
                        onClick = { onThumbnailClicked() }
                    ),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Crop fills the box and trims the image's overflow, keeping the source aspect
                // ratio.
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painter,
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
                // Only the time label is added here. The grid tile draws no play button.
                if (displayOptions.isStreamable) {
                    // The extra-small label with spacing8/spacing4 padding matches the reduced
                    // scale of the tile.
                    PelneTroTimeLabelExtraSmall(
                        date = displayOptions.date,
                        relativeTimeResolver = relativeTimeResolver,
                        modifier = Modifier
                            .padding(
                                start = MainTheme.dimens.spacing8,
                                top = MainTheme.dimens.spacing4
                            )
                            .align(Alignment.TopStart)
                    )
                    if (displayOptions.displayMode == CameraDisplayOptions.DisplayMode.List) {
                        BatteryIndicator(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(MainTheme.dimens.spacing8),
                            batteryLevel = displayOptions.batteryLevel,
                            charging = displayOptions.isCharging && !displayOptions.isChargeFull
                        )
                    }
                } else {
                    // compact selects the smaller text style. The empty lambda makes the overlay's
                    // help taps do nothing in this layout.
                    CameraErrorOverlay(
                        options = displayOptions,
                        compact = true,
                        onWebContentType = {}
                    )
                }
            }
        }
    }
}

/**
 * Fills its parent with a CameraError message chosen from the camera's state. Only the battery and
 * offline cases offer a help link.
 */
@Composable
private fun CameraErrorOverlay(
    options: CameraDisplayOptions,
    compact: Boolean = false,
    onWebContentType: (WebContentType) -> Unit
) {
    // Compact tiles use the extra-small paragraph style; the card layout uses labelMedium.
    val style = if (compact) {
        MainTheme.typography.paragraphExtraSmall
    } else {
        MainTheme.typography.labelMedium
    }
    // The checks run in order, so the first match wins. A camera that is both disabled and out of
    // battery shows the privacy-mode message, which has no help link.
    if (options.disabled) {
        CameraError(
            modifier = Modifier.fillMaxSize(),
            message = stringResource(R.string.camera_device_settings_privacy_mode),
            showHelp = false,
            overlay = true,
            style = style,
            icon = Icons.STATE_EYE_SLASH
        )
    } else if (options.isBatteryEmpty) {
        // The help tap reports WebContentType.BatteryEmpty through the given callback.
        CameraError(
            modifier = Modifier.fillMaxSize(),
            message = stringResource(R.string.camera_charge_battery),
            style = style,
            onHelpClick = { onWebContentType(WebContentType.BatteryEmpty) },
            showHelp = true,
            overlay = true,
            icon = Icons.BATTERY_LOW
        )
    } else {
        // This is the fallback for any non-streamable state that is neither disabled nor
        // battery-empty. It reports WebContentType.CameraOffline and passes no icon.
        CameraError(
            modifier = Modifier.fillMaxSize(),
            message = stringResource(R.string.camera_unavailable),
            style = style,
            onHelpClick = { onWebContentType(WebContentType.CameraOffline) },
            showHelp = true,
            overlay = true
        )
    }
}

/**
 *  True when the camera is enabled, has battery left and its [CameraDisplayOptions.status] allows streaming.
 */
private val CameraDisplayOptions.isStreamable: Boolean
    get() = !disabled && !isBatteryEmpty && (status == CameraDisplayOptions.Status.Online
        || status == CameraDisplayOptions.Status.LowBattery
        || status == CameraDisplayOptions.Status.Standby)

/**
 * Preview of the card layout. The long title shows the one-line ellipsis beside the cog.
 */
@Preview
@Composable
private fun CameraThumbnailPreviewColumn() {
    // The resolver ignores its date and returns fixed text, so the preview renders the same on
    // every run.
    val previewRelativeTimeResolver: (ZonedDateTime) -> String = { _ -> "123" }
    // settings and thumbnail clicks are no-ops, and onWebContentType and showSettings keep their
    // defaults.
    CameraThumbnail(
        title = "My Camera Fun yay This name should be too long",
        relativeTimeResolver = previewRelativeTimeResolver,
        painter = painterResource(R.drawable.ihs_signup_hero),
        displayOptions = CameraDisplayOptions(
            CameraDisplayOptions.BatteryLevel.Half,
            CameraDisplayOptions.DisplayMode.List,
            true,
            false,
            false,
            ZonedDateTime.now(),
            CameraDisplayOptions.Status.Online,
            false
        ),
        onSettingsClicked = {},
        onThumbnailClicked = {}
    )
}

/**
 * widthDp = 160 approximates a narrow grid cell for the compact tile.
 */
@Preview(widthDp = 160)
@Composable
private fun CameraThumbnailPreviewGrid() {
    // The fixed resolver text keeps the time label from changing with the clock.
    val previewRelativeTimeResolver: (ZonedDateTime) -> String = { _ -> "123" }
    // DisplayMode.Grid routes this call to CameraThumbnailGrid. Because showSettings defaults to
    // true, the cog is shown.
    CameraThumbnail(
        title = "Outdoor indoor hello",
        relativeTimeResolver = previewRelativeTimeResolver,
        painter = painterResource(R.drawable.ihs_signup_hero),
        displayOptions = CameraDisplayOptions(
            CameraDisplayOptions.BatteryLevel.Half,
            CameraDisplayOptions.DisplayMode.Grid,
            false,
            false,
            false,
            ZonedDateTime.now(),
            CameraDisplayOptions.Status.Online,
            false
        ),
        onSettingsClicked = {},
        onThumbnailClicked = {}
    )
}
