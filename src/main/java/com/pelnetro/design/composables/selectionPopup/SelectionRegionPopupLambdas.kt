/*
 * Holds the two popup composable lambdas. Each is created once by composableLambdaInstance with
 * tracking off, and each is keyed with the same number its class passes to traceEventStart.
 */
package com.pelnetro.design.composables.selectionPopup

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.functions.Function2

@Suppress("UNCHECKED_CAST")
internal object SelectionRegionPopupLambdas {
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1713686812, false, SelectionRegionPopupLambda1.instance) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-22311888, false, SelectionRegionPopupLambda2.instance) as Function2<Composer, Int, Unit>
}
