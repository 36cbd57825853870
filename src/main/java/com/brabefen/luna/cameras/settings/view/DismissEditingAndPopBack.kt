/*
 * Closes the security area selection: it clears the shared editing flag in the model, then pops
 * one back stack entry.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

internal class DismissEditingAndPopBack(
    private val model: SharedUseCasesViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        model.setIsEditing(false)
        navController.popBackStack()
    }
}
