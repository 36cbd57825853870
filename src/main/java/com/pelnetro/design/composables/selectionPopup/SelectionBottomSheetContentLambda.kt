/*
 * Builds the bottom sheet body as one column layout node, emitted directly through the composer,
 * that holds six PelneTroSelectionBottomSheetItem entries in a fixed order. The node is created on
 * the first composition at this position and reused after that. Its measure policy, composition
 * locals, key hash and modifier are written through an Updater. The items are composed between
 * startReusableNode and endNode, so they become the column's children. When the caller reports no
 * change and the composer can skip, the whole group is skipped and the previous node stays in
 * place.
 */
package com.pelnetro.design.composables.selectionPopup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import com.pelnetro.design.theme.Icons
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class SelectionBottomSheetContentLambda : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public override operator fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // This is the same skip test the row lambdas use. changed = 16 with composer.skipping true
        // skips the group, while any set bit 0 forces the body to run.
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -511149037,
                    changed,
                    -1,
                    "com.pelnetro.design.composables.selectionPopup.ComposableSingletons\$SelectionBottomSheetKt.lambda-1.<anonymous> (SelectionBottomSheet.kt:124)"
                )
            }
            // Column node holding the sheet items
            val companion = Modifier
            // Children stack from the top and are aligned to the start edge.
            val policy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            // The key hash and composition locals are read here, before the node group opens, and
            // are stored on the node below.
            val currentCompositeKeyHash = composer.compoundKeyHash
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val modifier = composer.materializeModifier(companion)
            val constructor = ComposeUiNode.Constructor
            // This guard runs before any node work, so a composer without an Applier fails before
            // startReusableNode is reached.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // Inserting means this is the first composition at this position, so a new node is
            // built. Otherwise the existing node is reused.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // Each set call writes its value only when the node is new or the value differs from
            // the stored one.
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(policy, ComposeUiNode.SetMeasurePolicy)
            updater.set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(currentCompositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            updater.set(modifier, ComposeUiNode.SetModifier)
            // Items become children of this column in call order. Each item gets a label, an icon
            // and its own empty Function0 singleton.
            PelneTroSelectionBottomSheetItem(
                "Rename Fingerprint",
                Icons.PENCIL,
                Color(0UL),
                SelectionBottomSheetItemLambda1.instance,
                composer,
                3126,
                4
            )
            PelneTroSelectionBottomSheetItem(
                "Delete Fingerprint",
                Icons.DELETE,
                Color(0UL),
                SelectionBottomSheetItemLambda2.instance,
                composer,
                3126,
                4
            )
            PelneTroSelectionBottomSheetItem(
                "Rename Fingerprint",
                Icons.PENCIL,
                Color(0UL),
                SelectionBottomSheetItemLambda3.instance,
                composer,
                3126,
                4
            )
            PelneTroSelectionBottomSheetItem(
                "Rename Fingerprint",
                Icons.PENCIL,
                Color(0UL),
                SelectionBottomSheetItemLambda4.instance,
                composer,
                3126,
                4
            )
            PelneTroSelectionBottomSheetItem(
                "Rename Fingerprint",
                Icons.PENCIL,
                Color(0UL),
                SelectionBottomSheetItemLambda5.instance,
                composer,
                3126,
                4
            )
            PelneTroSelectionBottomSheetItem(
                "Rename Fingerprint",
                Icons.PENCIL,
                Color(0UL),
                SelectionBottomSheetItemLambda6.instance,
                composer,
                3126,
                4
            )
            // Closes the node opened by startReusableNode. Leaving it out would leave the
            // composer's group stack unbalanced.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing is re-emitted. The column and its six items stay as they were last composed.
            composer.skipToGroupEnd()
        }
    }

    public companion object {
        public val instance: SelectionBottomSheetContentLambda = SelectionBottomSheetContentLambda()
    }
}
