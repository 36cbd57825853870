/*
 * Turns the view model's LiveData state into navigation. On success it stores the fetched locks in
 * the view model and opens the existing-locks route. A failed request or a no-compatible-locks
 * state opens the new-lock route instead. Any other state, including null before the first value,
 * does nothing.
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

@Composable
fun ModuleCompatibleLockHandler(
    viewModel: ModuleCompatibleLocksViewModel,
    controller: NavController = rememberNavController()
) {
    val viewState by viewModel.viewState.observeAsState()
    
    // Keyed on the state, so the effect restarts, and navigates again, whenever a state that is
    // not equal to the last one arrives.
    LaunchedEffect(key1 = viewState) {
        when (viewState) {
            is ModuleCompatibleLocksViewModel.ViewState.API_SUCCESS -> {
                val compatibleLocksList =
                    (viewState as ModuleCompatibleLocksViewModel.ViewState.API_SUCCESS).compatibleLocksList
                viewModel.setCompatibleLocksList(compatibleLocksList)
                controller.navigate(ModuleCompatibleLockRoutes.ExistingLocksRoute.name)
            }
            is ModuleCompatibleLocksViewModel.ViewState.API_FAILED -> {
                controller.navigate(ModuleCompatibleLockRoutes.NewLockRoute.name)
            }
            is ModuleCompatibleLocksViewModel.ViewState.NO_COMPATIBLE_LOCKS_FOUND -> {
                controller.navigate(ModuleCompatibleLockRoutes.NewLockRoute.name)
            }
            else -> { /* Do Nothing... */
            }
        }
    }
}
