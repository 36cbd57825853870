/*
 * Wraps SelectionBottomSheetContentLambda once as a column-scoped composable lambda, with tracking
 * off. Its key, -511149037, is the same key the content lambda's traceEventStart call uses.
 */
package com.pelnetro.design.composables.selectionPopup

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.functions.Function3

@Suppress("UNCHECKED_CAST")
internal object SelectionBottomSheetLambdas {
    internal val lambda_1: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(-511149037, false, SelectionBottomSheetContentLambda.instance) as Function3<ColumnScope, Composer, Int, Unit>
}
