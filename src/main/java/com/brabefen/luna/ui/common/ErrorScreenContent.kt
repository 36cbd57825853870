/*
 * Renders an error screen as a ConstraintLayout: a column with an error icon and a message sits
 * above a button dock pinned to the bottom. The constructor fixes which of three buttons appear,
 * along with their labels and actions. drawContent reads those flags to choose a triple, double,
 * single or empty dock. The message column is constrained against the dock's reference, so the
 * dock's placement sets the space the message is centered in.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroTripleButtonDock
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Holds the fixed inputs for one error screen. description serves as the accessibility
 * description, and it is also the displayed text when message is null.
 */
internal class ErrorScreenContent(
    private val primaryShown: Boolean,
    private val secondaryShown: Boolean,
    private val tertiaryShown: Boolean,
    private val primaryLabel: String,
    private val primaryAction: () -> Unit,
    private val secondaryLabel: String,
    private val secondaryAction: () -> Unit,
    private val tertiaryLabel: String,
    private val tertiaryAction: () -> Unit,
    private val message: AnnotatedString?,
    private val description: String,
    private val textAlign: TextAlign
) {
    /**
     * Applies the caller's padding before fillMaxSize, so the layout fills the area left inside
     * that padding.
     */
    @Composable
    fun drawContent(it: PaddingValues) {
                ConstraintLayout(modifier = Modifier
                    .padding(it)
                    .fillMaxSize()) {
                    // Creates two references. The column constrains its bottom to buttonStack, so
                    // whichever dock branch runs below must use that same reference.
                    val (content, buttonStack) = createRefs()

                    // content
                    Column(
                        modifier = Modifier.constrainAs(content) {
                            // Linking to both the parent's top and the dock's top with the default
                            // bias centers the wrap-content column vertically in the space above
                            // the buttons.
                            linkTo(top = parent.top, bottom = buttonStack.top)
                            // Bias 0.5 centers the column horizontally between the parent's start
                            // and end.
                            linkTo(start = parent.start, end = parent.end, bias = 0.5f)
                        },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        PelneTroIcon(
                            modifier = Modifier
                                .height(ErrorSize)
                                .size(MainTheme.dimens.spacing64),
                            icon = Icons.EXCLAMATION_CIRCLE,
                            tint = MainTheme.colors.error
                        )
                        // With a message, the styled text is shown but read out as description.
                        // Without one, description is both shown and read.
                        if (message != null){
                            PelneTroParagraphMediumText(
                                modifier = Modifier
                                    .semantics { contentDescription = description }
                                    .padding(horizontal = MainTheme.dimens.spacing16),
                                text = message,
                                textAlign = textAlign

                            )
                        } else {
                            PelneTroParagraphMediumText(
                                modifier = Modifier
                                    .semantics { contentDescription = description }
                                    .padding(horizontal = MainTheme.dimens.spacing16),
                                text = description,
                                textAlign = textAlign
                            )
                        }
                    }

                    // Button
                    val constrainBottomToParent: ConstrainScope.() -> Unit = { bottom.linkTo(parent.bottom) }
                    // Branches are checked from most buttons to fewest. secondaryShown only counts
                    // together with primaryShown. For example, secondary plus tertiary without
                    // primary falls through to the tertiary-only dock, and secondary alone gives
                    // an empty dock.
                    if (primaryShown && secondaryShown && tertiaryShown) {
                        PelneTroTripleButtonDock(
                            modifier = Modifier.constrainAs(
                                buttonStack,
                                constrainBottomToParent
                            ),
                            firstText = primaryLabel,
                            onFirstClick = primaryAction,
                            secondText = secondaryLabel,
                            onSecondClick = secondaryAction,
                            thirdText = tertiaryLabel,
                            onThirdClick = tertiaryAction,
                        )
                    }
                    else if (primaryShown && secondaryShown){
                        // Primary is on top and secondary below; this branch is reached only when
                        // tertiary is off.
                        PelneTroDoubleButtonDock(
                            modifier = Modifier.constrainAs(buttonStack, constrainBottomToParent),
                            topButton = { ButtonLabel(label = primaryLabel, onClick = primaryAction) },
                            botButton = { ButtonLabel(label = secondaryLabel, onClick = secondaryAction) }
                        )
                    }
                    else if (primaryShown && tertiaryShown){
                        // Reached when secondary is off, so tertiary takes the lower slot.
                        PelneTroDoubleButtonDock(
                            modifier = Modifier.constrainAs(buttonStack, constrainBottomToParent),
                            topButton = { ButtonLabel(label = primaryLabel, onClick = primaryAction) },
                            botButton = { ButtonLabel(label = tertiaryLabel, onClick = tertiaryAction) }
                        )
                    }
                    else if (primaryShown){
                        // Primary alone, since both other flags are off by this point.
                        PelneTroButtonDock(
                            modifier = Modifier.constrainAs(buttonStack, constrainBottomToParent),
                            buttons = { ButtonLabel(label = primaryLabel, onClick = primaryAction) }
                        )
                    }
                    else if (tertiaryShown){
                        // Tertiary is shown by itself whenever primary is off, whatever
                        // secondaryShown says.
                        PelneTroButtonDock(
                            modifier = Modifier.constrainAs(buttonStack, constrainBottomToParent),
                            buttons = { ButtonLabel(label = tertiaryLabel, onClick = tertiaryAction) }
                        )
                    } else {
                        // No flag combination matched. The dock is still placed, with no buttons,
                        // so the column keeps its bottom anchor.
                        PelneTroButtonDock(
                            modifier = Modifier.constrainAs(buttonStack, constrainBottomToParent),
                            buttons = {}
                        )
                    }
                }
    }

}
