/*
 * Renders each cloud video event in a UI state as one row of a vertical timeline inside a lazy
 * list. Each row shows the event's time, an icon with a vertical line under it, the title, and a
 * clickable thumbnail with a play badge. The class is itself a function of LazyListScope, so an
 * instance can be passed wherever list content is expected. Tapping a thumbnail sends the event's
 * uri and expiry value to the caller's callback, and the row does nothing else with them.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.brabefen.luna.settings.subscriptions.vm.CloudVideoActivityUiState
import com.brabefen.luna.utils.unescape
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.joda.time.DateTime

/**
 * State and callback are fixed at construction, so a new instance is needed to show a changed
 * event list.
 */
class CloudVideoActivityItems(
    private val state: CloudVideoActivityUiState,
    private val onVideoClick: (String, Long) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Adds one item per entry of cloudEvents in list order, with no keys, so items are matched
        // by position when the list changes.
        scope.items(state.cloudEvents) { event ->
            Row(
                Modifier
                    .padding(
                        start = MainTheme.dimens.spacing16,
                    )
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                PelneTroLabelSmallText(
                    modifier = Modifier.padding(
                        MainTheme.dimens.spacing8
                    ),
                    text = DateTime(event.dateTime).toLocalDateTime().toString("h:mm aa"),
                    color = MainTheme.colors.contentSecondary
                )

                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    AsyncImage(
                        model = event.icon,
                        contentDescription = null,
                        modifier = Modifier.size(MainTheme.dimens.spacing32),
                        contentScale = ContentScale.Crop,
                    )

                    // Fills the height left under the icon, drawing the timeline segment down to
                    // the next row.
                    Divider(
                        Modifier
                            .fillMaxHeight()
                            .width(BorderWidth),
                        color = MainTheme.colors.contentTertiary
                    )
                }

                Column(
                    modifier = Modifier.padding(start = MainTheme.dimens.spacing12),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    PelneTroLabelMediumText(
                        modifier = Modifier.padding(
                            top = MainTheme.dimens.spacing8,
                            end = MainTheme.dimens.spacing16,
                            bottom = MainTheme.dimens.spacing8
                        ),
                        text = event.title.unescape(),
                        color = MainTheme.colors.contentSecondary
                    )

                    // Only the thumbnail area is clickable, not the whole row. It passes uri and
                    // videoExpiredAt unchanged for the caller to handle.
                    Box(
                        modifier = Modifier.clickable(onClick = {
                            onVideoClick(event.uri, event.videoExpiredAt)
                        }),
                        contentAlignment = Alignment.Center
                    ) {
                        AsyncImage(
                            model = event.thumbUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .width(ItemImageWidth)
                                .height(ItemHeight),
                            contentScale = ContentScale.Crop,
                        )

                        // A 50 percent corner radius turns this square into a circle behind the
                        // play icon, drawn on top of the thumbnail because the Box stacks its
                        // children.
                        Box(
                            modifier = Modifier
                                .size(MainTheme.dimens.spacing24)
                                .clip(RoundedCornerShape(50))
                                .background(color = ShadowColor),
                            contentAlignment = Alignment.Center

                        ) {
                            PelneTroIcon(
                                modifier = Modifier.size(MainTheme.dimens.spacing12),
                                icon = Icons.PLAY,
                                tint = MainTheme.colors.contentInversePrimary
                            )
                        }
                    }
                }
            }
        }
    }
}
