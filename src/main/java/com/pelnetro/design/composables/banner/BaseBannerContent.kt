/*
 * Draws a banner body: a colored column at least BannerMinHeight tall, holding one row with an
 * optional leading icon, the text and at most one trailing control. All values are passed in at
 * construction, and the instance is then invoked as composable content. It hands the shared
 * visibility and status-bar state, plus the banner color, to the click handlers, so a tap
 * dismisses through the same state objects. A dismissible banner gets an icon button that only
 * dismisses. Otherwise, a banner with an action gets a text button that runs onAction and then
 * dismisses.
 */
package com.pelnetro.design.composables.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.google.accompanist.systemuicontroller.SystemUiController

import kotlinx.coroutines.CoroutineScope

internal class BaseBannerContent(
    private val modifier: Modifier,
    private val color: Color,
    private val showIcon: Boolean,
    private val type: BannerType,
    private val title: String?,
    private val message: String?,
    private val dismissible: Boolean,
    private val hasAction: Boolean,
    private val actionText: String?,
    private val scope: CoroutineScope,
    private val onVisibilityChange: ((Boolean) -> Unit)?,
    private val isVisible: MutableState<Boolean>,
    private val systemUiController: SystemUiController,
    private val statusBarColor: MutableState<Color>,
    private val onAction: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Arrangement.Bottom places the row at the bottom whenever the minimum height leaves spare
        // vertical room.
        Column(
            modifier = modifier
                .background(color = color)
                .heightIn(min = BannerMinHeight),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        )
        {
            // Content
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showIcon)
                    BannerLeadingIcon(bannerType = type)

                // weight(1f) gives the text the width left over after the icon and the trailing
                // control are measured, so those keep their size.
                BaseText(
                    modifier = Modifier.weight(1f),
                    text = message,
                    name = title,
                    hasLeadingIcon = showIcon,
                    isPersistent = dismissible,
                    hasButton = hasAction,
                    color = getBannerContentColor(type)
                )

                // dismissible wins: when both flags are true, only the dismiss icon is shown and
                // onAction cannot be reached from here. When both are false, no trailing control
                // is drawn.
                if (dismissible) {
                    BannerIconButton(
                        bannerType = type,
                        onClick = DismissActionReference(
                            scope,
                            onVisibilityChange,
                            isVisible,
                            color,
                            systemUiController,
                            statusBarColor
                        )
                    )
                } else if (hasAction) {
                    BannerTextButton(
                        bannerType = type,
                        onClick = RunAndDismissAction(
                            onAction,
                            scope,
                            onVisibilityChange,
                            isVisible,
                            color,
                            systemUiController,
                            statusBarColor
                        ),
                        name = actionText
                    )
                }
            }
        }
    }
}
