/*
 * Supplies an injectable AliPayDelegate whose calls have no effect.
 */
package com.brabefen.luna.settings.subscriptions.pay

import android.app.Activity
import com.brabefen.luna.settings.subscriptions.model.AliPayResultType
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

// No-op implementation: payments do nothing and the result flow never emits.
class StubAliPayDelegate @Inject constructor() : AliPayDelegate {
    override fun clear() {}

    override fun aliPayV2(context: Activity, orderInfo: String) {}

    /**
     * The getter creates a new MutableSharedFlow on every access, so two reads return different
     * flows, and a collector suspends without ever receiving a value.
     */
    override val aliPayResultFlow: SharedFlow<AliPayResultType>
        get() = MutableSharedFlow()
}
