package com.brabefen.luna.ui.firstRun.thirdparty

import android.content.Context

/**
 * The reqState given to bindThirdPartyAccount is the key for the add, remove and get listener
 * calls. A response reaches the listener registered under the same state.
 */
interface ThirdPartyAccountAuthHelper {

    /**
     * Third Party app install status
     */
    fun isThirdPartyAppInstalled(context: Context) : Boolean

    /**
     * register the app to third Party's account.
     */
    fun registerThirdPartyAccount(context: Context)

    /**
     * unregister the app from third Party's account.
     */
    fun unRegisterThirdPartyAccount(context: Context)

    /**
     * Bind third party account to our own account
     */
    fun bindThirdPartyAccount(context: Context, reqState: String?)

    /**
     * add listener for the auth response
     */
    fun addThirdPartyAccountAuthResponseListener(reqState: String?, listener: ThirdPartyAccountAuthResponseListener)

    /**
     * remove the listener from the auth response
     */
    fun removeThirdPartyAccountAuthResponseListener(reqState: String?)

    /**
     * get the listener for the auth response
     */
    fun thirdPartyAccountAuthResponseListener(reqState: String?) : ThirdPartyAccountAuthResponseListener?
}
