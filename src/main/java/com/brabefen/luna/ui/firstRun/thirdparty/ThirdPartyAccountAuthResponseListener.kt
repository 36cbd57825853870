/*
 * Callback that a caller stores per request state: one method gets a typed authorization failure,
 * the other gets a login type with the code from the response.
 */
package com.brabefen.luna.ui.firstRun.thirdparty

import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType

interface ThirdPartyAccountAuthResponseListener {

    /**
     * auth error handle
     */
    fun onWechatAuthError(exception: ThirdPartyAccountAuthException)

    /**
     * the response callback
     */
    fun onThirdPartyAccountResponse(loginType: LoginType, code: String)
}
