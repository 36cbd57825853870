/*
 * Singleton callback that takes a list of selected ids and ignores it.
 */
package com.brabefen.luna.sharedUseCases.integrations

internal object EmptySelectionLambda : (List<String>) -> Unit {
    override fun invoke(selectedIds: List<String>) {}
}
