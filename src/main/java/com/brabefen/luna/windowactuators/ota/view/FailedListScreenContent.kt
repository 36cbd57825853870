/*
 * Builds a firmware update screen made of a scaffold whose top bar shows the update title, a lazy
 * list of the given strings, and a bottom dock with two buttons. A ConstraintLayout places the
 * list relative to the dock. The buttons call onTryAgain and onUpdateLater.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import androidx.constraintlayout.compose.ConstraintLayout
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock

class FailedListScreenContent(
    private val items: List<String>,
    private val onTryAgain: () -> Unit,
    private val onUpdateLater: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Scaffold(
            topBar = { PelneTroTopBar(title = stringResource(R.string.universal_firmware_update)) }
        ) { paddingValues ->
            ConstraintLayout(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
            ) {
                // Both references are created up front because the list's constraints point at the
                // dock's reference, and the dock is only declared later in the block.
                val (list, bottomButtonDock) = createRefs()

                LazyColumn(
                    modifier = Modifier.constrainAs(list) { with(FailedListConstraints(bottomButtonDock)) { constrainList() } },
                    content = FailedListBuilder(items, this, list)
                )
                // Each time the dock's button slots run, they build new content objects around the
                // callbacks.
                PelneTroDoubleButtonDock(
                    topButton = { TryAgainButtonContent(onTryAgain)() },
                    botButton = { UpdateLaterButtonContent(onUpdateLater)() },
                    modifier = Modifier.constrainAs(bottomButtonDock) { with(BottomBarConstraints) { constrainFooter() } },
                )
            }
        }
    }
}
