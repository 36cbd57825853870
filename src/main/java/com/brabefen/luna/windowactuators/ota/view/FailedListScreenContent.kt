package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock

/**
 * Failed-items screen; both callbacks run only from the bottom dock's buttons, never from the
 * list.
 */
class FailedListScreenContent(
    private val items: List<String>,
    private val onTryAgain: () -> Unit,
    private val onUpdateLater: () -> Unit
) : @Composable () -> Unit {

    /**
     * Function types are erased at runtime, so the cast of the top bar cannot be checked.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        Scaffold(
            // The top bar is the shared composable singleton of this screen file
            topBar = `ComposableSingletons$WaOtaUpdatingScreenKt`.INSTANCE.`getLambda_2$app_yaleRelease`()
                    as (@Composable () -> Unit)
        ) { paddingValues ->
            ConstraintLayout(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
            ) {
                // Both references must exist before constraining, because the list's constraints
                // take the dock reference.
                val (list, bottomButtonDock) = createRefs()

                LazyColumn(
                    modifier = Modifier.constrainAs(list, FailedListConstraints(bottomButtonDock)),
                    content = FailedListItems(items, this, list)
                )
                PelneTroDoubleButtonDock(
                    topButton = TryAgainButtonContent(onTryAgain),
                    botButton = UpdateLaterButtonContent(onUpdateLater),
                    modifier = Modifier.constrainAs(bottomButtonDock, BottomBarConstraints),
                )
            }
        }
    }
}
