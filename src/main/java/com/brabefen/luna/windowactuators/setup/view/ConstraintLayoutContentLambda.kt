/*
 * Renders the body of the hub setup ConstraintLayout: a column pinned to the top and a button dock
 * pinned to the bottom, both chosen by the current HubSetupStep. The step, title, background image
 * and description come from helper functions that take the MutableState holders, so each
 * recomposition reflects their current values. invoke snapshots helpersHashCode, resets the scope,
 * creates the references and lays out the children. Afterwards it calls onReset if the helpers
 * changed during this pass. The check-signal and pairing steps also start one-off effects that
 * hand work to the view model.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.windowactuators.model.setup.HubSetupStep
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.theme.dimens

/**
 * Holds the ConstraintLayout scope plus the state and callbacks one content pass needs; invoke
 * must run inside that layout's composition.
 */
class ConstraintLayoutContentLambda(
    private val constraintLayoutScope: ConstraintLayoutScope,
    private val changed: Int,
    private val onReset: () -> Unit,
    private val stepState: MutableState<HubSetupStep>,
    private val titleState: MutableState<String?>,
    private val firstContentState: MutableState<Any?>,
    private val secondContentState: MutableState<Any?>,
    private val thirdContentState: MutableState<Any?>,
    private val text: String,
    private val viewModel: WindowActuatorSetupHubViewModel,
) {
    @Composable
    fun invoke() {
        // Taken before reset so that the comparison at the end can detect whether this pass
        // changed the scope's helpers.
        val helpersHashCode = constraintLayoutScope.helpersHashCode
        // Clears the references from the previous pass so that createRefs starts fresh on every
        // recomposition.
        constraintLayoutScope.reset()
        val scope = constraintLayoutScope
        // reference anchors the column. reference2 anchors the button dock and is constrained only
        // in the Unplug, PressButton and CheckSignal steps.
        val (reference, reference2) = scope.createRefs()
        Column(
            modifier = with(scope) {
                // There is no bottom link, so the column's height wraps its content above the
                // dock.
                Modifier.constrainAs(reference) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The image URL is derived from all five state holders, so it can change with the step
            // as well as with the content.
            ProductImage(
                imageUrl = getBackgroundImage(
                    stepState,
                    titleState,
                    firstContentState,
                    secondContentState,
                    thirdContentState,
                ),
                scale = ContentScale.FillWidth,
            )

            // Chooses the text under the image. SmartHub and Complete show the image alone.
            when (getStep(stepState)) {
                HubSetupStep.SetupStepSmartHub -> {}
                HubSetupStep.SetupStepUnplug -> {
                    PelneTroVerticalSpacer24()

                    // A null title renders as an empty header rather than skipping the header.
                    PelneTroHeaderSmallText(
                        text = getMessageTitle(titleState) ?: "",
                        modifier = Modifier.padding(horizontal = dimens().spacing16)
                    )

                    PelneTroVerticalSpacer8()

                    PelneTroParagraphMediumText(
                        text = getDescriptionText(
                            text,
                            stepState,
                            titleState,
                            firstContentState,
                            secondContentState,
                            thirdContentState,
                        ) ?: "",
                        modifier = Modifier.padding(horizontal = dimens().spacing16)
                    )
                }
                // These two steps share one layout: the description only, with no header.
                HubSetupStep.SetupStepPressButton, HubSetupStep.SetupStepCheckSignal -> {
                    PelneTroVerticalSpacer24()

                    PelneTroParagraphMediumText(
                        text = getDescriptionText(
                            text,
                            stepState,
                            titleState,
                            firstContentState,
                            secondContentState,
                            thirdContentState,
                        ) ?: "",
                        modifier = Modifier.padding(horizontal = dimens().spacing16)
                    )
                }
                // Pairing shows a centred spinner that carries the description instead of a
                // paragraph, with a slightly smaller gap above it.
                HubSetupStep.SetupStepPairing -> {
                    PelneTroVerticalSpacer20()

                    PelneTroProgressSpinner(
                        text = getDescriptionText(
                            text,
                            stepState,
                            titleState,
                            firstContentState,
                            secondContentState,
                            thirdContentState,
                        ) ?: "",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    )
                }
                HubSetupStep.SetupStepComplete -> {}
            }
        }

        // A second lookup of the same step selects the bottom dock, which lives outside the column
        // so it can be constrained to the parent's bottom.
        when (getStep(stepState)) {
            HubSetupStep.SetupStepSmartHub -> {}
            HubSetupStep.SetupStepUnplug -> {
                PelneTroButtonDock(
                    modifier = with(scope) {
                        // These are the same links that ConstrainEdgesToParent applies for the
                        // double dock.
                        Modifier.constrainAs(reference2) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                    }
                ) {
                    // The constructor builds the button content, and the trailing call renders it
                    // inside the dock.
                    RemoveBatteryContinueButton(stepState)()
                }
            }
            HubSetupStep.SetupStepPressButton -> {
                PelneTroButtonDock(
                    modifier = with(scope) {
                        Modifier.constrainAs(reference2) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                    }
                ) {
                    PressHubContinueButton(stepState)()
                }
            }
            HubSetupStep.SetupStepCheckSignal -> {
                // Keyed on Unit, so the effect runs once while this branch stays composed. It
                // starts again only after the step leaves CheckSignal and returns.
                LaunchedEffect(Unit) {
                    CheckPermissionEffect(
                        viewModel = viewModel,
                    )
                }

                PelneTroDoubleButtonDock(
                    with(scope) {
                        // A function reference gives the same bottom, start and end links as the
                        // single-button docks.
                        Modifier.constrainAs(reference2, ConstrainEdgesToParent::constrainEdgesToParent)
                    },
                    { ContinueButtonContent(viewModel)() },
                    { SecondaryButtonContent(viewModel)() },
                )
            }
            HubSetupStep.SetupStepPairing -> {
                // Pairing has no dock. It only starts the hub-list load once, keyed on Unit.
                LaunchedEffect(Unit) {
                    LoadHubListEffect(
                        viewModel = viewModel,
                    )
                }
            }
            HubSetupStep.SetupStepComplete -> {}
        }

        // If the helpers differ from the snapshot, onReset tells the caller the layout must be
        // rebuilt.
        if (constraintLayoutScope.helpersHashCode != helpersHashCode) {
            onReset()
        }
    }
}
