/*
 * Composable with no scope parameter whose body emits nothing. It runs a trace start and end pair,
 * or it skips to its group end when the caller reports no change and the composer can skip.
 */
package com.pelnetro.design.composables.selectionPopup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class SelectionRegionPopupLambda1 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @Composable
    public override operator fun invoke(composer: Composer, changed: Int) {
        // The mask 11 keeps bits 0, 1 and 3. changed = 2 masks to 2, so a skipping composer jumps
        // to the group end. changed = 3 masks to 3 and the body runs.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1713686812,
                    changed,
                    -1,
                    "com.pelnetro.design.composables.selectionPopup.ComposableSingletons\$SelectionRegionPopupKt.lambda-1.<anonymous> (SelectionRegionPopup.kt:64)"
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
        public val instance: SelectionRegionPopupLambda1 = SelectionRegionPopupLambda1()
    }
}
