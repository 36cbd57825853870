/*
 * Hilt module that binds MacAddressAsByteBufferDelegate to GlobalMacAddressAsByteBuffer in the
 * singleton component, so injecting the interface yields that class.
 */
package com.brabefen.luna.brandproxy

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
abstract class MacAddressAsByteBufferModule {

    @Binds
    abstract fun bindsMacAddressAsByteBufferDelegate(
        globalMacAddressAsByteBuffer: GlobalMacAddressAsByteBuffer
    ): MacAddressAsByteBufferDelegate
}
