/*
 * Singleton no-op callback that ignores whatever string list it receives.
 */
package com.brabefen.luna.sharedUseCases.integrations

object EmptyListConsumer : (List<String>) -> Unit {
    override fun invoke(it: List<String>) = Unit
}
