/*
 * Gives the app-wide Hilt graph one PhoneNumberUtil, taken from the library's shared getInstance
 * object.
 */
package com.brabefen.luna.dagger

import com.google.i18n.phonenumbers.PhoneNumberUtil
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
@InstallIn(SingletonComponent::class)
object UtilitiesModule {

    @Provides
    @Singleton
    @JvmStatic
    fun providePhoneNumberUtil(): PhoneNumberUtil = PhoneNumberUtil.getInstance()

}
