/*
 * Tells Hilt to supply GlobalRecaptchaHelper, built through its @Inject constructor, wherever
 * RecaptchaHelper is injected, across the application-wide SingletonComponent.
 */
package com.brabefen.luna.ui.captcha

import com.brabefen.luna.model.captcha.RecaptchaHelper
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface GlobalRecaptchaModule {
    @Binds
    fun bindsRecaptchaHelper(globalRecaptchaHelper: GlobalRecaptchaHelper): RecaptchaHelper
}
