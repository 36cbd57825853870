/*
 * No-op Function0 kept as one shared instance. It is passed to the third sheet item, labelled
 * "Rename Fingerprint", in SelectionBottomSheetContentLambda.
 */
package com.pelnetro.design.composables.selectionPopup

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SelectionBottomSheetItemLambda3 : Lambda<Unit>(0), Function0<Unit> {
    public override operator fun invoke() {
    }

    public companion object {
        public val instance: SelectionBottomSheetItemLambda3 = SelectionBottomSheetItemLambda3()
    }
}
