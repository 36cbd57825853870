/*
 * Hilt module that binds AliPayDelegate to StubAliPayDelegate in the singleton component, so
 * injecting the interface yields the stub.
 */
package com.brabefen.luna.settings.subscriptions.pay

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
abstract class PaymentModule {

    @Binds
    abstract fun aliPayV2(stubAliPayDelegate: StubAliPayDelegate): AliPayDelegate
}
