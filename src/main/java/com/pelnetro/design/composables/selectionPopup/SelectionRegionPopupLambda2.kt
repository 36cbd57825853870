/*
 * Composable that draws a single Material icon, the XMARK drawable from Icons, sized from the
 * current theme's spacing24 dimension. When the caller reports no change and the composer can
 * skip, it skips the group and keeps the icon that was drawn before.
 */
package com.pelnetro.design.composables.selectionPopup

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class SelectionRegionPopupLambda2 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public override operator fun invoke(composer: Composer, changed: Int) {
        // This is the same test as in SelectionRegionPopupLambda1. changed = 2 with
        // composer.skipping true skips the group, while changed = 3 recomposes.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -22311888,
                    changed,
                    -1,
                    "com.pelnetro.design.composables.selectionPopup.ComposableSingletons\$SelectionRegionPopupKt.lambda-2.<anonymous> (SelectionRegionPopup.kt:141)"
                )
            }
            // Width and height both come from MainTheme dimens, so the icon's size follows
            // whatever spacing24 the theme in scope supplies.
            val modifier = Modifier.size(MainTheme.getDimens(composer, 8).spacing24)
            // The painter is loaded from the drawable resource id. The content description is
            // null, so accessibility services get no label for this icon.
            Icon(
                painterResource(
                        Icons.XMARK.resId,
                        composer,
                        6
                    ),
                null,
                modifier,
                Color(0UL),
                composer,
                56,
                8
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    public companion object {
        public val instance: SelectionRegionPopupLambda2 = SelectionRegionPopupLambda2()
    }
}
