/*
 * Sealed set of screen states for the third-party account-exists flow, matched exhaustively by
 * consumers.
 */
package com.brabefen.luna.onboard.third.party.vm

sealed interface ThirdPartyAccountExistViewState {
    data object Loading : ThirdPartyAccountExistViewState
    data object LoginSuccess : ThirdPartyAccountExistViewState
    data object Failure : ThirdPartyAccountExistViewState
    /**
     * requireRecaptcha has no default and must always be given; showFrequentOperation defaults to
     * false.
     */
    data class NeedVerify(
        val stepToken: String,
        val identifier: String,
        val showFrequentOperation: Boolean = false,
        val requireRecaptcha: Boolean,
    ) : ThirdPartyAccountExistViewState

    /**
     * Carries the identifier, credential and step token needed to continue the third-party flow.
     */
    data class NavigateThirdParty(
        val identifier: String,
        val credential: String,
        val stepToken: String
    ) : ThirdPartyAccountExistViewState

    /**
     * Separate from Loading, so a consumer can tell "nothing yet" from "in progress".
     */
    data object NONE : ThirdPartyAccountExistViewState
}
