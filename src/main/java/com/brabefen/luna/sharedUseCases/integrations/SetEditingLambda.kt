package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

/**
 * Adapts setIsEditing to a (Boolean) -> Unit handler; p1 is the new flag.
 */
class SetEditingLambda(private val model: SharedUseCasesViewModel) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        setEditing(p1)
    }

    private fun setEditing(editing: Boolean) {
        model.setIsEditing(editing)
    }
}
