/*
 * Renders the house-choice step of a setup flow in Compose, showing either a centered loading
 * spinner or a house list above a two-button dock. Every value and callback comes in through the
 * constructor, and the composable invoke only reads them, so callers build a new instance for each
 * state and call it with the surrounding padding. Selection, continue and create taps go straight
 * to the caller's lambdas.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.brabefen.luna.R
import com.brabefen.luna.model.MyHouseData
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.dimens

class ChooseHouseBodyContent(
    private val showLoading: Boolean,
    private val houses: List<MyHouseData>,
    private val selectedHouse: MyHouseData?,
    private val onHouseSelected: (MyHouseData) -> Unit,
    private val primaryEnabled: Boolean,
    private val onPrimaryClick: () -> Unit,
    private val onCreateClick: () -> Unit
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Loading takes priority: while showLoading is true, the list and buttons are not composed
        // at all.
        when {
            // The incoming paddingValues are applied only in this branch; the content branch below
            // uses a fixed top spacing instead.
            showLoading -> Column(
                modifier = Modifier.padding(paddingValues).fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ProgressSpinnerModalDefaultText()
            }
            else -> ConstraintLayout(
                modifier = Modifier.fillMaxSize().padding(top = dimens().spacing28)
            ) {
                val (content, buttons) = createRefs()

                HouseListWithHeader(
                    houses = houses,
                    selectedHouse = selectedHouse,
                    onHouseSelected = onHouseSelected,
                    modifier = Modifier
                        .fillMaxWidth()
                        .constrainAs(content) {
                            top.linkTo(parent.top)
                            // Tying the list's bottom to the dock's top, with fillToConstraints,
                            // gives the list exactly the height left above the dock, so the two
                            // never overlap.
                            bottom.linkTo(buttons.top)
                            height = Dimension.fillToConstraints
                        }
                )

                // The continue button follows primaryEnabled, while the create button has no
                // enabled flag and stays tappable.
                PelneTroDoubleButtonDock(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .constrainAs(buttons) {
                            // Only the bottom is constrained, and wrapContentHeight lets the
                            // dock's own height decide where the list above it ends.
                            bottom.linkTo(parent.bottom)
                        },
                    topButton = {
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.all_continue),
                            enabled = primaryEnabled,
                            onClick = onPrimaryClick
                        )
                    },
                    botButton = {
                        PelneTroSecondaryButton(
                            text = stringResource(R.string.universal_setup_choose_house_create),
                            onClick = onCreateClick
                        )
                    }
                )
            }
        }
    }
}
