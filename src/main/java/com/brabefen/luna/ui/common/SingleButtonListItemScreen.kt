package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * SingleButtonListItemScreen
 * A default luna screen that holds a list of other items wrapped in other composable items
 * that act on user action, such as a list of toggle rows
 *
 * @param title the title of the screen
 * @param infoMessage an information message relative to the list
 * @param primaryButtonText the text in the primary button at the bottom of the screen
 * @param primaryButtonEnabled toggle the enabled state of the screen's primary button
 * @param onNavigateBack the custom back navigation
 * @param onPrimaryButton lambda to execute the action initiated by pressing the primary button
 * @param items the list of items to rendered inside an empty box below the screen header
 * @param makeItem a composable that creates a list of desired composables from items
 */
@Composable
fun <T> SingleButtonListItemScreen(
    title: String,
    infoMessage: String,
    primaryButtonText: String,
    subtitle: String? = null,
    primaryButtonEnabled: Boolean = true,
    onNavigateBack: () -> Unit,
    onPrimaryButton: () -> Unit,
    onDefaultAction: (() -> Unit)? = null,
    items: List<T>,
    makeItem: @Composable (T) -> Unit,
) {
    // Every item is composed at once with forEach, not a lazy list, so all rows of a long list are
    // composed together.
    DynamicButtonDynamicBodyScreen(
        title = title,
        primaryButtonText = primaryButtonText,
        primaryButtonEnabled = primaryButtonEnabled,
        // The subtitle, when given, stands in the header slot above the body.
        header = subtitle?.let { text -> { PelneTroParagraphMediumText(text = text) } },
        showBackIcon = true,
        backClick = onNavigateBack,
        primaryClick = onPrimaryButton,
        // The default action (help) is a question mark in the top bar, shown only when set.
        extraIconRes = onDefaultAction?.let { Icons.QUESTION_MARK_CIRCLE.resId },
        extraIconClick = onDefaultAction ?: {},
        bodyContent = {
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(
                    horizontal = MainTheme.dimens.spacing16,
                    vertical = MainTheme.dimens.spacing24
                ),
                text = infoMessage,
            )
            items.forEach { item ->
                makeItem(item)
            }
        }
    )
}

@Composable
@Preview
fun ListScreenPreview() {
    // The items are Strings, so makeItem can render each one directly as text.
    val list = listOf("Words", "These are items", "Could be complex")
    // subtitle, primaryButtonEnabled and onDefaultAction keep their defaults here.
    SingleButtonListItemScreen(title = "Title",
        infoMessage = "info message regarding the following list:",
        primaryButtonText = "Primary button",
        onNavigateBack = { },
        onPrimaryButton = {  },
        items = list,
        makeItem = {
            PelneTroParagraphMediumText(modifier = Modifier, text = it)
        })
}
