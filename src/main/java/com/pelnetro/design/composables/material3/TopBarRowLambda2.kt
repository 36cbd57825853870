/*
 * Row-scoped composable with no emitted content. When it runs, it only brackets its work with a
 * trace start and end pair keyed 1475570481. When the caller reports no change and the composer
 * can skip, it skips its group.
 */
package com.pelnetro.design.composables.material3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class TopBarRowLambda2 : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    @Composable
    public override operator fun invoke(
        rowScope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Only a masked result of exactly 16 together with a skipping composer reaches
        // skipToGroupEnd. For example, changed = 80 masks to 80, so the body still runs.
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1475570481,
                    changed,
                    -1,
                    "com.pelnetro.design.composables.material3.ComposableSingletons\$TopBarKt.lambda-2.<anonymous> (TopBar.kt:55)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    public companion object {
        /**
         * This single instance is the one that TopBarLambdas.lambda_2 wraps, so every use shares
         * it.
         */
        public val instance: TopBarRowLambda2 = TopBarRowLambda2()
    }
}
