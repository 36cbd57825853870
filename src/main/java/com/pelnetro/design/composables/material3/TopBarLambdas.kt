/*
 * Holds three row-scoped composable lambdas. Each one is built once, when this object is first
 * used, by composableLambdaInstance around a shared TopBarRowLambda instance, and is reused on
 * every later access.
 */
package com.pelnetro.design.composables.material3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.functions.Function3

@Suppress("UNCHECKED_CAST")
internal object TopBarLambdas {
    /**
     * Key 1215758229 matches the key TopBarRowLambda1 passes to traceEventStart. The cast to
     * Function3 is what the unchecked-cast suppression covers.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1215758229, false, TopBarRowLambda1.instance) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1475570481, false, TopBarRowLambda2.instance) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-680428650, false, TopBarRowLambda3.instance) as Function3<RowScope, Composer, Int, Unit>
}
