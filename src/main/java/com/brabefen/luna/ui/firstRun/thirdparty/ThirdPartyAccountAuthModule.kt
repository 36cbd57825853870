/*
 * Hilt binding that supplies StubThirdPartyAccountAuthHelp wherever ThirdPartyAccountAuthHelper is
 * injected, installed in the application-wide singleton component.
 */
package com.brabefen.luna.ui.firstRun.thirdparty

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface ThirdPartyAccountAuthModule {
    @Binds
    fun bindsThirdPartyAccountLoginHelper(thirdPartyAccountAuthHelp: StubThirdPartyAccountAuthHelp): ThirdPartyAccountAuthHelper
}
