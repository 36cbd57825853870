package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Adapts setIsEditing to a (Boolean) -> Unit handler; editing is the new flag.
 */
class SetEditingLambda(private val model: SharedUseCasesViewModel) : (Boolean) -> Unit {

    override fun invoke(editing: Boolean) {
        setEditing(editing)
    }

    private fun setEditing(editing: Boolean) {
        model.setIsEditing(editing)
    }
}
