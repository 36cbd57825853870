/*
 * Clears both the create and update integration states in the view model before popping the back
 * stack, so neither result is still set after leaving.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.navigation.NavHostController

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class ResetAndPopBackStackAction(private val viewModel: SharedUseCasesViewModel, private val navController: NavHostController) {
    fun resetAndPopBackStack() {
        viewModel.resetCreateIntegrationsViewState()
        viewModel.resetUpdateIntegrationsViewState()
        navController.popBackStack()
    }
}
