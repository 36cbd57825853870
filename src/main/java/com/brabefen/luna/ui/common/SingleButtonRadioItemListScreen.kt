/*
 * Draws a full-screen single-choice list: a top bar, an info message, a radio row for each
 * DeviceItem and one primary button docked at the bottom. The screen holds no selection state. The
 * caller passes selectedId and gets each tap through onItemSelected, then must recompose with the
 * new id for the checkmark to move. ConstraintLayout places the message near the top, the list
 * under the message, and the button dock at the bottom edge.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Stateless screen whose top-bar icons and message alignment are chosen by the boolean flags;
 * callbacks that are not supplied default to doing nothing.
 */
@Composable
fun SingleButtonRadioItemListScreen(
    title: String,
    infoMessage: String,
    items: List<DeviceItem>,
    selectedId: String?,
    onItemSelected: (String) -> Unit,
    showCloseIcon: Boolean = false,
    showBackIcon: Boolean = false,
    primaryButtonText: String,
    centerInfoMessage: Boolean = false,
    onCloseClick: () -> Unit = { },
    onBackClick: () -> Unit = { },
    onPrimaryClick: () -> Unit = { },
) {
    MainTheme {
        Surface {
            // The Scaffold padding values are applied to the ConstraintLayout, so its content
            // starts below the top bar.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = title,
                        actionIcon = if (showCloseIcon) Icons.XMARK.resId else null,
                        navIcon = if (showBackIcon) Icons.ARROW_LEFT.resId else null,
                        onNavClick = onBackClick,
                        onActionClick = onCloseClick,
                    )
                }
            ) { paddingValues ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize(),
                ) {
                    // Each ref is tied to one child, and the constraints below are the only
                    // positioning each child gets.
                    val (infoMsgRef, listRef, primaryButtonRef) = createRefs()
                    val spacing16 = MainTheme.dimens.spacing16
                    val spacing20 = MainTheme.dimens.spacing20
                    val spacing28 = MainTheme.dimens.spacing28

                    PelneTroParagraphMediumText(
                        modifier = if (centerInfoMessage) {
                            Modifier
                                .padding(
                                    horizontal = spacing16,
                                    vertical = 0.dp
                                )
                                .constrainAs(infoMsgRef) {
                                    top.linkTo(parent.top, spacing28)
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                }
                        } else {
                            // When not centered, the text fills the width and only its top is
                            // constrained.
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = spacing16,
                                    vertical = 0.dp
                                )
                                .constrainAs(infoMsgRef) {
                                    top.linkTo(parent.top, spacing28)
                                }
                        },
                        text = infoMessage,
                        textAlign = if (centerInfoMessage) TextAlign.Center else null,
                    )

                    // Only the list's top is constrained, at spacing20 below the message's bottom.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .constrainAs(listRef) {
                                top.linkTo(infoMsgRef.bottom, spacing20)
                            }

                    ) {
                        // Each item gets its own item block with no key, so rows are identified by
                        // their position in the list.
                        items.forEach { item ->
                            item {
                                // A null selectedId leaves every row unchecked, and duplicate ids
                                // would check several rows at once.
                                val isSelected = item.id == selectedId
                                // The click only reports the item's id; the row's checked state
                                // changes only when the caller passes a new selectedId.
                                PelneTroRadioItem(
                                    title = item.name,
                                    subtitle = item.houseName,
                                    checked = isSelected,
                                    onClick = { onItemSelected(item.id) }
                                )
                            }
                        }
                    }
                    // The dock is pinned to the parent's bottom, independent of the list above it.
                    PelneTroButtonDock(
                        modifier = Modifier.constrainAs(primaryButtonRef) {
                            bottom.linkTo(parent.bottom)
                        },
                    ) {
                        PelneTroPrimaryButton(
                            text = primaryButtonText,
                            onClick = onPrimaryClick
                        )
                    }
                }
            }
        }
    }
}


/**
 * Design-time preview with both icons shown and the message left-aligned.
 */
@Preview
@Composable
fun SingleButtonRadioItemListScreenPreview() {
    val list = listOf(
        DeviceItem("Device1", "Home", "1"),
        DeviceItem("Device2", "Home", "2")
    )

    // This value is compared with each item's id, so it checks the row whose id is "1".
    val selection = "1"
    SingleButtonRadioItemListScreen(
        title = "Screen Title",
        infoMessage = "Some Message Displayed Here",
        items = list,
        selectedId = selection,
        onItemSelected = {},
        showCloseIcon = true,
        showBackIcon = true,
        primaryButtonText = "Primary Buttons Text"
    )
}
