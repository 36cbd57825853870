/*
 * Sealed set of authorization failures passed to onWechatAuthError; the four subclasses only tag
 * the kind of failure and carry just a message, so a when over them can be exhaustive.
 */
package com.brabefen.luna.ui.firstRun.thirdparty

sealed class ThirdPartyAccountAuthException(override val message: String) : Exception(message) {
    data class Unsupported(override val message: String) : ThirdPartyAccountAuthException(message = message)
    data class UserDenied(override val message: String) : ThirdPartyAccountAuthException(message = message)
    data class Cancellation(override val message: String) : ThirdPartyAccountAuthException(message = message)
    data class Unknown(override val message: String) : ThirdPartyAccountAuthException(message = message)
}
