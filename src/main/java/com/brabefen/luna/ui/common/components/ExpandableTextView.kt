/*
 * Shows text that collapses to two lines with an ellipsis plus a see-more/see-less button when it
 * wraps past two lines. The first layout runs with no line limit so onTextLayout can count the
 * real lines. That one pass decides whether the button appears, collapses the text and marks it
 * measured; nothing is drawn before then. All three flags are remembered per text value, so a new
 * string starts the measuring pass over.
 */
package com.brabefen.luna.ui.common.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.ButtonType
import com.pelnetro.design.composables.button.PelneTroTertiaryButton

@Composable
fun ExpandableTextView(modifier: Modifier = Modifier, text: String) {
    // Starts true so the first layout uses Int.MAX_VALUE lines and reports the full line count.
    val expandedState = remember(text) { mutableStateOf(true) }
    val shouldShowButtonState = remember(text) { mutableStateOf(false) }
    // Gates both drawing and the one-time check in onTextLayout.
    val measuredState = remember(text) { mutableStateOf(false) }
    Column(
        modifier = modifier
            .padding(16.dp)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroParagraphMediumText(
            modifier = Modifier.drawWithContent {
                // Skipping the draw until measured keeps the unclamped first layout from being
                // painted before it collapses.
                if (!measuredState.value) return@drawWithContent
                drawContent()
            },
            text = text,
            maxLines = if (expandedState.value) Int.MAX_VALUE else 2,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { layoutResult ->
                if (!measuredState.value) {
                    val maxLinesShort = 2
                    // layoutInput.maxLines is the limit passed in, so this holds while
                    // expandedState still gives Int.MAX_VALUE.
                    val hasOverflowItems = layoutResult.layoutInput.maxLines > maxLinesShort
                    if (hasOverflowItems) {
                        // For example, text wrapping to 5 lines gives 5 > 2, so the button shows
                        // and the text collapses to 2 lines; 1-line text gets no button.
                        val isOverflowed = layoutResult.lineCount > maxLinesShort
                        shouldShowButtonState.value = isOverflowed
                        // Collapses even when the text fits, which changes nothing visible since
                        // it has at most two lines.
                        expandedState.value = false
                    }
                    // Set after one pass so later layouts of the same text, including toggles,
                    // never re-measure or reset the button.
                    measuredState.value = true
                }
            }
        )
        if (shouldShowButtonState.value) {
            val buttonText = if (expandedState.value) {
                stringResource(R.string.button_see_less_title)
            } else {
                stringResource(R.string.button_see_more_title)
            }
            PelneTroTertiaryButton(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.End),
                text = buttonText,
                buttonType = ButtonType.SMALL
            ) {
                // Flipping the flag changes maxLines, and animateContentSize on the Column
                // animates the height change.
                expandedState.value = !expandedState.value
            }
        }
    }
}

/**
 * Short text that fits in two lines, so no button appears.
 */
@Preview
@Composable
fun ExpandableTextPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExpandableTextView(
            modifier = Modifier.fillMaxWidth(),
            text = "This is the short text"
        )
    }
}
/**
 * Long text that wraps past two lines, so it shows collapsed with a see-more button.
 */
@Preview
@Composable
fun ExpandableTextPreviewLong() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExpandableTextView(
            modifier = Modifier.fillMaxWidth(),
            text = "This is the looooooooooooooooong text. " +
                    "Long Long Long Long Long Long Long Long " +
                    "Long Long Long Long Long Long Long Long " +
                    "Long Long Long Long Long Long Long Long "
        )
    }
}
