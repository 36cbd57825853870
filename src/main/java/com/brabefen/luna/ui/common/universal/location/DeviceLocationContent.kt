/*
 * Holds a screen's state and callbacks as constructor values and renders them through one
 * composable, content, which the caller invokes with its padding. The loading flag picks between a
 * centered spinner and a constraint layout. In that layout the list is pinned between the parent's
 * top and the dock's top, and the dock sits at the bottom. Selection and button clicks go straight
 * back to the caller's lambdas, and every field is a val, so showing changed values takes a new
 * instance.
 */
package com.brabefen.luna.ui.common.universal.location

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
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.dimens

/**
 * Body of the device location screen: a spinner while loading, otherwise the
 * location list filling the space above a two-button dock.
 */
class DeviceLocationContent(
    private val loading: Boolean,
    private val locations: List<UniversalDeviceLocation>,
    private val selectedLocation: UniversalDeviceLocation?,
    private val onLocationSelected: (UniversalDeviceLocation?) -> Unit,
    private val primaryText: String,
    private val primaryEnabled: Boolean,
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
) {
    /**
     * Both branches apply paddingValues before fillMaxSize, so the filled area stays inside the
     * caller's insets.
     */
    @Composable
    fun content(paddingValues: PaddingValues) {
        // Loading takes precedence: even when locations is non-empty, only the spinner is shown.
        if (this.loading) {
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ProgressSpinnerModalDefaultText()
            }
        } else {
            // The extra top spacing is applied after the outer padding, so it adds to the top
            // inset rather than replacing it.
            ConstraintLayout(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .padding(top = dimens().spacing28)
            ) {
                // Creating both references up front lets the list's constraints name the dock
                // before the dock is declared.
                val (listRef, buttonRef) = createRefs()
                // The selection callback takes a nullable location, so the caller must accept null
                // as well as a list entry.
                LocationListWithHeader(
                    modifier = Modifier
                        .fillMaxWidth()
                        .constrainAs(listRef) {
                            top.linkTo(parent.top)
                            bottom.linkTo(buttonRef.top)
                            // With fillToConstraints, the list's height is the gap between the
                            // parent's top and the dock's top, so the list shrinks as the dock
                            // grows.
                            height = Dimension.fillToConstraints
                        },
                    locations = this@DeviceLocationContent.locations,
                    selectedLocation = this@DeviceLocationContent.selectedLocation,
                    onLocationSelected = this@DeviceLocationContent.onLocationSelected
                )
                // The dock's height comes from wrapContentHeight, not from constraints.
                PelneTroDoubleButtonDock(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .constrainAs(buttonRef) {
                            // Only the bottom edge is linked, so the dock hugs the bottom and the
                            // list above takes the rest of the height.
                            bottom.linkTo(parent.bottom)
                        },
                    topButton = {
                        PelneTroPrimaryButton(
                            text = this@DeviceLocationContent.primaryText,
                            enabled = this@DeviceLocationContent.primaryEnabled,
                            onClick = this@DeviceLocationContent.onPrimaryClick
                        )
                    },
                    botButton = {
                        PelneTroSecondaryButton(
                            text = stringResource(R.string.window_actuator_device_create_custom_location),
                            onClick = this@DeviceLocationContent.onSecondaryClick
                        )
                    }
                )
            }
        }
    }
}
