/*
 * Two-string callback that WifiDisabledPreviewLambda5 passes as onNetworkSelected; invoke hands
 * both strings to acceptPair, which discards them.
 */
package com.brabefen.luna.cameras.onboarding.screens

object WifiDisabledNoOpPair
    : kotlin.Function2<kotlin.String, kotlin.String, kotlin.Unit>
{
    fun acceptPair(wifiId: kotlin.String, wifiPassword: kotlin.String): kotlin.Unit
    {
    }
    // Named arguments keep the two strings from being swapped.
    override operator fun invoke(wifiId: kotlin.String, wifiPassword: kotlin.String): kotlin.Unit = acceptPair(
        wifiId = wifiId,
        wifiPassword = wifiPassword
    )
}
