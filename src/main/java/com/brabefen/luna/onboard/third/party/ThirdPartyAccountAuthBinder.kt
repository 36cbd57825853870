/*
 * Registers the onboarding activity with the auth helper and subscribes it to auth responses under
 * its simple class name. It then binds the account, using that same name as the key.
 */
package com.brabefen.luna.onboard.third.party

typealias ThirdPartyAccountAuthBinder = () -> Unit

internal fun OnboardThirdPartyActivity.bindThirdPartyAccountAuth() {
    thirdPartyAccountAuthHelper.registerThirdPartyAccount(this)
    thirdPartyAccountAuthHelper.addThirdPartyAccountAuthResponseListener(
        OnboardThirdPartyActivity::class.java.simpleName,
        this
    )
    thirdPartyAccountAuthHelper.bindThirdPartyAccount(
        this,
        OnboardThirdPartyActivity::class.java.simpleName
    )
}
