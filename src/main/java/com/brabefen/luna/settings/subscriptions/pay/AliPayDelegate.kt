/*
 * Contract for starting a payment from an Activity, where results come back on a shared flow
 * rather than as return values.
 */
package com.brabefen.luna.settings.subscriptions.pay

import android.app.Activity
import com.brabefen.luna.settings.subscriptions.model.AliPayResultType
import kotlinx.coroutines.flow.SharedFlow

interface AliPayDelegate {

    val aliPayResultFlow: SharedFlow<AliPayResultType>

    fun aliPayV2(context: Activity, orderInfo: String)

    fun clear()
}
