package com.brabefen.luna.iam

/**
 * Where the campaign fetch stands: nothing running, a request in flight, a reply with no
 * campaigns, or a failed request.
 */
sealed class NetworkState {
    object Idle : NetworkState()
    object Processing : NetworkState()
    object EmptyResponse : NetworkState()
    object NetworkError : NetworkState()
}
