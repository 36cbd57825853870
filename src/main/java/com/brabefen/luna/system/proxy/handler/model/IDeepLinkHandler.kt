/*
 * Contract for a suspending handler that processes one deep link bundle.
 */
package com.brabefen.luna.system.proxy.handler.model

interface IDeepLinkHandler {
    suspend fun handleDeepLink(deepLinkBundle: IDeepLinkBundle)
}
